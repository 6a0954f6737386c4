package app.calc.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.colors.Cleanup;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.ProjectStorage;
import app.structure.StructureModel;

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
public class PointDialogTest {
    private AppCompatActivity activity;
    private Function1<? super View, Unit> undoBar;

    @Before
    public void setUp() {
        UiHelper.setAppContext(RuntimeEnvironment.getApplication());
        UiHelper.stash = new StructureModel();
        UiHelper.getStash().setName("PointDialogTest");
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

    private AlertDialog show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.requireDialog();
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 1: a node is added at typed coordinates, then moved by the dialog opened on it. */
    @Test
    public void addsNodeAtTypedCoordinatesAndMovesIt() {
        PointDialog add = new PointDialog();
        AlertDialog dialog = show(add);
        add.getTxtX().setText("2");
        add.getTxtY().setText("3.5");
        clickOk(dialog);

        Node node = UiHelper.getStash().getNodes().get(0);
        assertEquals(2.0, node.getPosition().getX(), 1e-9);
        assertEquals(3.5, node.getPosition().getY(), 1e-9);

        PointDialog move = PointDialog.Factory.forPoint(node.getId());
        dialog = show(move);
        assertEquals("2.0", move.getTxtX().getText().toString());
        move.getTxtY().setText("-1");
        clickOk(dialog);

        assertEquals(1, UiHelper.getStash().getNodes().size());
        assertEquals(2.0, node.getPosition().getX(), 1e-9);
        assertEquals(-1.0, node.getPosition().getY(), 1e-9);
    }

    /** Job 6: the keypad button next to a field writes the typed number into it; empty fields read as 0. */
    @Test
    public void keypadFillsFieldAndEmptyFieldCountsAsZero() {
        PointDialog add = new PointDialog();
        AlertDialog dialog = show(add);
        add.getBtnCalcX().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AnglePickerDialog keypad = (AnglePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        AlertDialog keys = (AlertDialog) keypad.requireDialog();
        keys.findViewById(R.id.keypad7).performClick();
        keys.findViewById(R.id.keypadPoint).performClick();
        keys.findViewById(R.id.keypad5).performClick();
        clickOk(keys);
        assertEquals("7.5", add.getTxtX().getText().toString());

        clickOk(dialog);
        Node node = UiHelper.getStash().getNodes().get(0);
        assertEquals(7.5, node.getPosition().getX(), 1e-9);
        assertEquals(0.0, node.getPosition().getY(), 1e-9);
    }

    /** Job 7: the change is saved at once, and the snackbar's Undo takes it back, saved again. */
    @Test
    public void snackbarUndoRevertsAndEachChangeIsSaved() {
        PointDialog add = new PointDialog();
        AlertDialog dialog = show(add);
        add.getTxtX().setText("1");
        add.getTxtY().setText("1");
        clickOk(dialog);
        assertEquals(1, savedNodeCount());

        undoBar.invoke(new View(activity));
        assertEquals(0, UiHelper.getStash().getNodes().size());
        assertEquals(0, savedNodeCount());
    }

    private static int savedNodeCount() {
        StructureModel live = UiHelper.getStash();
        UiHelper.stash = new StructureModel();
        ProjectStorage.loadProject(live.getName());
        int count = UiHelper.getStash().getNodes().size();
        UiHelper.stash = live;
        return count;
    }
}
