package app.calc.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.Moment;
import app.structure.Node;
import app.structure.ProjectStorage;
import app.structure.StructureModel;

import com.google.android.material.materialswitch.MaterialSwitch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadDialogFragmentTest {
    private AppCompatActivity activity;
    private FrameMember member;
    private Function1<? super View, Unit> undoBar;

    @Before
    public void setUp() {
        UiHelper.setAppContext(RuntimeEnvironment.getApplication());
        UiHelper.stash = new StructureModel();
        StructureModel stash = UiHelper.getStash();
        stash.setName("LoadDialogFragmentTest");
        stash.getNodes().add(new Node(1, 0.0, 0.0));
        stash.getNodes().add(new Node(2, 4.0, 0.0));
        member = new FrameMember(1, 1, 2, "0");
        stash.getFrames().add(member);
        ScaleHolder.INSTANCE.setSnackbarHandler((message, label, action) -> {
            undoBar = action;
            return Unit.INSTANCE;
        });
        ActivityController<AppCompatActivity> controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class));
        controller.get().setTheme(R.style.Theme_Frame2D);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    private AlertDialog show(LoadDialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.requireDialog();
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView field(AlertDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * Job 5: a moment (kN·m) is added at the tapped fraction with the direction switch off, then
     * edited: the switch on, the distance given relative to the member length.
     */
    @Test
    public void addsAndEditsMoment() {
        AlertDialog dialog = show(LoadDialogFragment.Factory.create(member, 0.5));
        assertEquals("2.0000", field(dialog, R.id.emailInput).getText().toString());
        field(dialog, R.id.nameInput).setText("8");
        ((MaterialSwitch) dialog.findViewById(R.id.syncSwitch)).setChecked(false);
        clickOk(dialog);

        Moment moment = UiHelper.getStash().getMoments().get(0);
        assertEquals(1, moment.getElementId());
        assertEquals(0.5, moment.getPosition(), 1e-9);
        assertEquals(-8000.0, moment.getMagnitude(), 1e-9);

        dialog = show(LoadDialogFragment.Factory.fromLoad(moment));
        MaterialSwitch direction = dialog.findViewById(R.id.syncSwitch);
        assertFalse(direction.isChecked());
        direction.setChecked(true);
        ((MaterialSwitch) dialog.findViewById(R.id.wifiSwitch)).setChecked(true);
        assertEquals("0.5000", field(dialog, R.id.emailInput).getText().toString());
        field(dialog, R.id.emailInput).setText("0.25");
        clickOk(dialog);

        assertEquals(1, UiHelper.getStash().getMoments().size());
        assertEquals(0.25, moment.getPosition(), 1e-9);
        assertEquals(8000.0, moment.getMagnitude(), 1e-9);
    }

    /** Job 7: the added moment is saved at once; the snackbar's Undo removes it and saves again. */
    @Test
    public void snackbarUndoRemovesMomentAndSaves() {
        AlertDialog dialog = show(LoadDialogFragment.Factory.create(member, 0.5));
        clickOk(dialog);
        assertEquals(1, savedMomentCount());

        undoBar.invoke(new View(activity));
        assertEquals(0, UiHelper.getStash().getMoments().size());
        assertEquals(0, savedMomentCount());
    }

    private static int savedMomentCount() {
        StructureModel live = UiHelper.getStash();
        UiHelper.stash = new StructureModel();
        ProjectStorage.loadProject(live.getName());
        int count = UiHelper.getStash().getMoments().size();
        UiHelper.stash = live;
        return count;
    }
}
