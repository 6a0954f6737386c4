package app.colors;

/**
 * Fields are public, static and not final, so any code may reassign them.
 */
public abstract class AttrIds {
    public static int attrA = 2130772019;
    public static int attrB = 2130772020;
}
