/*
 * Exercises the hinge-distance dialog in a Robolectric activity on the beam that
 * Fixtures.beam("0") builds. The assertions show this beam to be 4 m long, since a fraction of
 * 0.25 is displayed as "1.0000". Each test starts from a named stash and a tracked activity
 * controller. It opens a dialog with Fixtures.show, types or keys values, presses OK through
 * clickOk, and reads the hinges back from UiHelper.getStash(). tearDown must call Cleanup.closeAll
 * so that the static stash, threads and activities do not carry over into the next test.
 */
package app.calc.dialog;

import static app.colors.Fixtures.clickOk;
import static app.colors.Fixtures.show;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.InternalHinge;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DistanceDialogFragmentTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private FrameMember member;

    @Before
    public void setUp() {
        Fixtures.stash("DistanceDialogTest");
        member = Fixtures.beam("0");
        // Registering the controller with Cleanup is what lets closeAll destroy this activity
        // after the test.
        controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /**
     * Builds an add dialog for the member, seeded with a position given as a fraction of its
     * length; on the 4 m beam, 0.25 is shown as 1.0000 m.
     */
    private static DistanceDialogFragment forNewHinge(FrameMember member, double fraction) {
        DistanceDialogFragment fragment = new DistanceDialogFragment();
        fragment.setMember(member);
        fragment.setInitialValue(fraction);
        return fragment;
    }

    /** A hinge is added at a typed length, then moved by a typed fraction of the member; both dialogs are rotated while open. */
    @Test
    public void addsAndEditsInternalHinge() {
        show(activity, forNewHinge(member, 0.25));
        // From here on the test works through the fragment that Fixtures.rotate returns, so the
        // typed value and OK go through the dialog as restored after the rotation.
        DistanceDialogFragment add = Fixtures.rotate(controller);
        AlertDialog dialog = (AlertDialog) add.requireDialog();
        assertEquals("1.0000", add.getDistanceInput().getText().toString());
        // A typed 3 m on the 4 m beam is stored as the fraction 3 / 4 = 0.75.
        add.getDistanceInput().setText("3");
        clickOk(dialog);

        // The hinge is placed on element 1, the id of the fixture beam, in the shared stash the
        // dialog writes to.
        InternalHinge hinge = UiHelper.getStash().getHinges().get(0);
        assertEquals(1, hinge.getElementId());
        assertEquals(0.75, hinge.getDistance(), 1e-9);

        // Shown on controller.get(), the activity that exists after the rotation, rather than on
        // the activity field captured in setUp.
        show(controller.get(), DistanceDialogFragment.FACTORY.create(hinge));
        DistanceDialogFragment edit = Fixtures.rotate(controller);
        dialog = (AlertDialog) edit.requireDialog();
        // With the switch on, the field shows the fraction (0.7500 instead of 3.0000 m), and a
        // typed value is read as a fraction too.
        edit.getUnitSwitch().setChecked(true);
        assertEquals("0.7500", edit.getDistanceInput().getText().toString());
        edit.getDistanceInput().setText("0.5");
        clickOk(dialog);

        // The edit changes the same hinge object in place instead of adding a second hinge.
        assertEquals(1, UiHelper.getStash().getHinges().size());
        assertEquals(0.5, hinge.getDistance(), 1e-9);
    }

    /** The starting length is shown in the display unit, so OK without an edit keeps the hinge. */
    @Test
    public void initialLengthIsShownInDisplayUnit() {
        // commit writes synchronously, so the unit is already set when the dialog reads it.
        UiHelper.getPreferences().edit().putString("pref_length_unit", "ft").commit();
        InternalHinge hinge = new InternalHinge(1, 0.5);
        UiHelper.getStash().getHinges().add(hinge);

        DistanceDialogFragment edit = DistanceDialogFragment.FACTORY.create(hinge);
        clickOk(show(activity, edit));

        // In feet, 2 m is shown rounded to four decimals and does not convert back exactly, so the
        // check allows 1e-4 instead of 1e-9.
        assertEquals(0.5, hinge.getDistance(), 1e-4);
    }

    /** A typed length beyond the member is refused; a keypad value beyond it is clamped. */
    @Test
    public void lengthsBeyondMemberAreRefusedOrClamped() {
        DistanceDialogFragment add = forNewHinge(member, 0.0);
        show(activity, add);
        add.getDistanceInput().setText("");
        // Appending one key runs the input filter; 5 m is beyond the 4 m member, so the key is
        // dropped and the field stays empty.
        add.getDistanceInput().getText().append("5");
        assertEquals("", add.getDistanceInput().getText().toString());

        // The keypad's 9 is not refused but clamped to the member length, giving 4.0000 m and
        // putting the seek bar at its end, 100.
        Fixtures.keypad(activity, add.getCalcButton(), R.id.keypad9);

        assertEquals("4.0000", add.getDistanceInput().getText().toString());
        assertEquals(100, add.getSeekbar().getProgress());
    }
}
