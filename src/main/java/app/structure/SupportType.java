/*
 * Names the four support kinds, matching the type tags that parse switches on.
 */
package app.structure;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SupportType {
    FIXED,
    HINGE,
    ROLLER,
    ROTATION_LOCK;

    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
