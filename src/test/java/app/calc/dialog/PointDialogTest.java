/*
 * Checks the node dialog: a node is added at typed coordinates, moved through a dialog opened by
 * its id, filled from the keypad, and undone through the snackbar. An empty coordinate is read as
 * 0. Each change is saved immediately, and the undo saves again, which Fixtures.saved shows. The
 * snackbar fixture is installed in setUp before the activity is built.
 */
package app.calc.dialog;

import static app.colors.Fixtures.clickOk;
import static app.colors.Fixtures.show;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.structure.Node;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PointDialogTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * The snackbar caught by the fixture; the undo test calls its action directly.
     */
    private Fixtures.Bar undoBar;

    @Before
    public void setUp() {
        Fixtures.stash("PointDialogTest");
        undoBar = Fixtures.catchSnackbars();
        controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** A node is added at typed coordinates, then moved by the dialog opened on it, rotated while open. */
    @Test
    public void addsNodeAtTypedCoordinatesAndMovesIt() {
        PointDialog add = new PointDialog();
        AlertDialog dialog = show(activity, add);
        add.getTxtX().setText("2");
        add.getTxtY().setText("3.5");
        clickOk(dialog);

        Node node = UiHelper.getStash().getNodes().get(0);
        assertEquals(2.0, node.getPosition().getX(), 1e-9);
        assertEquals(3.5, node.getPosition().getY(), 1e-9);

        // The move dialog is built from the node id, not the node object, and has to find the node
        // in the stash.
        show(activity, PointDialog.Factory.forPoint(node.getId()));
        PointDialog move = Fixtures.rotate(controller);
        dialog = (AlertDialog) move.requireDialog();
        // The dialog shows the stored x in double form, "2.0", so the unchanged x survives the
        // rotation.
        assertEquals("2.0", move.getTxtX().getText().toString());
        // A negative coordinate is accepted; x is left as shown.
        move.getTxtY().setText("-1");
        clickOk(dialog);

        // The node is moved in place rather than added again.
        assertEquals(1, UiHelper.getStash().getNodes().size());
        assertEquals(2.0, node.getPosition().getX(), 1e-9);
        assertEquals(-1.0, node.getPosition().getY(), 1e-9);
    }

    /** The keypad button next to a field writes the typed number into it; empty fields read as 0. */
    @Test
    public void keypadFillsFieldAndEmptyFieldCountsAsZero() {
        PointDialog add = new PointDialog();
        AlertDialog dialog = show(activity, add);
        // The keys 7, point and 5 write 7.5 into the x field next to that button.
        Fixtures.keypad(activity, add.getBtnCalcX(), R.id.keypad7, R.id.keypadPoint, R.id.keypad5);
        assertEquals("7.5", add.getTxtX().getText().toString());

        // y is never typed, so on OK it is read as 0.
        clickOk(dialog);
        Node node = UiHelper.getStash().getNodes().get(0);
        assertEquals(7.5, node.getPosition().getX(), 1e-9);
        assertEquals(0.0, node.getPosition().getY(), 1e-9);
    }

    /** The change is saved at once, and the snackbar's Undo takes it back, saved again. */
    @Test
    public void snackbarUndoRevertsAndEachChangeIsSaved() {
        PointDialog add = new PointDialog();
        AlertDialog dialog = show(activity, add);
        add.getTxtX().setText("1");
        add.getTxtY().setText("1");
        clickOk(dialog);
        // One node is in the saved model right after OK.
        assertEquals(1, Fixtures.saved().getNodes().size());

        // Calls the undo action with a throwaway view; both the stash and the saved model lose the
        // node.
        undoBar.action.invoke(new View(activity));
        assertEquals(0, UiHelper.getStash().getNodes().size());
        assertEquals(0, Fixtures.saved().getNodes().size());
    }
}
