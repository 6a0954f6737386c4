/*
 * Holds three public, non-final static int IDs that any code may reassign.
 */
package app.resids;

public abstract class DimenIds {

    public static int firstDimen = 2131165342;

    public static int secondDimen = 2131165343;
    public static int thirdDimen = 2131165344;
}
