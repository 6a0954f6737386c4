/*
 * Holds arrays of attribute resource ids, grouped per styleable, in mutable static fields. The
 * static initializer fills the arrays once, when the class is first used. defaultId is never
 * assigned here and stays zero.
 */
package app.res.ids;

public abstract class StyleableIds {
    public static int defaultId;
    public static int[] viewAttrs;
    public static int[] customAttrs;
    public static int[] fontFamilyAttrs;
    public static int[] fontAttrs;
    public static int[] gradientAttrs;
    public static int[] gradientItemAttrs;

    static {
        // The order within each array is significant: code that reads attributes would index by
        // position.
        viewAttrs = new int[]{0x010101a5, 0x0101031f, 0x01010647, 0x7f040034, 0x7f0402e3};
        customAttrs = new int[]{0x7f0401cf};
        fontFamilyAttrs = new int[]{0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265,
                0x7f040266};
        fontAttrs = new int[]{0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f04025e, 0x7f040267,
                0x7f040268, 0x7f040269, 0x7f0405d0};
        gradientAttrs = new int[]{0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4,
                0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
        gradientItemAttrs = new int[]{0x010101a5, 0x01010514};
    }
}
