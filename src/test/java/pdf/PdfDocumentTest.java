/*
 * Tests that a PdfDocument with text, a line, an image and a second page yields a consistent ASCII
 * PDF. checkStructure follows startxref to the xref table, checks that every recorded offset lands
 * on its object header, and checks that each stream ends exactly where its /Length says. The test
 * then checks the drawing operators, a round trip through a file, and that the image's hex data
 * inflates back to the bitmap's pixels.
 */
package pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfDocumentTest {

    /** Checks the trailer, every xref offset and every stream length of a PDF file's text. */
    public static void checkStructure(String pdf) {
        assertTrue(pdf.startsWith("%PDF-1.4\n") && pdf.endsWith("%%EOF\n"));
        Matcher start = Pattern.compile("startxref\n(\\d+)\n").matcher(pdf);
        assertTrue(start.find());
        int xref = Integer.parseInt(start.group(1));
        // Offsets are character indices into the string, so they equal byte offsets only while
        // every character is written as one byte.
        assertTrue(pdf.startsWith("xref\n0 ", xref));
        // Object 0's free entry does not end in "n", so the first match is object 1 and entries
        // count up from there.
        Matcher entry = Pattern.compile("(\\d{10}) 00000 n \n").matcher(pdf.substring(xref));
        int obj = 0;
        while (entry.find()) {
            obj++;
            assertTrue("object " + obj, pdf.startsWith(obj + " 0 obj\n", Integer.parseInt(entry.group(1))));
        }
        // /Size counts object 0 plus every in-use entry, for example 5 entries give "/Size 6 ".
        assertTrue(pdf.contains("/Size " + (obj + 1) + " "));
        Matcher stream = Pattern.compile("/Length (\\d+) >>\nstream\n").matcher(pdf);
        while (stream.find()) {
            // Data begins right after "stream\n", and exactly Length characters later
            // "\nendstream" must follow.
            assertTrue(pdf.startsWith("\nendstream", stream.end() + Integer.parseInt(stream.group(1))));
        }
    }

    @Test
    public void pageWithTextLineAndImageIsAValidAsciiPdf() throws Exception {
        PdfDocument doc = new PdfDocument(595, 842);
        doc.setFont("Type1", "Helvetica");
        doc.drawText(72, 770, 14, "Load (kN) at 30\u00b0 \\ end");
        doc.drawLine(72, 760, 300, 760);
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(1, 0, Color.rgb(255, 0, 0));
        bitmap.setPixel(2, 1, Color.rgb(0, 0, 255));
        doc.drawImage(72, 500, 300, 200, bitmap);
        doc.newPage();
        doc.drawText(72, 770, 10, "Page 2");

        String pdf = doc.asString();
        checkStructure(pdf);
        assertTrue(pdf.contains("/Count 2 "));
        assertTrue(pdf.contains("/BaseFont /Helvetica "));
        // Parentheses and the backslash are escaped, and the degree sign U+00B0 becomes octal
        // \260.
        assertTrue(pdf.contains("(Load \\(kN\\) at 30\\260 \\\\ end) Tj"));
        assertTrue(pdf.contains("72 760 m 300 760 l S"));
        // The matrix scales the image's unit square to 300 by 200 and moves it to (72, 500).
        assertTrue(pdf.contains("300 0 0 200 72 500 cm /Im1 Do"));

        // written as PdfReportTask writes it: the bytes are exactly the string's characters
        File file = File.createTempFile("doc", ".pdf");
        file.deleteOnExit();
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file))) {
            writer.write(pdf);
        }
        assertArrayEquals(pdf.getBytes("ISO-8859-1"), Files.readAllBytes(file.toPath()));

        // the image stream decodes back to the bitmap's RGB rows
        Matcher hex = Pattern.compile("/Width 3 /Height 2 .*?stream\n([0-9a-f\n]*)>", Pattern.DOTALL).matcher(pdf);
        assertTrue(hex.find());
        String digits = hex.group(1).replace("\n", "");
        ByteArrayOutputStream rgb = new ByteArrayOutputStream();
        try (InflaterOutputStream inflater = new InflaterOutputStream(rgb)) {
            for (int i = 0; i < digits.length(); i += 2) {
                // Each pair of hex digits is one compressed byte.
                inflater.write(Integer.parseInt(digits.substring(i, i + 2), 16));
            }
        }
        byte w = (byte) 255;
        // Rows run top to bottom at three bytes per pixel with alpha dropped: white, red, white,
        // then white, white, blue.
        assertArrayEquals(new byte[]{w, w, w, w, 0, 0, w, w, w, w, w, w, w, w, w, 0, 0, w}, rgb.toByteArray());
    }
}
