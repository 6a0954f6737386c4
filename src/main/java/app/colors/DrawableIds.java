package app.colors;

/**
 * Plain mutable int fields. Nothing in this class computes or checks them.
 */
public abstract class DrawableIds {
    public static int drawableA = 2131230927;
    public static int drawableB = 2131231006;
    public static int drawableC = 2131231008;
}
