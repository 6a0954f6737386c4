/*
 * Builds a small frame with a truss over it, carrying every load kind, solves it, and runs
 * PdfReportTask into a temporary file. The PDF is then read back as text to check its pages.
 * pageTexts pulls the shown strings and image counts out of each page's content stream, so layout
 * can be asserted as plain strings. The test checks the completion toast and the viewer intent,
 * then repeats with a stream that refuses writes to check the failure path.
 */
package app.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.structure.DistributedLoad;
import app.structure.FrameMember;
import app.structure.Moment;
import app.structure.Node;
import app.structure.NodeLoad;
import app.structure.PointLoad;
import app.structure.StructureModel;
import app.structure.SupportType;
import app.structure.TrussMember;
import diagram.FrameSolver;
import pdf.PdfDocumentTest;

@RunWith(RobolectricTestRunner.class)
public class PdfReportTaskTest {

    /** The text shown on each page, one string per page, items separated by '|'. */
    private static List<String> pageTexts(String pdf) {
        List<String> pages = new ArrayList<>();
        // Matches each content stream whose dictionary holds only a direct Length and whose data
        // follows one newline; DOTALL lets the lazy group span lines, and laziness stops each
        // match at its own endstream.
        Matcher content = Pattern.compile("<< /Length \\d+ >>\nstream\n(.*?)\nendstream", Pattern.DOTALL).matcher(pdf);
        while (content.find()) {
            // Starting with '|' bounds every item on both sides, so an assertion such as
            // "|Nodes|Node ID|" cannot match inside a longer item.
            StringBuilder text = new StringBuilder("|");
            // A literal string before " Tj": a run of backslash escapes or characters other than
            // backslash and ')'. So "(a\)b) Tj" yields a\)b, the escaped parenthesis kept inside.
            Matcher tj = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\) Tj").matcher(content.group(1));
            while (tj.find()) {
                // Dropping each escape's backslash turns a\)b into a)b.
                text.append(tj.group(1).replaceAll("\\\\(.)", "$1")).append('|');
            }
            if (content.group(1).contains(" Do Q")) {
                // Split with limit -1 keeps trailing empty parts, so n occurrences of " Do Q" give
                // n + 1 parts; three image draws give IMAGES:3.
                text.append("IMAGES:").append(content.group(1).split(" Do Q", -1).length - 1).append('|');
            }
            pages.add(text.toString());
        }
        return pages;
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    // Beam 1-2 (6 m) on a pin and a roller with a 3 m overhang 2-4, a truss over it (1-3-2),
    // two loads of each kind; the overhang carries only transverse loads, so its axial force is
    // zero. The load tables no longer fit on the first page.
    @Test
    public void reportAfterAnalysisHoldsTablesPicturesAndMemberPages() throws Exception {
        Activity activity = Cleanup.track(Robolectric.buildActivity(Activity.class)).setup().get();
        StructureModel model = Fixtures.stash("report");
        model.getNodes().add(new Node(1, 0.0, 0.0));
        model.getNodes().add(new Node(2, 6.0, 0.0));
        model.getNodes().add(new Node(3, 3.0, 3.0));
        model.getNodes().add(new Node(4, 9.0, 0.0));
        model.getFrames().add(new FrameMember(1, 1, 2, "0"));
        model.getFrames().add(new FrameMember(2, 2, 4, "0"));
        model.getTrusses().add(new TrussMember(3, 1, 3, "0"));
        model.getTrusses().add(new TrussMember(4, 3, 2, "0"));
        model.setSupport(1, SupportType.HINGE, 0.0);
        model.setSupport(2, SupportType.ROLLER, 90.0);
        // Load 1 acts at node 3, the apex, with 10000 N; the truss check at the end is built on
        // this 10 kN.
        model.getNodeLoads().add(new NodeLoad(1, 3, 10000.0, 90.0));
        model.getNodeLoads().add(new NodeLoad(2, 4, 2000.0, 90.0));
        model.getNodeLoads().add(new NodeLoad(3, 2, 3000.0, 0.0));
        model.getNodeLoads().add(new NodeLoad(4, 1, 1000.0, 90.0));
        // Point load 1 sits at 0.5 of member 2, the 3 m overhang: 1.5 m, with 4000 N shown as
        // 4.000, as the table assertion below expects.
        model.getPointLoads().add(new PointLoad(1, 2, 0.5, 4000.0, 90.0));
        model.getPointLoads().add(new PointLoad(2, 1, 0.25, 3000.0, 90.0));
        model.getPointLoads().add(new PointLoad(3, 1, 0.75, 3000.0, 45.0));
        model.getPointLoads().add(new PointLoad(4, 2, 1.0, 1000.0, 90.0));
        // Moment 1 sits at 0.25 of the 6 m member 1: 1.5 m, and 2000 shown as 2.000.
        model.getMoments().add(new Moment(1, 1, 0.25, 2000.0));
        model.getMoments().add(new Moment(2, 2, 0.5, -1000.0));
        model.getDistributedLoads().add(new DistributedLoad(1, 1, 0.0, 1.0, 1000.0, 1000.0, 0.0));
        model.getDistributedLoads().add(new DistributedLoad(2, 2, 0.0, 0.5, 500.0, 0.0, 0.0));
        // The solver's errors are the assertion message, so a failed solve shows why.
        assertTrue(String.valueOf(FrameSolver.instance.getErrors()), FrameSolver.instance.solve());

        File file = File.createTempFile("report", ".pdf");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        Uri uri = Fixtures.writableUri(activity, file);
        PdfReportTask task = new PdfReportTask(activity, uri);
        task.execute();
        // get waits for the background work; idling the main looper then runs what the task posts
        // back, the toast and the viewer intent checked below.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        // ISO-8859-1 maps each byte to one character, so binary image data cannot break decoding.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // The file's overall PDF structure is checked before its pages are read.
        PdfDocumentTest.checkStructure(pdf);
        List<String> pages = pageTexts(pdf);
        // tables on two pages, overview, F1, F2, truss forces
        assertEquals(6, pages.size());
        // The tables run over two pages, so both are searched as one string.
        String tables = pages.get(0) + pages.get(1);
        String[][] headers = {{"Nodes", "Node ID"}, {"Sections", "Section Name"}, {"Line Members", "ID"},
                {"Supports", "Node"}, {"Node Point Loads", "Node"}, {"Member Point Loads", "Member"},
                {"Distributed Loads", "Member"}, {"Moments", "Member"}};
        for (String[] header : headers) {
            assertTrue(header[0], tables.contains("|" + header[0] + "|" + header[1] + "|"));
        }
        // point load at half of the 3 m overhang, moment at a quarter of the 6 m beam
        assertTrue(tables.contains("|F2|1.500|4.000|90.000|"));
        assertTrue(tables.contains("|F1|1.500|2.000|"));
        // The overview page shows one picture and no text.
        assertEquals("|IMAGES:1|", pages.get(2));
        // Pages 3 and 4 are F1 and F2, each with a location table and three diagrams.
        for (int i = 1; i <= 2; i++) {
            String page = pages.get(2 + i);
            assertTrue(page, page.startsWith("|Frame Element F" + i + "|Location|"));
            assertTrue(page.endsWith("|Axial Force Diagram|Shear Force Diagram|Bending Moment Diagram|IMAGES:3|"));
        }
        // the two bars alone hold the apex load: each 10/(2 sin 45°) = 7.071 kN
        assertTrue(pages.get(5), pages.get(5).matches("\\|Truss Elements\\|.*\\|T3\\|.*\\|-?7\\.071\\|T4\\|.*\\|-?7\\.071\\|"));

        assertEquals("Report Exported!", ShadowToast.getTextOfLatestToast());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer opens the very URI the report was written to.
        assertEquals(uri, view.getData());

        // A document whose write is refused: the failure is shown and no viewer opens.
        Uri refused = Uri.fromFile(new File(file.getParentFile(), "refused.pdf"));
        // Every byte written throws, so the task's write must fail.
        shadowOf(activity.getContentResolver()).registerOutputStream(refused, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("write refused");
            }
        });
        PdfReportTask failing = new PdfReportTask(activity, refused);
        failing.execute();
        failing.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Report Export Failed!", ShadowToast.getTextOfLatestToast());
        // On failure no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
