/*
 * Covers two undoable edits. RemoveLabelAction deletes a truss member given only its member id.
 * RenameSectionAction changes the section of every frame member that shares the picked member's
 * id. Both run through the stash's undo stack and are undone through the captured snackbar action,
 * after which the tests read endpoints and sections off the members in the model.
 */
package app.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.structure.FrameMember;
import app.structure.Node;
import app.structure.StructureModel;
import app.structure.TrussMember;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoveLabelActionTest {
    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** Undo of a truss member delete rebuilds it between the same nodes with the same section. */
    @Test
    public void undoRebuildsMemberWithItsNodesAndSection() {
        Fixtures.Bar bar = Fixtures.catchSnackbars();
        StructureModel stash = Fixtures.stash("UndoTest");
        stash.getNodes().add(new Node(1, 0.0, 0.0));
        stash.getNodes().add(new Node(2, 3.0, 4.0));
        stash.getTrusses().add(new TrussMember(7, 1, 2, "S1"));

        // Only the id 7 is passed, and the assertions read whatever member sits in the list after
        // undo, so they check the rebuilt member's fields.
        stash.getUndoStack().execute(new RemoveLabelAction(7));
        assertTrue(stash.getTrusses().isEmpty());
        bar.action.invoke(new View(RuntimeEnvironment.getApplication()));

        TrussMember member = stash.getTrusses().get(0);
        assertEquals(7, member.getMemberId());
        assertEquals(1, member.getStartElementId());
        assertEquals(2, member.getEndElementId());
        assertEquals("S1", member.getSectionId());
    }

    /** Undo of a section change gives each member that shares the label its own old section back. */
    @Test
    public void undoOfSectionChangeRestoresEachMembersSection() {
        Fixtures.Bar bar = Fixtures.catchSnackbars();
        StructureModel stash = Fixtures.stash("UndoTest");
        stash.getNodes().add(new Node(1, 0.0, 0.0));
        stash.getNodes().add(new Node(2, 3.0, 4.0));
        stash.getNodes().add(new Node(3, 6.0, 0.0));
        // Both frame members use member id 1 but have different endpoints and sections; the change
        // is passed only the first one.
        FrameMember first = new FrameMember(1, 1, 2, "S1");
        FrameMember second = new FrameMember(1, 2, 3, "S2");
        stash.getFrames().add(first);
        stash.getFrames().add(second);

        stash.getUndoStack().execute(new RenameSectionAction(first, "S3"));
        // The second member changed as well, although only the first was handed to the action.
        assertEquals("S3", second.getSectionId());
        bar.action.invoke(new View(RuntimeEnvironment.getApplication()));

        // Undo must give each member its own old section back, S1 and S2, rather than one shared
        // value.
        assertEquals("S1", first.getSectionId());
        assertEquals("S2", second.getSectionId());
    }
}
