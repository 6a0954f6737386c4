/*
 * Two static int IDs: one a fixed literal and one taken from the generated R.array class.
 */
package app.colors;

import np.com.softwel.swframe2d.R;

public abstract class ArrayIds {
    public static int arrayA = 2130903049;
    public static int sectionTypes = R.array.section_types;
}
