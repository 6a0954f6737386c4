/*
 * Layout IDs kept as public static ints on an abstract class, in two blocks: fifteen fixed
 * literals named layoutA to layoutO, then ten values copied from the generated R.layout class. The
 * fields are not final, so code elsewhere can reassign them and every later reader gets the new
 * value.
 */
package app.colors;

import np.com.softwel.swframe2d.R;

public abstract class LayoutIds {

    /**
     * Fixed literals keep these exact numbers whatever the build generates for R.
     */
    public static int layoutA = 2131492912;

    public static int layoutB = 2131492913;

    public static int layoutC = 2131492914;

    public static int layoutD = 2131492915;

    public static int layoutE = 2131492921;

    public static int layoutF = 2131492922;

    public static int layoutG = 2131492923;

    public static int layoutH = 2131492924;

    public static int layoutI = 2131492925;

    public static int layoutJ = 2131492926;

    public static int layoutK = 2131492928;

    public static int layoutL = 2131492929;

    public static int layoutM = 2131492930;

    public static int layoutN = 2131493019;

    public static int layoutO = 2131493020;

    /**
     * Each value here is the ID the build assigns to the layout file with the snake_case form of
     * the field name, e.g. dialogAngle to dialog_angle; renaming the file stops this line
     * compiling.
     */
    public static int circularLayout = R.layout.circular_layout;
    public static int circularSwitchLayout = R.layout.circular_switch_layout;
    public static int constraintLayout = R.layout.constraint_layout;
    public static int dialogAngle = R.layout.dialog_angle;
    public static int dialogDistance = R.layout.dialog_distance;
    public static int dialogInput = R.layout.dialog_input;
    public static int pointDialog = R.layout.point_dialog;
    public static int projectListFragment = R.layout.project_list_fragment;
    public static int scrollViewLayout = R.layout.scroll_view_layout;
    public static int sectionListItem = R.layout.section_list_item;
}
