/*
 * Starts MainActivity as the launcher does and checks its screen: the startup layout and the
 * loading of the last project, the theme, and mode items with the Back chain. It also covers
 * background analysis and its failure, diagram choice, the zoom buttons and saved view, touch
 * gestures, the About card and the side panel. Its static helpers are shared with
 * MainActivityFilesTest. saveBeam writes the project and names it in the preferences, so it has to
 * run before start when a test needs the beam. start, the menu helpers and waitUntil then drive
 * the activity and drain its main looper. Recorder captures the colours the ViewControl draws, and
 * touch builds the MotionEvents the gesture test feeds in.
 */
package np.com.softwel.swframe2d;

import static app.colors.Fixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import app.binding2.DrawerNavBinding;
import app.colors.Cleanup;
import app.colors.Fixtures;
import app.colors.PaintStyles;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.PointLoad;
import app.structure.ProjectStorage;
import app.structure.StructureModel;
import app.structure.SupportType;
import app.view.ViewState;
import diagram.DiagramType;
import geometry.Point2D;
import np.com.avinab.fea.ui.ViewControl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity started as the launcher starts it, on a simply supported beam saved as project "Beam". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MainActivityTest {
    /**
     * The status message the view shows when the analysis fails; saveBeam(false) produces it by
     * leaving the beam without supports.
     */
    private static final String FAILED = "Analysis Failed! Check Model.";

    @Before
    public void setUp() {
        // The model lives in a static field, so every test starts from a fresh one.
        UiHelper.stash = new StructureModel();
    }

    @After
    public void tearDown() {
        finishActivities();
    }

    /** Nodes 1 (0,0) and 2 (4,0), a frame member, a hinge and a roller, 10 kN at mid-span. */
    public static void saveBeam(boolean supported) {
        // The beam is built in the shared stash, saved, and then the stash is replaced, so a later
        // start must load the project from storage rather than reuse this object.
        StructureModel stash = UiHelper.getStash();
        stash.setName("Beam");
        Fixtures.beam("0");
        // Without supports the analysis fails, which failedAnalysisFromToolbarShowsTheErrors
        // relies on.
        if (supported) {
            stash.setSupport(1, SupportType.HINGE, 0.0);
            stash.setSupport(2, SupportType.ROLLER, 90.0);
        }
        stash.getPointLoads().add(new PointLoad(1, 1, 0.5, 10000.0, 90.0));
        ProjectStorage.saveProject();
        Cleanup.awaitBackground();
        // The save is awaited before the Project preference names Beam, and commit writes
        // synchronously, unlike apply, so both are in place before any activity starts.
        UiHelper.getPreferences().edit().putString("Project", "Beam").commit();
        UiHelper.stash = new StructureModel();
    }

    public static MainActivity start() {
        // setup drives create, start, resume and the first layout. Tracking the controller lets
        // finishActivities close it, and awaiting background work lets the startup load finish
        // before the test reads the stash.
        ActivityController<MainActivity> controller = Cleanup.track(Robolectric.buildActivity(MainActivity.class)).setup();
        Cleanup.awaitBackground();
        return controller.get();
    }

    /** Ends the activities a test started, so none outlives its test. */
    public static void finishActivities() {
        Cleanup.closeAll();
    }

    /** Lets the solver thread and the timers post to the main thread until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 3000 rounds, each a 10 ms sleep followed by idling the main looper, so about
        // 30 seconds in all. The condition is checked before each round, and the final assert
        // fails the test if it never held.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * performIdentifierAction runs the item's handler as a tap would, and idle then drains
     * whatever the handler posted to the main looper.
     */
    static void toolbarItem(MainActivity activity, int id) {
        activity.getRootBinding().toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void drawerItem(MainActivity activity, int id) {
        // Does the same as toolbarItem for the navigation drawer's menu, whose item ids differ
        // from the toolbar's.
        activity.getRootBinding().navigationView.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** The colours of the lines and paths the canvas draws. */
    static final class Recorder extends Canvas {
        final List<Integer> lines = new ArrayList<>();
        final List<Integer> paths = new ArrayList<>();

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines.add(paint.getColor());
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            paths.add(paint.getColor());
        }
    }

    static Recorder draw(ViewControl viewControl) {
        Recorder canvas = new Recorder();
        // drawScene is called directly with the recorder, outside the view's own drawing pass.
        viewControl.drawScene(canvas);
        return canvas;
    }

    /** Toolbar with the drawer toggle, the canvas and its grid, four buttons; the last project is open. */
    @Test
    public void startShowsTheScreenAndOpensTheLastProject() {
        saveBeam(true);
        MainActivity activity = start();
        DrawerNavBinding root = activity.getRootBinding();

        assertEquals(root.toolbar, activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(root.toolbar.getNavigationIcon());
        // A positive width shows the canvas view was laid out, and the grid colour among the
        // recorded lines shows the grid was drawn.
        assertTrue(activity.getViewControl().getWidth() > 0);
        assertTrue(draw(activity.getViewControl()).lines.contains(PaintStyles.instance.gridLinePaint().getColor()));
        assertTrue(activity.getBinding().firstButton.isShown() && activity.getBinding().fourthButton.isShown());
        assertEquals("Beam", UiHelper.getStash().getName());
        assertEquals(2, UiHelper.getStash().getNodes().size());
        // Night mode is expected by default; darkModeOffStartsInDayMode covers the preference
        // turned off.
        int night = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night);
    }

    /** pref_dark_mode off gives the light theme at the next start. */
    @Test
    public void darkModeOffStartsInDayMode() {
        UiHelper.getPreferences().edit().putBoolean("pref_dark_mode", false).commit();
        // Running the Application's onCreate again after the write is what lets the new value take
        // effect before MainActivity starts.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity activity = start();
        int night = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night);
    }

    /** Mode items set the state and the status line; Back closes the drawer, leaves the mode, then exits on a second press. */
    @Test
    public void modeItemsAndBack() {
        MainActivity activity = start();
        ViewControl viewControl = activity.getViewControl();

        // A toolbar mode item and a drawer mode item each replace the current view state and its
        // status message.
        toolbarItem(activity, R.id.addDistributedLoad);
        assertEquals(ViewState.ADD_DISTRIBUTED_LOAD, viewControl.getState());
        assertEquals(activity.getString(R.string.status_add_distributed_load), viewControl.getStatusMessage());
        drawerItem(activity, R.id.navAddFixedSupport);
        assertEquals(ViewState.ADD_FIXED_SUPPORT, viewControl.getState());
        assertEquals(activity.getString(R.string.status_add_support), viewControl.getStatusMessage());

        // The drawer opens without animation. Back then starts the closing animation, which only
        // finishes as the decor view is drawn and the looper advances: here 30 frames of 16 ms,
        // about half a second.
        activity.getRootBinding().drawerLayout.openDrawer(GravityCompat.START, false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        for (int i = 0; i < 30; i++) {
            activity.getWindow().getDecorView().draw(new Canvas());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(activity.getRootBinding().drawerLayout.isDrawerOpen(GravityCompat.START));
        // Closing the drawer uses up that Back press, so the mode is still set.
        assertEquals(ViewState.ADD_FIXED_SUPPORT, viewControl.getState());

        // The next Back leaves the mode and clears the status line. The one after shows the exit
        // prompt without finishing, and only a second press in a row finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(ViewState.NONE, viewControl.getState());
        assertEquals("", viewControl.getStatusMessage());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(activity.getString(R.string.exit_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Analyze from the drawer and the first button solves in the background; the info box and diagrams follow. */
    @Test
    public void analyzeFromDrawerAndButton() throws InterruptedException {
        saveBeam(true);
        MainActivity activity = start();
        StructureModel stash = UiHelper.getStash();
        // The start already solves the beam in the background; that first run is waited out so the
        // solves triggered below are the ones being observed.
        waitUntil(stash::isSolved);
        Cleanup.awaitBackground();
        Node node = stash.getNodes().get(0);
        // With the first node selected, a finished analysis fills the info box with that node's
        // text, which is what the drawer Analyze is awaited on.
        node.setSelected(true);

        // Clearing the flag before each trigger lets waitUntil tell a new solve apart from the
        // earlier one.
        stash.setSolved(false);
        drawerItem(activity, R.id.navAnalyze);
        waitUntil(() -> node.getText().equals(activity.getViewControl().getInfoBox().getText()));
        assertTrue(stash.isSolved());
        assertEquals("", activity.getViewControl().getStatusMessage());
        // The solver singleton holds the diagrams of its last run.
        assertFalse(diagram.FrameSolver.instance.getDiagrams().isEmpty());

        stash.setSolved(false);
        activity.getBinding().firstButton.performClick();
        waitUntil(stash::isSolved);
    }

    /** A failed analysis shows the status line; only the toolbar's Analyze adds the error dialog. */
    @Test
    public void failedAnalysisFromToolbarShowsTheErrors() throws InterruptedException {
        saveBeam(false);
        MainActivity activity = start();
        ViewControl viewControl = activity.getViewControl();
        // The start already analyses the unsupported beam and fails; the status line reports the
        // failure, but no dialog opens.
        waitUntil(() -> FAILED.equals(viewControl.getStatusMessage()));
        assertEquals(null, ShadowDialog.getLatestDialog());

        toolbarItem(activity, R.id.analyze);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message is the solver's error list joined with CRLF, so the list is joined
        // the same way here for the comparison.
        String message = String.join("\r\n", diagram.FrameSolver.instance.getErrors());
        assertFalse(message.isEmpty());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** A diagram chosen in either menu is checked in both, kept in the preferences and drawn. */
    @Test
    public void diagramChoiceFromBothMenus() throws InterruptedException {
        saveBeam(true);
        MainActivity activity = start();
        waitUntil(UiHelper.getStash()::isSolved);
        Menu toolbar = activity.getRootBinding().toolbar.getMenu();
        Menu drawer = activity.getRootBinding().navigationView.getMenu();

        // The toolbar and the drawer each have their own item for a diagram. Choosing one checks
        // its twin in the other menu, stores the type name under ActiveDiagram, and adds paths in
        // the shear colour.
        toolbarItem(activity, R.id.diagramShear);
        assertTrue(toolbar.findItem(R.id.diagramShear).isChecked());
        assertTrue(drawer.findItem(R.id.navDiagramShear).isChecked());
        assertEquals("SHEAR", UiHelper.getPreferences().getString("ActiveDiagram", ""));
        assertTrue(draw(activity.getViewControl()).paths.contains(PaintStyles.instance.shearColor()));

        // Choosing none from the drawer unchecks shear in both menus and removes the shear paths
        // from the drawing.
        drawerItem(activity, R.id.navDiagramNone);
        assertTrue(toolbar.findItem(R.id.diagramNone).isChecked());
        assertFalse(drawer.findItem(R.id.navDiagramShear).isChecked());
        assertEquals(DiagramType.NONE, UiHelper.getStash().getActiveDiagram());
        assertFalse(draw(activity.getViewControl()).paths.contains(PaintStyles.instance.shearColor()));
    }

    /** Fit, zoom-in and zoom-out buttons; the view is saved on pause and restored at the next start. */
    @Test
    public void zoomButtonsAndSavedView() throws InterruptedException {
        saveBeam(true);
        MainActivity activity = start();
        ViewControl viewControl = activity.getViewControl();

        // The second button fits the beam, so its right end at x = 4 lands inside the view's
        // width.
        activity.getBinding().secondButton.performClick();
        Point2D end = viewControl.toScreen(new Point2D(4.0, 0.0));
        assertTrue(end.getXComponent() > 0 && end.getXComponent() < viewControl.getWidth());
        double fitted = viewControl.getZoom();
        // The third button doubles the zoom and the fourth halves it, so a fitted zoom z goes to
        // 2z and back to z; the tolerances are relative, 1e-9 of the zoom.
        activity.getBinding().thirdButton.performClick();
        Cleanup.awaitBackground();
        assertEquals(2 * fitted, viewControl.getZoom(), 1e-9 * fitted);
        double zoomed = viewControl.getZoom();
        activity.getBinding().fourthButton.performClick();
        Cleanup.awaitBackground();
        assertEquals(zoomed / 2, viewControl.getZoom(), 1e-9 * zoomed);

        double saved = viewControl.getZoom();
        // Finishing pauses the activity, which stores the view; with a fresh stash, the next start
        // restores the same zoom.
        finishActivities();
        UiHelper.stash = new StructureModel();
        assertEquals(saved, start().getViewControl().getZoom(), 1e-9);
    }

    static MotionEvent touch(long time, int action, float... xy) {
        // xy holds one x,y pair per pointer, and the ids follow the pair index: touch(10, second,
        // 200, 600, 600, 600) gives pointers 0 and 1 at (200,600) and (600,600).
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // downTime is 0 for every event. Meta state, button state, device, edge flags, source and
        // flags are all 0, and both precisions are 1, so only time, action and pointers vary.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /** Pinch and double tap zoom; a drag pans and a fling glides on after the finger lifts. */
    @Test
    public void gesturesZoomAndPan() throws InterruptedException {
        MainActivity activity = start();
        ViewControl view = activity.getViewControl();
        // Pointer actions carry the pointer index above ACTION_POINTER_INDEX_SHIFT, so these two
        // mean the second pointer, index 1, going down and coming up.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

        double before = view.getZoom();
        // The fingers start 400 px apart and spread to 500 and then 600 px around the same centre,
        // x = 400, which the view reads as a pinch that zooms in.
        view.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 200, 600));
        view.dispatchTouchEvent(touch(10, second, 200, 600, 600, 600));
        view.dispatchTouchEvent(touch(20, MotionEvent.ACTION_MOVE, 150, 600, 650, 600));
        view.dispatchTouchEvent(touch(30, MotionEvent.ACTION_MOVE, 100, 600, 700, 600));
        view.dispatchTouchEvent(touch(40, secondUp, 100, 600, 700, 600));
        view.dispatchTouchEvent(touch(1000, MotionEvent.ACTION_UP, 100, 600));
        assertTrue(view.getZoom() > before);

        double pinched = view.getZoom();
        // Two quick taps 100 ms apart at one spot make a double tap; its zoom takes effect over
        // later main-looper rounds, hence the wait for more than 1.5 times the pinched zoom.
        view.dispatchTouchEvent(touch(2000, MotionEvent.ACTION_DOWN, 400, 600));
        view.dispatchTouchEvent(touch(2050, MotionEvent.ACTION_UP, 400, 600));
        view.dispatchTouchEvent(touch(2150, MotionEvent.ACTION_DOWN, 400, 600));
        view.dispatchTouchEvent(touch(2200, MotionEvent.ACTION_UP, 400, 600));
        waitUntil(() -> view.getZoom() > 1.5 * pinched);
        Cleanup.awaitBackground();

        double x = view.toScreen(new Point2D(0.0, 0.0)).getXComponent();
        // A 200 px drag to the right that holds still for 900 ms before lifting, so no fling
        // follows and the origin moves by exactly the drag, within 1 px.
        view.dispatchTouchEvent(touch(3000, MotionEvent.ACTION_DOWN, 300, 600));
        view.dispatchTouchEvent(touch(3200, MotionEvent.ACTION_MOVE, 400, 600));
        view.dispatchTouchEvent(touch(3400, MotionEvent.ACTION_MOVE, 500, 600));
        view.dispatchTouchEvent(touch(4300, MotionEvent.ACTION_MOVE, 500, 600));
        view.dispatchTouchEvent(touch(4400, MotionEvent.ACTION_UP, 500, 600));
        idle();
        assertEquals(x + 200, view.toScreen(new Point2D(0.0, 0.0)).getXComponent(), 1.0);

        // The same 200 px covered in 20 ms, then lifted 100 px further on, is fast enough to
        // fling: the origin keeps moving after the lift until it is more than 50 px past where it
        // was.
        view.dispatchTouchEvent(touch(5000, MotionEvent.ACTION_DOWN, 300, 600));
        view.dispatchTouchEvent(touch(5010, MotionEvent.ACTION_MOVE, 400, 600));
        view.dispatchTouchEvent(touch(5020, MotionEvent.ACTION_MOVE, 500, 600));
        view.dispatchTouchEvent(touch(5030, MotionEvent.ACTION_UP, 600, 600));
        double lifted = view.toScreen(new Point2D(0.0, 0.0)).getXComponent();
        waitUntil(() -> view.toScreen(new Point2D(0.0, 0.0)).getXComponent() > lifted + 50);
    }

    /** About shows the card with the version. */
    @Test
    public void aboutDialog() {
        MainActivity activity = start();
        toolbarItem(activity, R.id.about);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The card's second text is the version_format string filled with the app's version name.
        assertEquals(activity.getString(R.string.version_format, "3.0.1"),
                ((TextView) dialog.findViewById(R.id.secondText)).getText().toString());
    }

    /** The side panel's frame is hidden again once a panel is closed. */
    @Test
    public void closingAPanelHidesItsFrame() {
        MainActivity activity = start();
        // The sections item id comes from ViewIds rather than R, and the item opens a side panel
        // inside binding.frame.
        toolbarItem(activity, app.about.ViewIds.sections);
        assertEquals(View.VISIBLE, activity.binding.frame.getVisibility());
        // onSidebarClose is called directly, as a closing panel would call it, and the looper is
        // drained before the visibility is read.
        activity.onSidebarClose();
        idle();
        assertEquals(View.GONE, activity.binding.frame.getVisibility());
    }
}
