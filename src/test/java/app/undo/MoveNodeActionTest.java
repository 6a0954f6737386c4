/*
 * Checks that MoveNodeAction, run through the stash's undo stack, writes its two displacements and
 * rotation into the support found by the node's id. It also checks that the bar's Undo action puts
 * them back to zero. The same Support reference is read before and after, so both steps must
 * change that object in place.
 */
package app.undo;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.structure.Node;
import app.structure.StructureModel;
import app.structure.Support;
import app.structure.SupportType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoveNodeActionTest {
    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** The displacement goes to the support of the node's id, and undo takes it back. */
    @Test
    public void setsAndRestoresSupportDisplacement() {
        Fixtures.Bar bar = Fixtures.catchSnackbars();
        StructureModel stash = Fixtures.stash("UndoTest");
        Node node = new Node(5, 0.0, 0.0);
        stash.getNodes().add(node);
        // The support starts at zero displacement and rotation, which are the values undo has to
        // bring back.
        stash.setSupport(5, SupportType.FIXED, 0.0);
        // This reference is taken before the action runs, so a support replaced by a new object
        // would fail the checks that follow.
        Support support = stash.findSupport(5);

        stash.getUndoStack().execute(new MoveNodeAction(node, 0.01, -0.02, 0.003));
        assertEquals(0.01, support.getDx(), 0.0);
        assertEquals(-0.02, support.getDy(), 0.0);
        assertEquals(0.003, support.getRotation(), 0.0);

        // Tapping Undo on the captured bar reverses the displacement.
        bar.action.invoke(new View(RuntimeEnvironment.getApplication()));
        assertEquals(0.0, support.getDx(), 0.0);
        assertEquals(0.0, support.getDy(), 0.0);
        assertEquals(0.0, support.getRotation(), 0.0);
    }
}
