/*
 * Holds one mutable static integer resource identifier as a raw constant.
 */
package app.ids;

public abstract class ResourceIds {

   public static int resourceId = 2131297044;

}
