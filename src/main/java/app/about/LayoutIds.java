/*
 * Gathers the ids of four layout resources in static fields, so other code reads them by one name
 * instead of through the generated R class.
 */
package app.about;

import np.com.softwel.swframe2d.R;

/**
 * Layout ids of the main screen, the about card, the free body and the settings screens.
 */
public abstract class LayoutIds {
    public static int drawerNav = R.layout.drawer_nav;
    public static int frameToolbar = R.layout.frame_toolbar;
    public static int freeBody = R.layout.free_body;
    public static int infoCard = R.layout.info_card;
}
