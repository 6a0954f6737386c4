/*
 * Gathers the main screen's string resource ids in static fields, so callers can read them without
 * importing the generated R class.
 */
package app.about;

import np.com.softwel.swframe2d.R;

/**
 * String ids of the main screen.
 */
public abstract class StringResources {
    public static int analysisRequired = R.string.analysis_required;
    public static int appName = R.string.app_name;
    public static int navigationDrawerOpen = R.string.navigation_drawer_open;
    public static int navigationDrawerClose = R.string.navigation_drawer_close;
}
