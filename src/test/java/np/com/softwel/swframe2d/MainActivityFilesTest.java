/*
 * Drives MainActivity under Robolectric through its drawer and toolbar items, then checks the
 * project file jobs and the screens those items open. Where a test needs a project, it first
 * stores the beam with MainActivityTest.saveBeam and then starts the activity. It fires a menu
 * item and answers whatever the activity asks for: it types names into the input dialog, picks a
 * share option, or returns a document URI to the picker request the activity started. Results are
 * read back from the shared UiHelper stash, ProjectStorage, the latest toast and the intents the
 * shadow activity recorded.
 */
package np.com.softwel.swframe2d;

import static app.colors.Fixtures.clickOk;
import static np.com.softwel.swframe2d.MainActivityTest.drawerItem;
import static np.com.softwel.swframe2d.MainActivityTest.saveBeam;
import static np.com.softwel.swframe2d.MainActivityTest.start;
import static np.com.softwel.swframe2d.MainActivityTest.toolbarItem;
import static np.com.softwel.swframe2d.MainActivityTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.calc.dialog.InputDialogFragment;
import app.colors.Cleanup;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.structure.ProjectStorage;
import app.structure.StructureModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The project file jobs, the report and the other screens, started from MainActivity's drawer and toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MainActivityFilesTest {
    /**
     * The FileProvider authority the shared URI must carry; importFromTheDrawer also uses it to
     * build a content URI that the activity then reads through its content resolver.
     */
    private static final String AUTHORITY = "np.com.softwel.swframe2d.provider";

    @Before
    public void setUp() {
        // UiHelper.stash is static and outlives a test, so each test starts from an empty model
        // rather than the one the previous test left behind.
        UiHelper.stash = new StructureModel();
    }

    @After
    public void tearDown() {
        // Closes the activities that MainActivityTest.start tracked, so no activity carries over
        // into the next test.
        MainActivityTest.finishActivities();
    }

    /** Types each name into the open name dialog and presses its positive button; returns the dialog. */
    private static AlertDialog enter(MainActivity activity, String... names) {
        // The name dialog is the InputDialogFragment found under this tag, and requireDialog gives
        // its live AlertDialog, so every name in the loop goes into the same dialog.
        AlertDialog dialog = (AlertDialog) ((InputDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("")).requireDialog();
        // Names are tried in order: a refused name shows a toast and leaves the dialog open for
        // the next one, and the caller checks isShowing on the returned dialog to see whether the
        // last name was taken.
        for (String name : names) {
            ((EditText) dialog.findViewById(R.id.txtInput)).setText(name);
            clickOk(dialog);
        }
        // The caller asserts on the stash and ProjectStorage right after this returns, so
        // background work started by the click is awaited here first.
        Cleanup.awaitBackground();
        return dialog;
    }

    /** The picker request MainActivity started, with the intent the chooser wraps. */
    private static IntentForResult picker(MainActivity activity, String action, String type) {
        // The activity starts a chooser for result; the document intent it really wants travels
        // inside the chooser as EXTRA_INTENT, so the action and MIME type are checked there.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent inner = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        assertEquals(type, inner.getType());
        // The outer request is returned because receiveResult matches a result to the intent that
        // was actually started, not to the wrapped one.
        return request;
    }

    /**
     * The share options list is the newest dialog; position 0 shares the file and position 1
     * exports it, as the tests below use them. The position and the id are both which, and idle
     * runs the work the click posts.
     */
    private static void pickShareItem(int which) {
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, which, which);
        Fixtures.idle();
    }

    /** Save As copies the project under a new name and opens it; New Frame opens an empty one; used names are refused. */
    @Test
    public void saveAsAndNewFrameFromTheDrawer() {
        // saveBeam(true) stores the supported beam as project Beam and names it as the last
        // project, so start opens it with its two nodes.
        saveBeam(true);
        MainActivity activity = start();

        drawerItem(activity, R.id.navSaveAs);
        // Beam is the open project's own name, so Save As refuses it with a toast and keeps the
        // dialog open.
        AlertDialog dialog = enter(activity, "Beam");
        assertEquals("File with name \"Beam\" already exists.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Copy is a free name, so the dialog closes and the copy, with the beam's two nodes,
        // becomes the open project.
        enter(activity, "Copy");
        assertFalse(dialog.isShowing());
        assertEquals("Copy", UiHelper.getStash().getName());
        assertEquals(2, UiHelper.getStash().getNodes().size());
        assertTrue(ProjectStorage.getProjectNames().contains("Copy"));

        drawerItem(activity, R.id.navNewFrame);
        // New Frame first refuses an empty name, then refuses Copy, which Save As just created. It
        // accepts Empty, which gives a model with no nodes whose name the drawer header shows.
        dialog = enter(activity, "");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        enter(activity, "Copy");
        assertEquals("Project with the specified name already exists.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        enter(activity, "Empty");
        assertFalse(dialog.isShowing());
        assertEquals("Empty", UiHelper.getStash().getName());
        assertTrue(UiHelper.getStash().getNodes().isEmpty());
        assertTrue(ProjectStorage.getProjectNames().contains("Empty"));
        assertEquals("Empty", ((TextView) activity.getRootBinding().navigationView.getHeaderView(0)
                .findViewById(R.id.headerTitle)).getText().toString());
    }

    /** Share hands out a readable content URI of the project file; Export writes the file into the picked document. */
    @Test
    public void shareAndExportFromTheDrawer() throws Exception {
        saveBeam(true);
        MainActivity activity = start();
        // The saved project bytes are the reference that both the share and the export must
        // reproduce exactly.
        byte[] project = Files.readAllBytes(ProjectStorage.getProjectFile().toPath());

        drawerItem(activity, R.id.navShare);
        // Item 0 sends the project file through ACTION_SEND, with a content URI under AUTHORITY
        // and a read grant.
        pickShareItem(0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY, uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Left open: closing a provider's descriptor needs java.io opened to Robolectric on Java 17
        assertArrayEquals(project, activity.getContentResolver().openInputStream(uri).readAllBytes());

        drawerItem(activity, R.id.navShare);
        // Item 1 exports: the activity asks for a new document of any type, and the test answers
        // with a URI whose output stream it has registered, so the written bytes land in document.
        pickShareItem(1);
        IntentForResult request = picker(activity, Intent.ACTION_CREATE_DOCUMENT, "*/*");
        Uri picked = Uri.parse("content://documents/document/Beam.frame");
        ByteArrayOutputStream document = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(picked, document);
        // Simulates the user picking that document; the export runs on this result, and its toast
        // and bytes are checked straight after.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Project Exported!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(project, document.toByteArray());
    }

    /** Import copies the picked project file into the databases folder and opens it. */
    @Test
    public void importFromTheDrawer() throws Exception {
        saveBeam(true);
        MainActivity activity = start();
        // A project file another app holds, named Picked
        File held = new File(ProjectStorage.getDatabaseDir(), "Picked.sqlite");
        Files.copy(ProjectStorage.getProjectFile().toPath(), held.toPath());
        // A FileProvider URI makes the activity read the file through the content resolver, as it
        // would read any picked document.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, held);

        drawerItem(activity, R.id.navImport);
        IntentForResult request = picker(activity, Intent.ACTION_OPEN_DOCUMENT, "*/*");
        // Returning the URI as the picker's result starts the import; awaiting background work
        // lets the copy and the load finish before the checks.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Cleanup.awaitBackground();

        // The project takes the picked file's name without its .sqlite extension, and the file is
        // stored again as Picked.frame, byte for byte, in the databases folder.
        assertEquals("Picked", UiHelper.getStash().getName());
        assertEquals(2, UiHelper.getStash().getNodes().size());
        assertArrayEquals(Files.readAllBytes(held.toPath()),
                Files.readAllBytes(new File(ProjectStorage.getDatabaseDir(), "Picked.frame").toPath()));
        assertEquals("Project \"Picked\" Imported", ShadowToast.getTextOfLatestToast());
    }

    /** Report asks for an analysis first; after one it asks for a PDF document and writes the report there. */
    @Test
    public void reportFromTheToolbar() throws Exception {
        // No project is saved at this point, so the model has no analysis and Report stops with a
        // toast instead of asking for a document.
        MainActivity activity = start();
        toolbarItem(activity, R.id.report);
        assertEquals(activity.getString(R.string.analysis_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The first activity is closed before the beam is saved, so the second start opens the
        // beam project.
        MainActivityTest.finishActivities();

        saveBeam(true);
        activity = start();
        // Report needs a solved model, and the start solves the beam in the background; waitUntil
        // idles until that solve is done.
        waitUntil(UiHelper.getStash()::isSolved);
        toolbarItem(activity, R.id.report);
        IntentForResult request = picker(activity, Intent.ACTION_CREATE_DOCUMENT, "application/pdf");
        File file = File.createTempFile("report", ".pdf");
        file.deleteOnExit();
        // Fixtures.writableUri gives a content URI backed by the temporary file, so the bytes the
        // report writes can be read back from disk.
        Uri uri = Fixtures.writableUri(activity, file);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The PDF is written off the main thread, and the export toast marks the end of that work.
        waitUntil(() -> "Report Exported!".equals(ShadowToast.getTextOfLatestToast()));

        // ISO_8859_1 maps every byte to one char, so the binary PDF can be searched for its %PDF
        // header and %%EOF marker without decoding errors.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("%%EOF"));
        // Once the file is written, the activity opens the report with ACTION_VIEW on the same
        // URI.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
    }

    /** The toolbar's freeBody item starts FreeBodyActivity; the drawer's Settings starts SettingsActivity. */
    @Test
    public void freeBodyAndSettingsScreensStart() {
        MainActivity activity = start();
        toolbarItem(activity, R.id.freeBody);
        // Only the recorded intents are checked; Robolectric records activity starts without
        // launching the target screens.
        assertEquals(FreeBodyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawerItem(activity, R.id.navSettings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
