/*
 * Value holder for one table cell: its text, grid position and alignment. equals, hashCode and
 * toString all use these four fields, and no setters exist. The second constructor replaces the
 * arguments selected by a bit mask with defaults, then delegates to the main one.
 */
package app.diagram;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PdfTableCell {

    private String content;
    private int row;
    private int column;
    private Alignment alignment;

    /**
     * Rejects null content or alignment; row and column are not range-checked.
     */
    public PdfTableCell(String content, int row, int column, Alignment alignment) {
        Intrinsics.checkNotNullParameter(content, "Content");
        Intrinsics.checkNotNullParameter(alignment, "Alignment");
        this.content = content;
        this.row = row;
        this.column = column;
        this.alignment = alignment;
    }

    public final int getColumn() {
        return this.column;
    }

    public final String getContent() {
        return content;
    }

    public final int getRow() {
        return this.row;
    }

    public String toString() {
        return "PdfTableCell(Content=" + this.content + ", Row=" + this.row + ", Column=" + this.column + ", Alignment=" + this.alignment + ')';
    }

    public int hashCode() {

        // Mixes all four fields with multiplier 31, so cells that are equal under equals also hash
        // the same.
        return (((this.content.hashCode() * 31 + row) * 31 + column) * 31 + this.alignment.hashCode());
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PdfTableCell)) {
            return false;
        } else {
            PdfTableCell it = (PdfTableCell)other;
            if (!Intrinsics.areEqual(this.content, it.content)) {
                return false;
            } else if (this.row != it.row) {
                return false;
            } else if (this.column != it.column) {
                return false;
            } else {
                return this.alignment == it.alignment;
            }
        }
    }

    /**
     * Bit 1 replaces content with an empty string, bit 2 sets row to 0, bit 4 sets column to 0,
     * and bit 8 sets alignment to Left. Mask 8, as PdfTable passes, keeps content, row and column
     * and sets Left.
     */
    public PdfTableCell(String Content, int Row, int Column, Alignment Alignment, int mask, DefaultConstructorMarker $constructor_marker) {
        this((mask & 1)!=0 ? "" : Content,
                (mask & 2)!=0 ? 0 : Row,
                (mask & 4)!=0 ? 0 : Column,
                (mask & 8)!=0 ? Alignment.Left : Alignment);

    }
}
