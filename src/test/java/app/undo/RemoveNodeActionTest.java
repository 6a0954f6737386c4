/*
 * Checks that RemoveNodeAction takes away only the support at the node's id, leaving the node in
 * the model, and that the snackbar message names that id. The first round undoes through the bar.
 * The second round undoes through the stack and then redoes through the bar shown for that undo. A
 * second node with its own support lets each step show that only support 3 is touched.
 */
package app.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.colors.StringIds;
import app.structure.Node;
import app.structure.StructureModel;
import app.structure.SupportType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoveNodeActionTest {
    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /**
     * The support of the node's id is removed, the node and the other support stay, the bar names
     * that node, and undo puts the support back; a redo from the undo's bar removes that support
     * again and keeps the other.
     */
    @Test
    public void removesAndRestoresSupportOfNode() {
        Context context = RuntimeEnvironment.getApplication();
        Fixtures.Bar bar = Fixtures.catchSnackbars();
        StructureModel stash = Fixtures.stash("UndoTest");
        Node node = new Node(3, 0.0, 0.0);
        stash.getNodes().add(node);
        stash.setSupport(3, SupportType.HINGE, 0.0);
        // The fixed support on node 4 is the one that must survive every step.
        stash.getNodes().add(new Node(4, 2.0, 0.0));
        stash.setSupport(4, SupportType.FIXED, 0.0);

        stash.getUndoStack().execute(new RemoveNodeAction(node));
        assertNull(stash.findSupport(3));
        assertEquals(node, stash.findNode(3));
        assertEquals(1, stash.getSupports().size());
        // The message is the nodeRemoved string formatted with id 3.
        assertEquals(context.getString(StringIds.nodeRemoved, 3), bar.message);

        bar.action.invoke(new View(context));
        assertEquals(3, stash.findSupport(3).getNodeId());

        // Second round: the undo goes through the stack, so the captured bar is the one shown for
        // that undo, and its action redoes the removal.
        stash.getUndoStack().execute(new RemoveNodeAction(node));
        stash.getUndoStack().undo();
        assertEquals(3, stash.findSupport(3).getNodeId());
        bar.action.invoke(new View(context));
        assertNull(stash.findSupport(3));
        // The redo removes only support 3; node 4's support remains the single one left.
        assertEquals(4, stash.findSupport(4).getNodeId());
        assertEquals(1, stash.getSupports().size());
    }
}
