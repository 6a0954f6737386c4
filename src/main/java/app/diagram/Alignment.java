package app.diagram;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/// <summary>Defines the Alignments of a Cell</summary>
public enum Alignment {
    Left,
    Center,
    Right;

    /**
     * Built once from values() when the enum is loaded.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
