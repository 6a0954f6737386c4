package app.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import app.colors.Cleanup;
import app.colors.ScaleHolder;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.StructureModel;
import app.structure.SupportType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoveNodeActionTest {
    private String barMessage;
    private Function1<? super View, Unit> barAction;

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** The support of the node's id is removed, the bar names that node, and undo puts the support back. */
    @Test
    public void removesAndRestoresSupportOfNode() {
        Context context = RuntimeEnvironment.getApplication();
        ScaleHolder.INSTANCE.setSnackbarHandler((message, label, action) -> {
            barMessage = message;
            barAction = action;
            return Unit.INSTANCE;
        });
        StructureModel stash = UiHelper.getStash();
        stash.setName("UndoTest");
        Node node = new Node(3, 0.0, 0.0);
        stash.getNodes().add(node);
        stash.setSupport(3, SupportType.HINGE, 0.0);

        stash.getUndoStack().execute(new RemoveNodeAction(node));
        assertNull(stash.findSupport(3));
        assertEquals(context.getString(StringIds.nodeRemoved, 3), barMessage);

        barAction.invoke(new View(context));
        assertEquals(3, stash.findSupport(3).getNodeIndex());
    }
}
