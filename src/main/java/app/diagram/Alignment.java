package app.diagram;

import app.enums.EnumEntryList;
import app.enums.EnumEntryLists;

/// <summary>Defines the Alignments of a Cell</summary>
public enum Alignment {
    Left,
    Center,
    Right;

    /**
     * Built once from values() when the enum is loaded.
     */
    private static final EnumEntryList entries = EnumEntryLists.create(values());
}
