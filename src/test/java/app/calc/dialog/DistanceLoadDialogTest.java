/*
 * Checks the distributed-load dialog on the 4 m fixture beam: adding a load, reopening it from its
 * record to edit it, and sorting and clamping typed distances. Loads are typed in kN/m and stored
 * in N/m. Distances are typed in m and stored as fractions of the member length. The setup and
 * teardown follow the same pattern as the other dialog tests: a named stash, a controller tracked
 * by Cleanup, and closeAll afterwards.
 */
package app.calc.dialog;

import static app.colors.Fixtures.clickOk;
import static app.colors.Fixtures.show;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.binding.ScrollViewBinding;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.structure.DistributedLoad;
import app.structure.FrameMember;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DistanceLoadDialogTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private FrameMember member;

    @Before
    public void setUp() {
        Fixtures.stash("DistanceLoadDialogTest");
        member = Fixtures.beam("0");
        controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /**
     * Compares all four stored values of a load, distances as fractions and loads in N/m, each to
     * 1e-9.
     */
    private static void assertLoad(DistributedLoad load, double start, double end, double startLoad, double endLoad) {
        assertEquals(start, load.getStartDistance(), 1e-9);
        assertEquals(end, load.getEndDistance(), 1e-9);
        assertEquals(startLoad, load.getStartLoad(), 1e-9);
        assertEquals(endLoad, load.getEndLoad(), 1e-9);
    }

    /**
     * A uniform load over the whole member (kN/m) is added with both boxes ticked, then
     * edited into a varying load over part of it (m), the edit dialog rotated while open.
     */
    @Test
    public void addsWholeUniformLoadAndEditsItToPartVarying() {
        DistanceLoadDialog add = DistanceLoadDialog.Factory.forElement(member, 1.0);
        AlertDialog dialog = show(activity, add);
        ScrollViewBinding vi = add.getVi();
        // The first box takes the whole member, which the later assertion shows as fractions 0 to
        // 1 with no distance typed.
        vi.firstCheckBox.setChecked(true);
        vi.getTxtStartLoad().setText("5");
        // Ticking the second box copies the start load into the end load, which makes the load
        // uniform.
        vi.secondCheckBox.setChecked(true);
        assertEquals("5", vi.getTxtEndLoad().getText().toString());
        assertEquals("End Load (kN/m)", vi.getTxtEndLoad().getHint().toString());
        // The field named passwordInput holds the load angle, as its hint confirms.
        assertEquals(activity.getString(R.string.angle_hint), vi.passwordInput.getHint().toString());
        clickOk(dialog);

        DistributedLoad load = UiHelper.getStash().getDistributedLoads().get(0);
        assertEquals(1, load.getElementId());
        // 5 kN/m is stored as 5000 N/m at both ends, over fractions 0 to 1, with an angle of 0.
        assertLoad(load, 0.0, 1.0, 5000.0, 5000.0);
        assertEquals(0.0, load.getAngle(), 1e-9);

        show(activity, DistanceLoadDialog.Factory.fromLoadRecord(load));
        DistanceLoadDialog edit = Fixtures.rotate(controller);
        dialog = (AlertDialog) edit.requireDialog();
        vi = edit.getVi();
        // The reopened dialog shows the stored 5000 N/m as 5.0 kN/m, in double formatting rather
        // than as it was typed.
        assertEquals("5.0", vi.getTxtEndLoad().getText().toString());
        // On the 4 m beam, 1 m and 3 m become fractions 0.25 and 0.75, and 2 and 6 kN/m become
        // 2000 and 6000 N/m.
        vi.getTxtStartDist().setText("1");
        vi.getTxtEndDist().setText("3");
        vi.getTxtStartLoad().setText("2");
        vi.getTxtEndLoad().setText("6");
        vi.passwordInput.setText("90");
        clickOk(dialog);

        // The edit updates the same record in place, so the list still holds one load.
        assertEquals(1, UiHelper.getStash().getDistributedLoads().size());
        assertLoad(load, 0.25, 0.75, 2000.0, 6000.0);
        assertEquals(90.0, load.getAngle(), 1e-9);
    }

    /** Distances typed in reverse order are swapped, and those beyond the member are clamped to it. */
    @Test
    public void reversedAndOutOfRangeDistancesAreSortedAndClamped() {
        DistanceLoadDialog add = DistanceLoadDialog.Factory.forElement(member, 1.0);
        AlertDialog dialog = show(activity, add);
        // 6 m and 2 m are swapped to 2 m and 6 m; then 6 m is clamped to the 4 m length, giving
        // fractions 2 / 4 = 0.5 and 1.0.
        add.getVi().getTxtStartDist().setText("6");
        add.getVi().getTxtEndDist().setText("2");
        clickOk(dialog);

        // The load fields keep what the dialog put in them, which this assertion shows to be 10
        // kN/m, stored as 10000 N/m.
        assertLoad(UiHelper.getStash().getDistributedLoads().get(0), 0.5, 1.0, 10000.0, 10000.0);
    }
}
