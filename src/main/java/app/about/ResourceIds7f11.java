/*
 * Holds four mutable static integer resource identifiers as raw numeric constants.
 */
package app.about;

public abstract class ResourceIds7f11 {

   public static int id7f110038 = 2131820600;

   public static int id7f11012d = 2131820845;

   public static int id7f11012e = 2131820846;

   public static int id7f110168 = 2131820904;

}
