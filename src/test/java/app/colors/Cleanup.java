/*
 * Ends what a test left running, in a fixed order. It first waits for the solver threads and
 * timers while running the main looper, so that whatever they post is handled. It then dismisses
 * the shown dialogs and destroys the activities whose controllers went through track. Last it
 * resets the statics, after the activities are gone. The list of tracked controllers is static and
 * shared by every test in the run, and closeAll empties it each time.
 */
package app.colors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import app.structure.StructureModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ends what a test left running, so that the next test starts as in a fresh run: the solver
 * threads and the zoom and fling timers, the dialogs, the activities (with them their windows,
 * AppCompat delegates and snackbars), and the statics that MainActivity and the tests set.
 */
public final class Cleanup {
    /**
     * Static and shared across tests; closeAll destroys these activities and clears the list.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private Cleanup() {
    }

    /** Keeps the controller, so that closeAll ends its activity. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    /** Waits (up to a minute) until the solver threads and timers have ended, running what they post. */
    public static void awaitBackground() {
        // A one-minute deadline, so a thread that never ends fails the test instead of hanging the
        // run.
        long end = System.currentTimeMillis() + 60_000;
        while (!running().isEmpty() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling the main looper runs what the threads posted on each poll, so their results
            // are handled while waiting.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If threads are still alive after the minute, this fails with their names.
        assertTrue("still running: " + running(), running().isEmpty());
        // One more idle runs whatever the last thread posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The solver threads (StructureModel.solveInBackground) and the timers (java.util.Timer) alive. */
    private static List<String> running() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            String name = entry.getKey().getName();
            // A default-named "Thread-N" counts as a solver only when StructureModel is on its
            // stack; an empty stack also counts, because its frames cannot be inspected.
            boolean solver = name.matches("Thread-\\d+") && (entry.getValue().length == 0 || Arrays.stream(entry.getValue())
                    .anyMatch(frame -> frame.getClassName().equals(StructureModel.class.getName())));
            // Only live threads are listed; "Timer-N" threads count whatever their stack shows.
            if (entry.getKey().isAlive() && (solver || name.matches("Timer-\\d+"))) names.add(name);
        }
        return names;
    }

    /** For @After: waits for the background, dismisses the dialogs, ends the tracked activities, resets the statics. */
    public static void closeAll() {
        // The finally block still closes dialogs and activities and resets the statics when
        // awaitBackground fails, and the failure is then rethrown.
        try {
            awaitBackground();
        } finally {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) dialog.dismiss();
            }
            // Runs the dismiss callbacks before the activities they belong to are destroyed.
            shadowOf(Looper.getMainLooper()).idle();
            for (ActivityController<?> controller : started) {
                // Activities that are already destroyed are skipped; the rest go through pause,
                // stop and destroy in lifecycle order.
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            }
            started.clear();
            shadowOf(Looper.getMainLooper()).idle();
            // Reset comes last, so the statics are cleared only after the activities have gone
            // away.
            reset();
        }
    }

    private static void reset() {
        // Listeners and handlers go back to no-ops, so callbacks that a test set do not fire in
        // the next test.
        StructureModel.setUpdateListener(solved -> Unit.INSTANCE);
        StructureModel.setCodeMode(false);
        ScaleHolder.INSTANCE.setTagProvider(() -> "FRAME");
        ScaleHolder.INSTANCE.setSnackbarHandler((message, label, action) -> Unit.INSTANCE);
        // A fresh model, so the next test starts with no nodes, loads or sections.
        UiHelper.stash = new StructureModel();
        UiHelper.viewControl = null;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        // FileProvider keeps the roots it read, and they name this test's data folder
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field cannot be read, the test fails here rather than carrying the cached
            // roots into the next test.
            throw new AssertionError(e);
        }
    }
}
