/*
 * Checks the moment dialog on the 4 m fixture beam. Its fields are found by id on the AlertDialog.
 * The assertions show that emailInput holds the distance, nameInput the magnitude in kN·m (stored
 * in N·m), syncSwitch the sign, and wifiSwitch whether the distance is given as a fraction of the
 * member length. The snackbar fixture is installed before the activity is built. The undo test
 * then invokes the caught action and checks both the stash and the saved copy.
 */
package app.calc.dialog;

import static app.colors.Fixtures.clickOk;
import static app.colors.Fixtures.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.Moment;

import com.google.android.material.materialswitch.MaterialSwitch;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadDialogFragmentTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private FrameMember member;
    /**
     * The snackbar caught by the fixture; the undo test calls its action directly.
     */
    private Fixtures.Bar undoBar;

    @Before
    public void setUp() {
        Fixtures.stash("LoadDialogFragmentTest");
        member = Fixtures.beam("0");
        undoBar = Fixtures.catchSnackbars();
        controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    private static TextView field(AlertDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * A moment (kN·m) is added at the tapped fraction with the direction switch off, then
     * edited, the dialog rotated while open: the switch on, the distance given relative to the
     * member length.
     */
    @Test
    public void addsAndEditsMoment() {
        AlertDialog dialog = show(activity, LoadDialogFragment.Factory.create(member, 0.5));
        // Seeded at 0.5 of the 4 m member, which shows as 2.0000 m.
        assertEquals("2.0000", field(dialog, R.id.emailInput).getText().toString());
        field(dialog, R.id.nameInput).setText("8");
        ((MaterialSwitch) dialog.findViewById(R.id.syncSwitch)).setChecked(false);
        clickOk(dialog);

        Moment moment = UiHelper.getStash().getMoments().get(0);
        assertEquals(1, moment.getElementId());
        assertEquals(0.5, moment.getPosition(), 1e-9);
        assertEquals(-8000.0, moment.getMagnitude(), 1e-9);

        show(activity, LoadDialogFragment.Factory.fromLoad(moment));
        dialog = (AlertDialog) Fixtures.rotate(controller).requireDialog();
        MaterialSwitch direction = dialog.findViewById(R.id.syncSwitch);
        // A negative stored moment reopens with the direction switch off.
        assertFalse(direction.isChecked());
        direction.setChecked(true);
        ((MaterialSwitch) dialog.findViewById(R.id.wifiSwitch)).setChecked(true);
        assertEquals("0.5000", field(dialog, R.id.emailInput).getText().toString());
        field(dialog, R.id.emailInput).setText("0.25");
        clickOk(dialog);

        assertEquals(1, UiHelper.getStash().getMoments().size());
        assertEquals(0.25, moment.getPosition(), 1e-9);
        // Turning the direction switch on made the magnitude positive again.
        assertEquals(8000.0, moment.getMagnitude(), 1e-9);
    }

    /** The added moment is saved at once; the snackbar's Undo removes it and saves again. */
    @Test
    public void snackbarUndoRemovesMomentAndSaves() {
        AlertDialog dialog = show(activity, LoadDialogFragment.Factory.create(member, 0.5));
        // OK with the fields as the dialog fills them; only the number of moments is checked here.
        clickOk(dialog);
        // Fixtures.saved reads the persisted model rather than the stash, so this shows the add
        // was saved immediately.
        assertEquals(1, Fixtures.saved().getMoments().size());

        // Calls the undo action as a tap would, using a throwaway view because the action takes
        // one.
        undoBar.action.invoke(new View(activity));
        assertEquals(0, UiHelper.getStash().getMoments().size());
        assertEquals(0, Fixtures.saved().getMoments().size());
    }
}
