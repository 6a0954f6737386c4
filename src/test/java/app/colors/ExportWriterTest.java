/*
 * Checks the two ways a saved project leaves the app under Robolectric: its file copied byte for
 * byte into a document the picker returned, and the same file served through a FileProvider
 * content URI. setUp opens the project Shared through Fixtures, adds node 1 at (2, 3) and saves
 * it, so both tests start from a file on disk with known content. tearDown lets Cleanup end
 * whatever the tests tracked.
 */
package app.colors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import app.structure.Node;
import app.structure.ProjectStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExportWriterTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The node's y of 3.0 is the value the export test reads back after loading the exported
        // copy.
        Fixtures.project("Shared").getNodes().add(new Node(1, 2.0, 3.0));
        // Saving here writes the file that getProjectFile points at; without it both tests would
        // compare against a file that lacks node 1.
        ProjectStorage.saveProject();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** Export: the project file is written into the picked document, which opens as the same project. */
    @Test
    public void exportWritesProjectFileIntoDocument() throws Exception {
        // The picker's document, as a stream the content resolver hands out for its URI
        Uri picked = Uri.parse("content://documents/document/picked.frame");
        ByteArrayOutputStream document = new ByteArrayOutputStream();
        // With the stream registered, the content resolver hands out this in-memory stream for the
        // picked URI, so whatever ExportWriter writes lands in document.
        shadowOf(context.getContentResolver()).registerOutputStream(picked, document);
        assertTrue(ExportWriter.write(ProjectStorage.getProjectFile(), DocumentFile.fromSingleUri(context, picked)));
        // Exact byte equality: the document must be a full, unchanged copy of the project file.
        assertArrayEquals(Files.readAllBytes(ProjectStorage.getProjectFile().toPath()), document.toByteArray());

        // Equal bytes alone do not prove the result opens, so the copy is saved as another project
        // in the database directory and loaded by its name without the extension.
        File copy = new File(ProjectStorage.getDatabaseDir(), "Copy.frame");
        Files.write(copy.toPath(), document.toByteArray());
        ProjectStorage.loadProject("Copy");
        // Node 1 was made as (1, 2.0, 3.0) in setUp, so a correct round trip gives y = 3.0.
        assertEquals(3.0, UiHelper.getStash().findNode(1).getPosition().getY(), 1e-12);
    }

    /** Share: the project file gets a content URI of the app's provider that another app can read. */
    @Test
    public void shareUriReadsBackProjectFile() throws Exception {
        File file = ProjectStorage.getProjectFile();
        // The authority must match the provider the app declares; FileProvider throws if it does
        // not, or if the file lies outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, "np.com.softwel.swframe2d.provider", file);
        assertEquals("content", uri.getScheme());
        // Left open: closing a provider's descriptor needs java.io opened to Robolectric on Java 17
        InputStream in = context.getContentResolver().openInputStream(uri);
        // The whole stream read through the resolver must equal the file on disk.
        assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
    }
}
