/*
 * Holds one mutable static integer resource identifier as a raw constant.
 */
package app.about;

public abstract class ResourceIds7f0f {

   public static int resourceId = 2131689473;

}
