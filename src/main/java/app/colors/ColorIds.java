/*
 * Seventeen fixed int literals held as public static fields of an abstract class, read as
 * ColorIds.colorA and so on without an instance. None is final, so an assignment from any code
 * changes the value every later reader sees.
 */
package app.colors;

public abstract class ColorIds {
    public static int colorA  = 2131099676;
    public static int colorB  = 2131099686;
    public static int colorC  = 2131099750;
    public static int colorD  = 2131099751;
    public static int colorE  = 2131099752;
    public static int colorF  = 2131099753;
    public static int colorG  = 2131099772;
    public static int colorH  = 2131099774;
    public static int colorI  = 2131100606;
    public static int colorJ  = 2131100662;
    public static int colorK  = 2131100663;
    public static int colorL  = 2131100677;
    public static int colorM  = 2131100686;
    public static int colorN  = 2131100687;
    public static int colorO  = 2131100688;
    public static int colorP  = 2131100690;
    public static int colorQ  = 2131100691;
}
