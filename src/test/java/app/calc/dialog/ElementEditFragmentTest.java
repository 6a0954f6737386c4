/*
 * Checks the point-load dialog on the 4 m fixture beam. The load is typed in kN and stored in N,
 * the angle is in degrees, and the distance is typed in m and stored as a fraction of the member
 * length. One test adds a load and then edits it through a dialog rotated while open. The other
 * drives the angle and distance keypads and the per-key input filters. The type helper appends one
 * key at a time, so a key that would push a field out of range is dropped on its own while the
 * earlier keys stay.
 */
package app.calc.dialog;

import static app.colors.Fixtures.clickOk;
import static app.colors.Fixtures.show;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.binding.CircularSwitchBinding;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.PointLoad;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ElementEditFragmentTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private FrameMember member;

    @Before
    public void setUp() {
        Fixtures.stash("ElementEditFragmentTest");
        member = Fixtures.beam("0");
        controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** Types key by key, so each keystroke passes the field's input filter as on a device. */
    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) field.getText().append(key);
    }

    /** A point load (kN, degrees) is added at the tapped fraction, then moved and changed, the edit dialog rotated while open. */
    @Test
    public void addsAndEditsPointLoad() {
        // Seeded at 0.25 of the 4 m member, which the distance field shows as 1.0000 m.
        ElementEditFragment add = ElementEditFragment.Factory.createForMember(member, 0.25);
        AlertDialog dialog = show(activity, add);
        assertEquals("1.0000", add.getVi().getTxtDist().getText().toString());
        // Only the load is typed, so the angle keeps its default, which the assertion below shows
        // to be 90 degrees.
        add.getVi().getTxtLoad().setText("12");
        clickOk(dialog);

        PointLoad load = UiHelper.getStash().getPointLoads().get(0);
        assertEquals(1, load.getElementId());
        assertEquals(0.25, load.getPosition(), 1e-9);
        // 12 kN is stored as 12000 N.
        assertEquals(12000.0, load.getLoad(), 1e-9);
        assertEquals(90.0, load.getAngle(), 1e-9);

        show(activity, ElementEditFragment.Factory.createForLoad(load));
        ElementEditFragment edit = Fixtures.rotate(controller);
        dialog = (AlertDialog) edit.requireDialog();
        // The stored 12000 N is shown back as 12.0 kN.
        assertEquals("12.0", edit.getVi().getTxtLoad().getText().toString());
        // 3 m on the 4 m member moves the load to the fraction 0.75; inputText holds the angle in
        // degrees.
        edit.getVi().getTxtDist().setText("3");
        edit.getVi().inputText.setText("30");
        clickOk(dialog);

        assertEquals(1, UiHelper.getStash().getPointLoads().size());
        assertEquals(0.75, load.getPosition(), 1e-9);
        assertEquals(30.0, load.getAngle(), 1e-9);
        // The load field was not touched during the edit, so the magnitude stays at 12000 N.
        assertEquals(12000.0, load.getLoad(), 1e-9);
    }

    /**
     * The angle keypad wraps its value into 0..360 and turns the dial; the distance keypad
     * fills the field and the seek bar; typed angles above 360 and distances beyond the member
     * are refused key by key; an emptied load field reads as 0.
     */
    @Test
    public void keypadsFillFieldsAndRangesHold() {
        ElementEditFragment add = ElementEditFragment.Factory.createForMember(member, 0.5);
        AlertDialog dialog = show(activity, add);
        CircularSwitchBinding vi = add.getVi();

        // The keys sign, 9 and 0 give -90, which wraps into 0..360 as -90 + 360 = 270; the dial is
        // turned to the same angle.
        Fixtures.keypad(activity, vi.backButton, R.id.keypadSign, R.id.keypad9, R.id.keypad0);
        assertEquals("270.0", vi.inputText.getText().toString());
        assertEquals(270f, vi.circularSeekBar.getLoadAngle(), 1e-3f);

        // 3 m out of 4 m puts the seek bar at 3 / 4 of 100 = 75; the keypad writes the field as
        // 3.0, not in four-decimal form.
        Fixtures.keypad(activity, vi.getBtnCalcDist(), R.id.keypad3);
        assertEquals("3.0", vi.getTxtDist().getText().toString());
        assertEquals(75, vi.getSeekDist().getProgress());

        vi.inputText.getText().clear();
        // "4" and "40" pass the filter, but "400" is above 360, so only the third key is dropped.
        type(vi.inputText, "400");
        assertEquals("40", vi.inputText.getText().toString());
        vi.getTxtDist().getText().clear();
        // 5 m exceeds the 4 m member and is refused; the 2 typed next is accepted and is stored
        // below as 0.5.
        type(vi.getTxtDist(), "5");
        assertEquals("", vi.getTxtDist().getText().toString());
        type(vi.getTxtDist(), "2");
        // Left empty, the load field is read as 0 on OK rather than being refused.
        vi.getTxtLoad().getText().clear();
        clickOk(dialog);

        PointLoad load = UiHelper.getStash().getPointLoads().get(0);
        assertEquals(40.0, load.getAngle(), 1e-9);
        assertEquals(0.5, load.getPosition(), 1e-9);
        assertEquals(0.0, load.getLoad(), 1e-9);
    }
}
