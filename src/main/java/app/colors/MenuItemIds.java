/*
 * Holds the delete and section menu item ids as static fields, so they can be read without the
 * generated R class.
 */
package app.colors;

import np.com.softwel.swframe2d.R;

/**
 * Menu item ids of the selection action mode.
 */
public abstract class MenuItemIds {
    public static int deleteItem = R.id.deleteItem;
    public static int sectionItem = R.id.sectionItem;
}
