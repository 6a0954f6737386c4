/*
 * Holds four mutable static integer resource identifiers as raw numeric constants.
 */
package app.about;

public abstract class ResourceIds7f0c {

   public static int id7f0c001c = 2131492892;

   public static int id7f0c001d = 2131492893;

   public static int id7f0c002f = 2131492911;

   public static int id7f0c00a0 = 2131493024;

}
