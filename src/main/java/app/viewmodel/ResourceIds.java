/*
 * Holds one mutable static integer resource identifier as a raw constant.
 */
package app.viewmodel;

public abstract class ResourceIds {

   public static int resourceId = 2131297047;

}
