/*
 * Three fixed int literals plus two drawable IDs supplied by the build's generated R class, all
 * public static fields read without an instance.
 */
package app.colors;

import np.com.softwel.swframe2d.R;

public abstract class DrawableIds {
    public static int drawableA = 2131230927;
    public static int drawableB = 2131231006;
    public static int drawableC = 2131231008;
    public static int deleteIcon = R.drawable.delete_icon;
    public static int dialogIcon = R.drawable.dialog_icon;
}
