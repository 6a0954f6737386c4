/*
 * Exercises NodeGroupAction, which deletes a node together with the member attached to it, on the
 * beam that Fixtures.beam builds in setUp: node 1 at x 0, node 2 at x 4, frame member 1 between
 * them. One test undoes through the snackbar's action. The other undoes through the stack, redoes
 * through the bar shown for that undo, then calls the action's own undo to prove the member comes
 * back exactly once.
 */
package app.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.structure.StructureModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NodeGroupActionTest {
    private StructureModel stash;
    private Fixtures.Bar bar;

    @Before
    public void setUp() {
        bar = Fixtures.catchSnackbars();
        stash = Fixtures.stash("UndoTest");
        Fixtures.beam("S1");
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** A node deleted through the undo stack takes its member along, the other node stays; the bar's Undo puts both back. */
    @Test
    public void undoRestoresDeletedNodeAndMember() {
        // Deleting node 2 must also remove member 1, which ends on it, while node 1 stays.
        stash.getUndoStack().execute(new NodeGroupAction(stash.findNode(2)));
        assertNull(stash.findNode(2));
        assertTrue(stash.getFrames().isEmpty());
        assertEquals(1, stash.getNodes().size());
        assertEquals(1, Fixtures.saved().findNode(1).getId());

        bar.action.invoke(new View(RuntimeEnvironment.getApplication()));

        // x 4.0 is where Fixtures.beam put node 2, so the restored node keeps its old position.
        assertEquals(4.0, stash.findNode(2).getPosition().getX(), 0.0);
        assertEquals(1, stash.getFrames().size());
        // The restored member is reconnected to node 2 at its end.
        assertEquals(2, stash.getFrames().get(0).getEndElementId());
    }

    /** A redo from the undo's bar deletes the node again; a second undo brings node and member back once, not twice. */
    @Test
    public void redoThenUndoRestoresMemberOnce() {
        NodeGroupAction action = new NodeGroupAction(stash.findNode(2));
        stash.getUndoStack().execute(action);
        // The undo here goes through the stack, so the captured bar is the one that undo shows,
        // and its action redoes the delete.
        stash.getUndoStack().undo();
        bar.action.invoke(new View(RuntimeEnvironment.getApplication()));
        assertNull(stash.findNode(2));
        assertEquals(1, stash.getNodes().size());
        assertTrue(stash.getFrames().isEmpty());
        // Sizes of 2 nodes and 1 member afterwards rule out a member added twice by the earlier
        // undo and this one.
        action.undo(false);
        assertEquals(2, stash.getNodes().size());
        assertEquals(1, stash.getFrames().size());
    }
}
