/*
 * Collects drawing operators per page in StringBuilders, and fonts and images in shared lists.
 * asString then lays them all out as numbered PDF objects with an offset cross-reference table.
 * Every page points at one resources object, so a font or image added while drawing any page is
 * listed for all pages. Object numbers follow position: 1 is the catalog, 2 the page tree, 3 the
 * resources, then the fonts, the images and two objects per page.
 */
package pdf;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

/**
 * Builds a PDF file as a string. Coordinates are in points, measured from the bottom-left corner
 * of the page. The constructor opens the first page; newPage opens the next one.
 * Everything written is plain ASCII (text outside it is escaped, images are Flate-compressed and
 * then ASCIIHex-encoded), so the string can be written through any ASCII-compatible Writer.
 */
public final class PdfDocument {
    private final int pageWidth;
    private final int pageHeight;
    /**
     * One content stream per page; only the last one receives drawing calls.
     */
    private final ArrayList<StringBuilder> pages = new ArrayList<>();
    /** Font dictionaries; font i is resource /F(i+1). */
    private final ArrayList<String> fonts = new ArrayList<>();
    /** Image XObjects (dictionary and stream); image i is resource /Im(i+1). */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * The resource name of the last font chosen, written into each text operator.
     */
    private String fontName = null;

    public PdfDocument(int pageWidth, int pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        newPage();
    }

    public final void newPage() {
        pages.add(new StringBuilder());
    }

    /**
     * Selects a standard font, for example ("Type1", "Helvetica"), for the text drawn after it.
     */
    public final void setFont(String subtype, String baseFont) {
        String font = "<< /Type /Font /Subtype /" + subtype + " /BaseFont /" + baseFont
                + " /Encoding /WinAnsiEncoding >>";
        // An equal dictionary is reused, so choosing Helvetica twice gives /F1 both times and adds
        // one font object.
        int index = fonts.indexOf(font);
        if (index < 0) {
            fonts.add(font);
            index = fonts.size() - 1;
        }
        fontName = "/F" + (index + 1);
    }

    /**
     * Writes one line of text with its baseline starting at (x, y), in the font setFont selected.
     */
    public final void drawText(int x, int y, int size, String text) {
        // Each call is a whole text object: Tf sets font and size, Td moves to (x, y), Tj shows
        // the string and ET ends it.
        currentPage().append("BT ").append(fontName).append(' ').append(size).append(" Tf ")
                .append(x).append(' ').append(y).append(" Td (").append(escape(text)).append(") Tj ET\n");
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        // m moves to the start point, l adds the segment and S strokes it.
        currentPage().append(x1).append(' ').append(y1).append(" m ")
                .append(x2).append(' ').append(y2).append(" l S\n");
    }

