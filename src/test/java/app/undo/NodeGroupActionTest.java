package app.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.colors.Cleanup;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.Node;
import app.structure.StructureModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NodeGroupActionTest {
    private StructureModel stash;
    private Function1<? super View, Unit> barAction;

    @Before
    public void setUp() {
        ScaleHolder.INSTANCE.setSnackbarHandler((message, label, action) -> {
            barAction = action;
            return Unit.INSTANCE;
        });
        stash = UiHelper.getStash();
        stash.setName("UndoTest");
        stash.getNodes().add(new Node(1, 0.0, 0.0));
        stash.getNodes().add(new Node(2, 4.0, 0.0));
        stash.getFrames().add(new FrameMember(1, 1, 2, "S1"));
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** Job 7: a node deleted through the undo stack takes its member along; the bar's Undo puts both back. */
    @Test
    public void undoRestoresDeletedNodeAndMember() {
        stash.getUndoStack().execute(new NodeGroupAction(stash.findNode(2)));
        assertNull(stash.findNode(2));
        assertTrue(stash.getFrames().isEmpty());

        barAction.invoke(new View(RuntimeEnvironment.getApplication()));

        assertEquals(4.0, stash.findNode(2).getPosition().getX(), 0.0);
        assertEquals(1, stash.getFrames().size());
        assertEquals(2, stash.getFrames().get(0).getEndElementId());
    }

    /** A redo followed by a second undo brings the member back once, not twice. */
    @Test
    public void redoThenUndoRestoresMemberOnce() {
        NodeGroupAction action = new NodeGroupAction(stash.findNode(2));
        action.execute(false);
        action.undo(false);
        action.execute(false);
        action.undo(false);
        assertEquals(1, stash.getFrames().size());
    }
}
