/*
 * Checks that SectionsFragment's add, edit and delete flows change the stash, the saved project
 * and the list, and that FrameSolver sees the change. Host stands in for the activity that carries
 * the sidebar; ProjectListFragmentTest uses it as well, and its counters let tests assert close
 * and open calls. setUp builds the cantilever through Fixtures and attaches a fresh panel.
 * tipDeflection lets Cleanup finish pending background work before solving, so the solve reads the
 * model the panel left.
 */
package app.projects;

import static app.colors.Fixtures.clickOk;
import static app.colors.Fixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.calc.dialog.SectionDialogFragment;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.sections.RectSection;
import app.sections.Section;
import app.sectionlist.SectionListAdapter;
import app.structure.FrameMember;
import app.structure.NodeLoad;
import app.structure.ProjectStorage;
import app.structure.StructureModel;
import app.structure.SupportType;
import diagram.FrameSolver;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sections panel hosted as MainActivity hosts it. Model: cantilever 1-2 of length 4, fixed at
 * 1, a 10 kN node load at 2; tip deflection P·L³/(3·E·I).
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsFragmentTest {
    /** The activity side of the panel: a host that implements the sidebar listener. */
    public static class Host extends AppCompatActivity implements SidebarFragment.SidebarCloseListener {
        /**
         * Counts onSidebarClose calls, read by the close button test.
         */
        int closed;
        /**
         * Counts openSidebar calls, read by ProjectListFragmentTest.
         */
        int opened;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, which reads it.
            setTheme(R.style.Theme_Frame2D);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onSidebarClose() {
            closed++;
        }

        @Override
        public void openSidebar() {
            opened++;
        }

        void show(SidebarFragment fragment) {
            // commitNow makes the fragment's view exist when show returns, so tests can use
            // requireView straight away.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    private ActivityController<Host> controller;
    private Host host;
    private SectionsFragment panel;
    private FrameMember member;

    @Before
    public void setUp() {
        StructureModel stash = Fixtures.project("Sections");
        // The beam starts on section "0".
        member = Fixtures.beam("0");
        stash.setSupport(1, SupportType.FIXED, 0.0);
        // 10000 N acts at node 2, the free end.
        stash.getNodeLoads().add(new NodeLoad(1, 2, 10000.0, 90.0));
        controller = Cleanup.track(Robolectric.buildActivity(Host.class)).setup();
        host = controller.get();
        panel = new SectionsFragment();
        host.show(panel);
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    private SectionDialogFragment openedDialog() {
        idle();
        // Idling first runs the posted show, so the dialog fragment is in the manager when looked
        // up.
        return (SectionDialogFragment) host.getSupportFragmentManager().findFragmentByTag("");
    }

    private View row(int position) {
        // The row is built straight from the adapter, without a layout pass.
        return panel.getBinding().listView.getAdapter().getView(position, null, panel.getBinding().listView);
    }

    private double tipDeflection() {
        Cleanup.awaitBackground();
        assertTrue(String.valueOf(FrameSolver.instance.getErrors()), FrameSolver.instance.solve());
        // Only the size of node 2's vertical displacement is compared, whatever its sign.
        return Math.abs(UiHelper.getStash().findNode(2).getDy());
    }

    /**
     * A rectangular section is added from the panel, then edited from its row, rotated while
     * the edit dialog is open; the project is saved, the panel's list reloaded and the analysis uses it.
     */
    @Test
    public void addedAndEditedSectionIsSavedAndUsedByAnalysis() {
        assertEquals(0, panel.getBinding().listView.getAdapter().getCount());
        panel.getBinding().imageButton1.performClick();
        SectionDialogFragment dialog = openedDialog();
        dialog.ui.editText6.setText("Beam");
        // The first spinner item; the RectSection cast below relies on it giving a rectangle.
        dialog.ui.spinner.setSelection(0);
        dialog.ui.editText9.setText("0.2");
        dialog.ui.editText2.setText("0.3");
        // The 200 typed is stored as 2e11, as the assertion below shows.
        dialog.ui.editText4.setText("200");
        clickOk(dialog);

        assertEquals(1, panel.getBinding().listView.getAdapter().getCount());
        assertEquals(1, Fixtures.saved().getSections().size());
        RectSection added = (RectSection) UiHelper.getStash().getSections().get(0);
        assertEquals(2e11, added.getElasticModulus(), 1);
        // The member is put on the new section so the analysis uses it.
        member.setSectionId(added.getId());
        // I = 0.2 × 0.3³ / 12 = 4.5e-4 and L³ = 64, so 10000 × 64 / (3 × 2e11 × 4.5e-4) ≈ 2.37e-3.
        assertEquals(10000.0 * 64 / (3 * 2e11 * 0.2 * 0.027 / 12), tipDeflection(), 1e-9);

        row(0).findViewById(R.id.btnEditSection).performClick();
        idle();
        // Recreating while the edit dialog is open rebuilds the activity, so the host, panel and
        // dialog are all fetched again from the new instance.
        controller.recreate();
        host = controller.get();
        panel = (SectionsFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The adapter is held so the end of the test can show the list was reloaded with a new
        // one.
        SectionListAdapter shown = panel.getAdapter();
        dialog = openedDialog();
        // The restored dialog still holds the section's values.
        assertEquals("Beam", dialog.ui.editText6.getText().toString());
        assertEquals("0.3", dialog.ui.editText2.getText().toString());
        dialog.ui.editText2.setText("0.6");
        clickOk(dialog);

        RectSection edited = (RectSection) UiHelper.getStash().getSections().get(0);
        // The same id means the edit replaced the section, and the saved project still has one.
        assertEquals(added.getId(), edited.getId());
        assertEquals(1, Fixtures.saved().getSections().size());
        // A 0.6 depth makes 0.6³ = 0.216, eight times 0.027, so the deflection falls to an eighth.
        assertEquals(10000.0 * 64 / (3 * 2e11 * 0.2 * 0.216 / 12), tipDeflection(), 1e-9);
        assertNotSame(shown, panel.getAdapter());
    }

    /** Deleting a section from its row, after Yes, returns its members to the default section and saves. */
    @Test
    public void deletedSectionsMembersGoBackToDefault() {
        Section section = new RectSection("s1", "Beam", 0.2, 0.3, 2e11, 25.0, 0.0);
        UiHelper.getStash().getSections().add(section);
        member.setSectionId("s1");
        ProjectStorage.saveProject();
        // Saved and reloaded so the panel lists the section and row 0 exists.
        panel.reloadSections();

        row(0).findViewById(R.id.btnDeleteSection).performClick();
        idle();
        // The confirmation's positive button is Yes.
        clickOk((AlertDialog) ShadowDialog.getLatestDialog());

        assertEquals("0", member.getSectionId());
        // The member's section is now the shared default instance.
        assertSame(Section.Companion.getDefault(), member.findSection());
        assertEquals(0, panel.getBinding().listView.getAdapter().getCount());
        assertEquals(0, Fixtures.saved().getSections().size());
    }

    /** The panel's close button tells the host. */
    @Test
    public void closeButtonClosesPanel() {
        panel.getBinding().imageButton2.performClick();
        // The close button calls the host's onSidebarClose once.
        assertEquals(1, host.closed);
    }
}
