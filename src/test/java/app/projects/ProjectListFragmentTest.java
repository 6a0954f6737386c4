/*
 * Drives ProjectListFragment inside the Host from SectionsFragmentTest: listing saved projects,
 * switching between them, creating one through the name dialog, and deleting. Projects are real
 * files made with ProjectStorage, and the open project is whatever UiHelper.stash holds, so each
 * test checks the list and then the files or a reloaded stash. The tag provider each test sets
 * chooses whether frame or truss files are used.
 */
package app.projects;

import static app.colors.Fixtures.clickOk;
import static app.colors.Fixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.colors.Cleanup;
import app.calc.dialog.InputDialogFragment;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.sectionlist.ProjectAdapter;
import app.structure.Node;
import app.structure.ProjectStorage;
import app.structure.StructureModel;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProjectListFragmentTest {
    private SectionsFragmentTest.Host host;
    private ProjectListFragment panel;

    @Before
    public void setUp() {
        UiHelper.setAppContext(RuntimeEnvironment.getApplication());
        // The stash is static, so it is replaced before each test to keep earlier tests' projects
        // out.
        UiHelper.stash = new StructureModel();
        host = Cleanup.track(Robolectric.buildActivity(SectionsFragmentTest.Host.class)).setup().get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** Creates each project file as the app does, leaving the last one open. */
    private static void projects(String... names) {
        for (String name : names) {
            // loadProject then saveProject writes the file; the last name stays open, so
            // projects("Alpha", "Beta") leaves Beta open.
            ProjectStorage.loadProject(name);
            ProjectStorage.saveProject();
        }
    }

    private void open() {
        panel = new ProjectListFragment();
        host.show(panel);
    }

    private ListView list() {
        return (ListView) panel.requireView().findViewById(R.id.projectList);
    }

    private View row(String name) {
        // Builds the row at the name's adapter position directly, with the list as parent, so no
        // layout pass is needed.
        return panel.adapter.getView(panel.adapter.positionOf(name), null, list());
    }

    private static File file(String name) {
        return new File(ScaleHolder.INSTANCE.getDataDir(), name + ProjectStorage.getFileExtension());
    }

    /** The saved projects are listed with the open one highlighted; tapping another saves the open one and loads it. */
    @Test
    public void listsProjectsAndOpensAnother() {
        ScaleHolder.INSTANCE.setTagProvider(() -> "FRAME");
        projects("Alpha", "Beta");
        // The node is added to the open Beta in memory only; the switch below must save it.
        UiHelper.getStash().getNodes().add(new Node(1, 0.0, 0.0));
        open();

        assertEquals(2, list().getAdapter().getCount());
        // Only the open project's row has a coloured background.
        assertNotEquals(Color.TRANSPARENT, ((ColorDrawable) row("Beta").getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row("Alpha").getBackground()).getColor());

        int alpha = panel.adapter.positionOf("Alpha");
        // Position and id are both the adapter position of Alpha.
        list().performItemClick(row("Alpha"), alpha, alpha);
        assertEquals("Alpha", UiHelper.getStash().getName());
        // Alpha was saved empty, so the loaded stash has no nodes.
        assertTrue(UiHelper.getStash().getNodes().isEmpty());
        ProjectStorage.loadProject("Beta");
        // Beta's node came back from its file, which proves the switch saved Beta before loading
        // Alpha.
        assertEquals(1, UiHelper.getStash().getNodes().size());

        panel.requireView().findViewById(R.id.menuButton).performClick();
        // The menu button calls the host's openSidebar, counted in opened.
        assertEquals(1, host.opened);
    }

    /** The add button asks for a name; empty and existing names are refused, a new one is created and opened. */
    @Test
    public void createsProjectRefusingEmptyAndExistingNames() {
        ScaleHolder.INSTANCE.setTagProvider(() -> "FRAME");
        projects("Alpha");
        // Alpha's unsaved node lets the end of the test show that creating a project saved the
        // open one first.
        UiHelper.getStash().getNodes().add(new Node(1, 0.0, 0.0));
        open();
        panel.requireView().findViewById(R.id.addButton).performClick();
        idle();
        DialogFragment fragment = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(fragment instanceof InputDialogFragment);
        AlertDialog dialog = (AlertDialog) fragment.requireDialog();

        String[] names = {"", "Alpha"};
        String[] toasts = {"Enter a name", "Project with the specified name already exists."};
        // Each refused name shows its toast and leaves the dialog open for another try.
        for (int i = 0; i < names.length; i++) {
            ((android.widget.EditText) dialog.findViewById(R.id.txtInput)).setText(names[i]);
            clickOk(dialog);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }

        ((android.widget.EditText) dialog.findViewById(R.id.txtInput)).setText("Gamma");
        clickOk(dialog);
        assertFalse(dialog.isShowing());
        assertEquals("Gamma", UiHelper.getStash().getName());
        // The preference named Project records which project is open.
        assertEquals("Gamma", UiHelper.getPreferences().getString("Project", null));
        // The list now holds Alpha and Gamma.
        assertEquals(2, list().getAdapter().getCount());
        assertTrue(file("Gamma").exists());
        ProjectStorage.loadProject("Alpha");
        assertEquals(1, UiHelper.getStash().getNodes().size());
    }

    private void delete(String name) {
        row(name).findViewById(R.id.btnDeleteProject).performClick();
        idle();
        // The delete button posts a confirmation dialog; its positive button confirms.
        clickOk((AlertDialog) ShadowDialog.getLatestDialog());
    }

    /** Another project and then the open one are deleted; the one above the open one is opened (truss files). */
    @Test
    public void deletesAnotherProjectAndTheOpenOne() {
        // With TRUSS as the tag, the projects are truss files.
        ScaleHolder.INSTANCE.setTagProvider(() -> "TRUSS");
        projects("A", "B", "C");
        open();

        delete("A");
        assertFalse(file("A").exists());
        // Deleting a project that is not open leaves C open.
        assertEquals("C", UiHelper.getStash().getName());
        assertEquals(2, list().getAdapter().getCount());

        int above = panel.adapter.positionOf("C") - 1;
        // The project expected next is taken from the adapter's order before deleting: the row
        // above C, or B when C is first. With rows B, C, C is at 1, so row 0, B, is expected.
        String expected = above >= 0 ? panel.adapter.getItem(above) : "B";
        delete("C");
        assertFalse(file("C").exists());
        assertEquals(expected, UiHelper.getStash().getName());
        assertEquals(1, list().getAdapter().getCount());
    }
}
