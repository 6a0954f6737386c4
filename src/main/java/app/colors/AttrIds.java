/*
 * Four static int IDs: two fixed literals, and two that the generated R class gives for animation
 * resources rather than attributes.
 */
package app.colors;

import np.com.softwel.swframe2d.R;

public abstract class AttrIds {
    public static int attrA = 2130772019;
    public static int attrB = 2130772020;
    public static int enterAnim = R.anim.enter_anim;
    public static int exitAnim = R.anim.exit_anim;
}
