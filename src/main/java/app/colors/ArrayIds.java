package app.colors;

/**
 * Not final, so these values cannot serve as switch case labels.
 */
public abstract class ArrayIds {
    public static int arrayA = 2130903049;
}
