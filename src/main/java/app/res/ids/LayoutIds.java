/*
 * Holds one layout resource id in a mutable static field.
 */
package app.res.ids;

public abstract class LayoutIds {
    public static int layoutId = 0x7f070064;
}
