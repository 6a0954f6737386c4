/*
 * Holds one public, non-final static int ID that any code may reassign.
 */
package app.resids;

public abstract class AttrIds {

    public static int firstDimen = 2130969702;
}
