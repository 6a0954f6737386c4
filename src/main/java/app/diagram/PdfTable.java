/*
 * Collects text cells in row-major order and draws them as a ruled grid into a PdfDocument.
 * addCell gives each cell the current row and column, then advances. drawTable takes each column's
 * width from its widest text, measured with one shared static Paint. It then draws vertical and
 * horizontal rules from x 72 downward from the given y, and places each text at its column offset.
 * Row and column counts are recomputed from the stored cells on every call rather than read from
 * the position counters.
 */
package app.diagram;

import kotlin.collections.CollectionsKt;

import android.graphics.Color;
import android.graphics.Paint;

import pdf.PdfDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/// <summary>
/// Can display very simple Tables in a PDF
/// </summary>
/// <remarks>
/// Cells are filled row by row; every cell has one line.
/// All Cells come with a Height of 16, vertical alignment does not apply
/// Column Width will be Calculated based on the max text of all cells in that column (plus padding)
/// </remarks>

public final class PdfTable {

    /**
     * Insertion order here is the order in which drawTable writes the texts.
     */
    private ArrayList cells;
    /**
     * Position the next added cell will receive; column wraps at columnCount.
     */
    private int column;
    private int row;
    /**
     * Used only by addCell for wrapping; drawing uses getColumnCount, which is derived from the
     * highest column actually holding a cell.
     */
    private int columnCount;
    /**
     * Shared by all tables, configured once in the static block and used only for measuring.
     */
    private static final Paint paint = new Paint();
    private final int rowHeight;

    public static final Companion Companion = new Companion(null);

    public PdfTable(int columns) {

        this.columnCount = columns;
        this.cells = new ArrayList();
        this.rowHeight = 16;
    }

    /**
     * With 3 columns, the first three calls store cells at (0,0), (0,1) and (0,2). After the
     * third, column reaches 3 and resets to 0 while row becomes 1, so the fourth cell lands at
     * (1,0).
     */
    public final void addCell(String Content) {
        Intrinsics.checkNotNullParameter(Content, "content");
        // Mask 8 makes the cell constructor substitute Alignment.Left for the null alignment;
        // content, row and column are used as given.
        PdfTableCell cell = new PdfTableCell(Content,
        this.row,
        this.column,
        null,
        8,
        null);

        this.cells.add(cell);
        ++this.column;
        if (this.column >= this.columnCount) {
            this.column = 0;
            ++this.row;
        }

    }

