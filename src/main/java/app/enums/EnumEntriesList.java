/*
 * Presents a fixed array of enum constants as a read-only list that serves as Kotlin EnumEntries.
 * Lookups use the constant's ordinal as the index and then check that this exact instance sits
 * there. That makes contains and indexOf constant-time, but it requires the array to be in ordinal
 * order.
 */
package app.enums;

import java.io.Serializable;

import kotlin.collections.AbstractList;
import kotlin.collections.ArraysKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;

final class EnumEntriesList extends AbstractList implements EnumEntries, Serializable {
    /**
     * Stored as given, with no copy made here. The list reflects this array.
     */
    private final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    @Override
    public int getSize() {
        return this.entries.length;
    }

    // The entry at the element's ordinal is the element itself only if it belongs to this enum.
    public boolean containsEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return ArraysKt.getOrNull(this.entries, element.ordinal()) == element;
    }

    @Override
    public Enum get(int index) {
        // An index outside 0 to length minus 1 throws IndexOutOfBoundsException.
        AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, this.entries.length);
        return this.entries[index];
    }

    public int indexOfEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        // getOrNull gives null for an ordinal past the end, so a constant from another, larger
        // enum returns -1 instead of throwing.
        if (ArraysKt.getOrNull(this.entries, ordinal) == element) {
            return ordinal;
        }
        return -1;
    }

    public int lastIndexOfEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Each constant occupies only its ordinal slot, so the last index equals the first.
        return indexOfEntry(element);
    }

    @Override
    public final boolean contains(Object obj) {
        // Null and non-enum objects fail instanceof and are never found.
        if (!(obj instanceof Enum)) {
            return false;
        }
        return containsEntry((Enum) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return indexOfEntry((Enum) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return lastIndexOfEntry((Enum) obj);
    }
}
