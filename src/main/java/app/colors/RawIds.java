/*
 * Three fixed int literals and one ID that the generated R class gives for a menu resource.
 */
package app.colors;

import np.com.softwel.swframe2d.R;

public abstract class RawIds {

    public static int rawA  = 2131623938;

    public static int rawB  = 2131623939;

    public static int rawC = 2131623941;

    public static int actionModeMenu = R.menu.action_mode_menu;
}
