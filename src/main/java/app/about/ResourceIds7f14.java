/*
 * Holds one mutable static integer resource identifier as a raw constant.
 */
package app.about;

public abstract class ResourceIds7f14 {

   public static int resourceId = 2132017156;

}
