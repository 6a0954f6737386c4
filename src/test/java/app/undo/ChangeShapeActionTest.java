/*
 * Checks that undoing a ChangeShapeAction restores all four shape values of a distributed load.
 * The undo is triggered through the snackbar action that Fixtures.catchSnackbars captures, as a
 * user's tap on Undo would. The load is added to the stash model before the action runs through
 * that model's undo stack.
 */
package app.undo;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.structure.DistributedLoad;
import app.structure.StructureModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeShapeActionTest {
    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** Undo of an edited distributed load puts back its old end distance and end load. */
    @Test
    public void undoRestoresOldEndValues() {
        Fixtures.Bar bar = Fixtures.catchSnackbars();
        StructureModel stash = Fixtures.stash("UndoTest");
        // The assertions below show the argument order: start distance 0.5, end distance 2.0,
        // start load 5.0, end load 8.0, angle 90.
        DistributedLoad load = new DistributedLoad(1, 1, 0.5, 2.0, 5.0, 8.0, 90.0);
        stash.getDistributedLoads().add(load);

        // None of the four new numbers equals any of the old ones, so each assertion can pass only
        // if undo restored that very field.
        stash.getUndoStack().execute(new ChangeShapeAction(load, 1.0, 6.0, 3.0, 9.0, 90.0));
        // Invoking the captured action with a throwaway View stands in for tapping Undo on the
        // bar.
        bar.action.invoke(new View(RuntimeEnvironment.getApplication()));

        assertEquals(0.5, load.getStartDistance(), 0.0);
        assertEquals(5.0, load.getStartLoad(), 0.0);
        assertEquals(2.0, load.getEndDistance(), 0.0);
        assertEquals(8.0, load.getEndLoad(), 0.0);
    }
}
