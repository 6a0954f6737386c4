/*
 * Holds two color ids as public, non-final static ints, so any code can reassign them.
 */
package res.ids.misc;

public abstract class ColorResourceIds {
    public static int primaryColor = 2131099697;
    public static int secondaryColor = 2131099698;
}
