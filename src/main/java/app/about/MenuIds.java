/*
 * Holds the main options menu's resource id as a static field.
 */
package app.about;

import np.com.softwel.swframe2d.R;

/**
 * Menu ids.
 */
public abstract class MenuIds {
    public static int main = R.menu.main;
}
