/*
 * Holds one style resource id in a mutable static field.
 */
package app.res.ids;

public abstract class StyleIds {
    public static int styleId = 0x7f0401c4;
}