    public final void drawTable(PdfDocument doc, int y) {
        Intrinsics.checkNotNullParameter(doc, "doc");
        // An empty table draws nothing.
        if (this.getRowCount() > 0 && this.getColumnCount() > 0) {
            // Left edge of the table; the horizontal rules below also start at this 72.
            int x = 72;

            // Berechnung der Spaltenbreite
            ArrayList columnWidths = new ArrayList();
            int column = 0;
            // Each column width is its widest text plus 10, plus another 10. For example, texts
            // measuring 30 and 42 give max(40, 52) + 10 = 62.
            for(int columns = this.getColumnCount(); column < columns; ++column) {
                ArrayList allCells = this.cells;
                ArrayList columnCells = new ArrayList();
                Iterator cellIterator = allCells.iterator();

                while(cellIterator.hasNext()) {
                    Object element = cellIterator.next();
                    PdfTableCell it = (PdfTableCell)element;
                    if (it.getColumn() == column) {
                        columnCells.add(element);
                    }
                }

                Collection<Integer> textWidths = new ArrayList(CollectionsKt.collectionSizeOrDefault(columnCells, 10));

                cellIterator = columnCells.iterator();
                while(cellIterator.hasNext()) {
                    Object item = cellIterator.next();
                    PdfTableCell it = (PdfTableCell)item;
                    int textWidth = measureTextWidth(it.getContent()) + 10;
                    textWidths.add(textWidth);
                }

                Integer maxWidth = (Integer) CollectionsKt.maxOrNull(
                        textWidths
                );

                // A column with no cells gets 0 here, so it ends up 10 wide.
                int columnWidth = ((Number)(maxWidth != null ? maxWidth : 0)).intValue();
                columnWidths.add(columnWidth + 10);
            }

            // Rules run downward, so the grid spans from y down to y minus rowCount times 16.
            int tableHeight = this.getRowCount() * this.rowHeight;
            Iterator widthIterator = columnWidths.iterator();
            Intrinsics.checkNotNullExpressionValue(widthIterator, "iterator(...)");

            // Draws one vertical rule at the left edge of each column. When the loop ends, x is
            // the right edge of the table, which gets the closing rule next.
            while(widthIterator.hasNext()) {
                Object next = widthIterator.next();
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                int colWidth = ((Number)next).intValue();
                doc.drawLine(x, y, x, y - tableHeight);
                x += colWidth;
            }

            doc.drawLine(x, y, x, y - tableHeight);
            int rc = this.getRowCount();

            // Draws rowCount + 1 horizontal rules with i running from 0 to rc inclusive; 2 rows
            // give rules at y, y-16 and y-32.
            if (rc >= 0) {
                int i = 0;

                while(true) {
                    int yPos = y - i * this.rowHeight;
                    doc.drawLine(72, yPos, x, yPos);
                    if (i == rc) {
                        break;
                    }

                    ++i;
                }
            }

            Iterator cellIterator = this.cells.iterator();
            Intrinsics.checkNotNullExpressionValue(cellIterator, "iterator(...)");

            while(cellIterator.hasNext()) {
                Object next = cellIterator.next();
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                PdfTableCell cell = (PdfTableCell)next;

                // x is rebuilt for each cell by summing the widths of all earlier columns, then
                // adding 5 as an indent.
                x = 72;
                int cellColumn = cell.getColumn();
                int textY;
                int earlierColumn = 0;

                while(true) {
                    if (earlierColumn >= cellColumn) {
                        x += 5;
                        // The baseline sits 4 above the row's lower rule. For row 1 with y = 700,
                        // textY = 700 - 16 - 16 + 4 = 672.
                        textY = y - cell.getRow() * this.rowHeight - this.rowHeight + 4;
                        break;
                    }

                    x += ((Number)columnWidths.get(earlierColumn++)).intValue();
                }

                // Size 10 matches the paint's text size, so the measured widths fit the drawn
                // text.
                doc.drawText(x, textY, 10, cell.getContent());
            }
        }
    }

    /**
     * Returns the highest column index among the cells plus 1, or 0 when there are no cells. Each
     * call scans the whole list.
     */
    public final int getColumnCount() {

        Iterator iterator = this.cells.iterator();
        PdfTableCell it;

        if (!iterator.hasNext()) {
            it = null;
        } else {
            it = (PdfTableCell) iterator.next();
            int maxColumn = it.getColumn();
            while (iterator.hasNext()) {
                PdfTableCell candidate = (PdfTableCell) iterator.next();
                int candidateColumn = candidate.getColumn();
                if (maxColumn < candidateColumn) {
                    it = candidate;
                    maxColumn = candidateColumn;
                }
            }
        }

        int result;

        if (it != null) {
            result = it.getColumn();
        } else {
            result = -1;
        }

        return result + 1;
    }

    /**
     * Returns the highest row index plus 1, so a partly filled last row counts. Four cells in 3
     * columns give 2 rows.
     */
    public final int getRowCount() {

        Iterator iterator = this.cells.iterator();
        PdfTableCell it;

        if (!iterator.hasNext()) {
            it = null;
        } else {
            it = (PdfTableCell) iterator.next();
            int maxRow = it.getRow();
            while (iterator.hasNext()) {
                PdfTableCell candidate = (PdfTableCell) iterator.next();
                int candidateRow = candidate.getRow();
                if (maxRow < candidateRow) {
                    it = candidate;
                    maxRow = candidateRow;
                }
            }
        }

        int result;

        if (it != null) {
            result = it.getRow();
        } else {
            result = -1;
        }

        return result+ 1;
    }

    public final int getTableHeight() {

        return this.getRowCount() * this.rowHeight;
    }

    /**
     * Measures with the shared paint at size 10 and rounds to the nearest integer.
     */
    public final int measureTextWidth(String txt) {
        Intrinsics.checkNotNullParameter(txt, "txt");

        return MathKt.roundToInt(paint.measureText(txt));
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker $constructor_marker) {

            this();
        }
    }

    static {
        paint.setTextSize(10f);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
    }
}
