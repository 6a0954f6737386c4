/*
 * Starts MainActivity on the saved beam of MainActivityTest and fixes the view transform, so world
 * metres map to known screen points. It then drives ViewControl with taps, or with raw
 * MotionEvents for a drag, in each add and delete ViewState. Checks are made on the shared stash
 * and on the dialog fragment each tap opens, sometimes after filling that dialog in and pressing
 * OK. waitFor polls the main looper until the background analysis reports. tearDown lets the last
 * snackbar time out and then finishes the activities.
 */
package app.ui.actionmode;

import static app.colors.Fixtures.clickOk;
import static app.colors.Fixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.calc.dialog.AngleDialogFragment;
import app.calc.dialog.DistanceDialogFragment;
import app.calc.dialog.PointDialog;
import app.calc.dialog.RotationDialog;
import app.colors.UiHelper;
import app.structure.FixedSupport;
import app.structure.FrameMember;
import app.structure.HingeSupport;
import app.structure.InternalHinge;
import app.structure.Node;
import app.structure.RollerSupport;
import app.structure.RotationLockSupport;
import app.structure.StructureModel;
import app.structure.TrussMember;
import app.view.ViewState;
import geometry.AffineTransform;
import geometry.Point2D;
import np.com.avinab.fea.ui.ViewControl;
import np.com.softwel.swframe2d.MainActivity;
import np.com.softwel.swframe2d.MainActivityTest;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Taps in each add and delete state on the beam of MainActivityTest (nodes 1 at (0,0) and 2 at
 * (4,0), member 1 between them, 10 kN at mid-span), drawn at 100 px per metre with a 1 m grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class CanvasTapTest {
    private MainActivity activity;
    private ViewControl viewControl;
    private StructureModel stash;

    /**
     * The flag goes to MainActivityTest.saveBeam. Only the support test passes false.
     */
    private void start(boolean supported) {
        // The shared model is replaced before the beam is saved and the activity starts.
        UiHelper.stash = new StructureModel();
        MainActivityTest.saveBeam(supported);
        activity = MainActivityTest.start();
        viewControl = activity.getViewControl();
        // Scale first, then translate: world (x, y) maps to screen (100 + 100x, 800 − 100y). For
        // example, (4, 0) is at (500, 800) and (2, 1) is at (300, 700). The minus sign turns world
        // y upward on the screen.
        viewControl.setTransform(AffineTransform.translation(100.0, 800.0).multiply(AffineTransform.scale(100.0, -100.0)));
        stash = UiHelper.getStash();
    }

    /** The last snackbar is let time out first, so none stays current for the next test. */
    @After
    public void tearDown() {
        // Idling the main looper for 3 s lets the snackbar's timeout run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivityTest.finishActivities();
    }

    private boolean tap(ViewState state, double x, double y) {
        viewControl.setState(state);
        // handleTouchAt reports whether the tap hit something. The idle that follows runs posted
        // work, such as showing a dialog.
        boolean handled = viewControl.handleTouchAt(viewControl.toScreen(new Point2D(x, y)));
        idle();
        return handled;
    }

    /** The dialog the last tap opened. */
    private DialogFragment dialog() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // This assumes the tap added a fragment. If it did not, the cast fails, or an earlier
        // dialog is returned.
        return (DialogFragment) fragments.get(fragments.size() - 1);
    }

    private void touch(long time, int action, Point2D world) {
        Point2D pt = viewControl.toScreen(world);
        // Down time 0 and meta state 0. The event time in milliseconds sets the timing the view
        // sees between down, moves and up.
        MotionEvent event = MotionEvent.obtain(0, time, action, (float) pt.getXComponent(), (float) pt.getYComponent(), 0);
        viewControl.dispatchTouchEvent(event);
    }

    private static void assertAt(double x, double y, Node node) {
        // The positions pass through the screen transform, so a small tolerance is used.
        assertEquals(x, node.getPosition().getXComponent(), 1e-9);
        assertEquals(y, node.getPosition().getYComponent(), 1e-9);
    }

    /** A node added on a grid point, one moved by its dialog, one dragged in an add state. */
    @Test
    public void addAndMoveNodes() {
        start(true);
        // A grid point with nothing on it adds the node straight away, at index 2 after the beam's
        // two nodes.
        assertTrue(tap(ViewState.ADD_NODE, 2.0, 1.0));
        assertAt(2.0, 1.0, stash.getNodes().get(2));

        // In ADD_NODE, a tap on the existing node at (4, 0) opens a move dialog instead of adding
        // a node, so the count stays 3.
        tap(ViewState.ADD_NODE, 4.0, 0.0);
        PointDialog move = (PointDialog) dialog();
        move.getTxtY().setText("1");
        clickOk(move);
        assertEquals(3, stash.getNodes().size());
        assertAt(4.0, 1.0, stash.getNodes().get(1));

        Node node = stash.getNodes().get(0);
        tap(ViewState.NONE, 0.0, 0.0);
        viewControl.setState(ViewState.ADD_MOMENT_LOAD);
        // The drop at (1.0, 1.1) settles on (1, 1). At xhdpi, 0.1 m is 10 px, which is 5 dp, well
        // within the 30 dp snap.
        touch(0, MotionEvent.ACTION_DOWN, new Point2D(0.0, 0.0));
        touch(200, MotionEvent.ACTION_MOVE, new Point2D(0.5, 0.5));
        touch(400, MotionEvent.ACTION_MOVE, new Point2D(1.0, 1.1));
        touch(1400, MotionEvent.ACTION_UP, new Point2D(1.0, 1.1));
        assertAt(1.0, 1.0, node);
        // A single undo restores (0, 0), so the whole drag is recorded as one step.
        stash.getUndoStack().undo();
        assertAt(0.0, 0.0, node);
    }

    /**
     * A tap 35 dp from the nearest grid point (the snap reaches 30 dp) is a tap on nothing,
     * which opens the node dialog for typed coordinates.
     */
    @Test
    public void tapOffTheGridAddsNodeAtTypedCoordinates() {
        start(true);
        // The nearest grid point is (2, 2). The tap is √0.5 ≈ 0.707 m away, which is 70.7 px or
        // about 35 dp at xhdpi.
        tap(ViewState.ADD_NODE, 2.5, 2.5);
        PointDialog add = (PointDialog) dialog();
        add.getTxtX().setText("2.25");
        add.getTxtY().setText("3.5");
        clickOk(add);
        assertEquals(3, stash.getNodes().size());
        assertAt(2.25, 3.5, stash.getNodes().get(2));
    }

    /** Two node taps add a frame member, then a truss member, with the default section. */
    @Test
    public void addFrameAndTrussMembers() {
        start(true);
        stash.getNodes().add(new Node(3, 2.0, 3.0));
        // The first node tap only selects node 1. The second tap, on node 3, completes frame 1–3.
        tap(ViewState.ADD_FRAME_ELEMENT, 0.0, 0.0);
        assertTrue(stash.getNodes().get(0).isSelected());
        tap(ViewState.ADD_FRAME_ELEMENT, 2.0, 3.0);
        // The truss starts at node 3, the last node tapped, and ends at node 2.
        tap(ViewState.ADD_TRUSS_ELEMENT, 2.0, 3.0);
        tap(ViewState.ADD_TRUSS_ELEMENT, 4.0, 0.0);

        // Index 1 because the beam's own frame is at index 0.
        FrameMember frame = stash.getFrames().get(1);
        assertEquals(1, frame.getStartElement().getId());
        assertEquals(3, frame.getEndElement().getId());
        assertEquals("0", frame.getSectionId());
        TrussMember truss = stash.getTrusses().get(0);
        assertEquals(3, truss.getStartElement().getId());
        assertEquals(2, truss.getEndElement().getId());
        assertNull(stash.findSelectedItem());
    }

    /** Each support type, the roller with its typed angle; a support deleted; a support displacement set. */
    @Test
    public void placeDeleteAndDisplaceSupports() {
        start(false);
        tap(ViewState.ADD_FIXED_SUPPORT, 0.0, 0.0);
        assertTrue(stash.findSupport(1) instanceof FixedSupport);
        // A second support on the same node replaces the first one's type.
        tap(ViewState.ADD_HINGE_SUPPORT, 0.0, 0.0);
        assertTrue(stash.findSupport(1) instanceof HingeSupport);
        tap(ViewState.ADD_ROTATION_LOCK_SUPPORT, 4.0, 0.0);
        assertTrue(stash.findSupport(2) instanceof RotationLockSupport);

        // The roller is placed only after its angle dialog is confirmed. It replaces the rotation
        // lock at node 2.
        tap(ViewState.ADD_ROLLER_SUPPORT, 4.0, 0.0);
        AngleDialogFragment angle = (AngleDialogFragment) dialog();
        angle.getTxtAngle().setText("30");
        clickOk(angle);
        assertEquals(30.0, ((RollerSupport) stash.findSupport(2)).getAngle(), 0.0);

        tap(ViewState.DELETE_SUPPORT, 4.0, 0.0);
        assertNull(stash.findSupport(2));

        int fragments = activity.getSupportFragmentManager().getFragments().size();
        // Node 2 has no support after the deletion, so the tap is not handled and no dialog
        // fragment is added.
        assertFalse(tap(ViewState.ADD_SUPPORT_DISPLACEMENT, 4.0, 0.0));
        assertEquals(fragments, activity.getSupportFragmentManager().getFragments().size());
        tap(ViewState.ADD_SUPPORT_DISPLACEMENT, 0.0, 0.0);
        RotationDialog displacement = (RotationDialog) dialog();
        // The typed 10 is stored as 0.01, a thousandth of the input.
        displacement.getVi().getTxtDispX().setText("10");
        clickOk(displacement);
        assertEquals(0.01, stash.findSupport(1).getDx(), 1e-12);
    }

    /** A member tap adds a hinge at the tapped point; a tap on the hinge edits it. */
    @Test
    public void addAndEditInternalHinge() {
        start(true);
        tap(ViewState.ADD_INTERNAL_HINGE, 1.0, 0.0);
        DistanceDialogFragment add = (DistanceDialogFragment) dialog();
        // The dialog shows the tapped distance in metres, 1 of the 4 m span. It is stored as the
        // fraction 0.25.
        assertEquals("1.0000", add.getDistanceInput().getText().toString());
        clickOk(add);
        InternalHinge hinge = stash.getHinges().get(0);
        assertEquals(1, hinge.getElementId());
        assertEquals(0.25, hinge.getDistance(), 1e-9);

        // A tap on the existing hinge edits that same object. Typing 3 gives 3/4 = 0.75, and no
        // second hinge is added.
        tap(ViewState.ADD_INTERNAL_HINGE, 1.0, 0.0);
        DistanceDialogFragment edit = (DistanceDialogFragment) dialog();
        edit.getDistanceInput().setText("3");
        clickOk(edit);
        assertEquals(1, stash.getHinges().size());
        assertEquals(0.75, hinge.getDistance(), 1e-9);
    }

    /**
     * Each load dialog opens from a tap in its state and adds its load there; a tap on the
     * load then opens it for editing, so OK adds nothing.
     */
    @Test
    public void addAndEditEachLoad() {
        start(true);
        tap(ViewState.ADD_NODE_LOAD, 4.0, 0.0);
        clickOk(dialog());
        assertEquals(2, stash.getNodeLoads().get(0).getNodeId());
        tap(ViewState.ADD_POINT_LOAD, 3.0, 0.0);
        clickOk(dialog());
        // Index 1 because the beam's mid-span 10 kN load is already at index 0. The tap at x = 3
        // gives 3/4 = 0.75.
        assertEquals(0.75, stash.getPointLoads().get(1).getPosition(), 1e-9);
        tap(ViewState.ADD_MOMENT_LOAD, 1.0, 0.0);
        clickOk(dialog());
        assertEquals(0.25, stash.getMoments().get(0).getPosition(), 1e-9);
        tap(ViewState.ADD_DISTRIBUTED_LOAD, 1.0, 0.0);
        clickOk(dialog());
        assertEquals(1, stash.getDistributedLoads().get(0).getElementId());

        // These points hit the loads just added. The unchanged counts show that each OK edited a
        // load instead of adding one.
        tap(ViewState.ADD_NODE_LOAD, 4.0, 1.0);
        clickOk(dialog());
        tap(ViewState.ADD_POINT_LOAD, 3.0, 0.5);
        clickOk(dialog());
        tap(ViewState.ADD_MOMENT_LOAD, 1.0, 0.0);
        clickOk(dialog());
        tap(ViewState.ADD_DISTRIBUTED_LOAD, 2.5, 0.05);
        clickOk(dialog());
        assertEquals(1, stash.getNodeLoads().size());
        assertEquals(2, stash.getPointLoads().size());
        assertEquals(1, stash.getMoments().size());
        assertEquals(1, stash.getDistributedLoads().size());
    }

    /** Deleting a support fails the analysis; the snackbar's Undo restores it and the analysis runs again. */
    @Test
    public void snackbarUndoRevertsTappedChangeAndAnalysisFollows() throws InterruptedException {
        start(true);
        // The first analysis must finish, so the failure message can only come from the deletion.
        waitFor(() -> stash.isSolved());
        tap(ViewState.DELETE_SUPPORT, 4.0, 0.0);
        assertNull(stash.findSupport(2));
        waitFor(() -> "Analysis Failed! Check Model.".equals(viewControl.getStatusMessage()));

        // snackbar_action is the Material library's id for the snackbar's action button, here
        // Undo.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertTrue(stash.findSupport(2) instanceof RollerSupport);
        waitFor(() -> viewControl.getStatusMessage().isEmpty());
        assertTrue(stash.isSolved());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 300 polls of 10 ms, about 3 s. Each poll idles the main looper so posted analysis
        // results are delivered.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