    /**
     * Draws the bitmap scaled into the box whose bottom-left corner is (x, y).
     */
    public final void drawImage(int x, int y, int width, int height, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(compressed)) {
            int[] row = new int[w];
            // Pixels are read one row at a time, so only one row of raw RGB is held while the
            // deflater streams.
            byte[] rgb = new byte[w * 3];
            for (int line = 0; line < h; line++) {
                bitmap.getPixels(row, 0, w, 0, line, w, 1);
                for (int i = 0; i < w; i++) {
                    // Alpha is dropped: shifting and casting keep red, green and blue, so
                    // 0xFF336699 gives bytes 0x33, 0x66, 0x99.
                    rgb[3 * i] = (byte) (row[i] >> 16);
                    rgb[3 * i + 1] = (byte) (row[i] >> 8);
                    rgb[3 * i + 2] = (byte) row[i];
                }
                out.write(rgb);
            }
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        byte[] data = compressed.toByteArray();
        StringBuilder hex = new StringBuilder(data.length * 2 + data.length / 32 + 1);
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift stops the signed byte from sign-extending, so byte -1
            // becomes "ff".
            hex.append(Character.forDigit((data[i] >> 4) & 15, 16)).append(Character.forDigit(data[i] & 15, 16));
            if (i % 32 == 31) {
                hex.append('\n');
            }
        }
        // '>' ends the ASCIIHex data for the decoder.
        hex.append(">");
        images.add("<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter [/ASCIIHexDecode /FlateDecode] /Length "
                + hex.length() + " >>\nstream\n" + hex + "\nendstream");
        // cm maps the image's unit square onto the width by height box at (x, y), and q and Q keep
        // that transform from reaching later drawing. /Im with the list size names the image just
        // added.
        currentPage().append("q ").append(width).append(" 0 0 ").append(height).append(' ')
                .append(x).append(' ').append(y).append(" cm /Im").append(images.size()).append(" Do Q\n");
    }

    /**
     * The whole file: catalog, page tree, shared resources, fonts, images, then each page with
     * its content stream, followed by the cross-reference table and trailer.
     */
    public final String asString() {
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        ArrayList<Integer> offsets = new ArrayList<>();
        // For example, 2 fonts, 1 image and 2 pages put the fonts at 4 and 5, the image at 6, the
        // pages at 7 and 9, and their contents at 8 and 10.
        int firstFont = 4;
        int firstImage = firstFont + fonts.size();
        int firstPage = firstImage + images.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(firstPage + 2 * i).append(" 0 R ");
        }
        StringBuilder resources = new StringBuilder("<< /ProcSet [/PDF /Text /ImageC] /Font <<");
        for (int i = 0; i < fonts.size(); i++) {
            resources.append(" /F").append(i + 1).append(' ').append(firstFont + i).append(" 0 R");
        }
        resources.append(" >> /XObject <<");
        for (int i = 0; i < images.size(); i++) {
            resources.append(" /Im").append(i + 1).append(' ').append(firstImage + i).append(" 0 R");
        }
        resources.append(" >> >>");
        // These must be added in the order the numbers above assume, since addObject numbers each
        // object by its position.
        addObject(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        addObject(out, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        addObject(out, offsets, resources.toString());
        for (String font : fonts) {
            addObject(out, offsets, font);
        }
        for (String image : images) {
            addObject(out, offsets, image);
        }
        for (int i = 0; i < pages.size(); i++) {
            addObject(out, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pageWidth + " " + pageHeight
                    + "] /Resources 3 0 R /Contents " + (firstPage + 2 * i + 1) + " 0 R >>");
            // Length counts the characters between stream and endstream, which equals the bytes
            // because the content is ASCII.
            addObject(out, offsets, "<< /Length " + pages.get(i).length() + " >>\nstream\n" + pages.get(i) + "\nendstream");
        }
        int xref = out.length();
        // Entry 0 is the free head of the list, so the table has one more entry than there are
        // objects.
        out.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // Each entry is exactly 20 bytes: a 10-digit offset, a 5-digit generation, the n flag
            // and a two-character line end.
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString();
    }

    private StringBuilder currentPage() {
        return pages.get(pages.size() - 1);
    }

    private static void addObject(StringBuilder out, ArrayList<Integer> offsets, String body) {
        // The offset is taken before appending, so it points at the object's first byte; the
        // object number is the new count.
        offsets.add(out.length());
        out.append(offsets.size()).append(" 0 obj\n").append(body).append("\nendobj\n");
    }

    /**
     * Escapes a string for a PDF literal. Characters outside printable ASCII are written as octal
     * codes of WinAnsiEncoding (Latin-1 for the common ones, e.g. the degree sign); those it
     * cannot show become '?'.
     */
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Backslash and parentheses would end or break the literal, so they are escaped.
            if (ch == '\\' || ch == '(' || ch == ')') {
                sb.append('\\').append(ch);
            } else if (ch >= 32 && ch < 127) {
                sb.append(ch);
            } else if (ch >= 160 && ch < 256) {
                // For example, the degree sign, code 176, becomes \260.
                sb.append(String.format(Locale.ROOT, "\\%03o", (int) ch));
            } else {
                sb.append('?');
            }
        }
        return sb.toString();
    }
}
