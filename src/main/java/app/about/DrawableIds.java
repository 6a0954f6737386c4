/*
 * Exposes the navigation drawer icon's drawable resource id as a static field, readable without
 * the generated R class.
 */
package app.about;

import np.com.softwel.swframe2d.R;

/**
 * Drawable ids.
 */
public abstract class DrawableIds {
    public static int navigationIcon = R.drawable.navigation_icon;
}
