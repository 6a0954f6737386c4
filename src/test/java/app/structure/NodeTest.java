/*
 * Checks two things. First, moving a Node replaces its position object. Second, the model removes
 * and restores everything that depends on a node. getAttachedRecords collects the records
 * reachable from one node, StructureModel.removeElements drops them from every list, and
 * loadElements rebuilds them from the same records with their ids, distances and support type
 * intact.
 */
package app.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.colors.Fixtures;
import geometry.Point2D;

@RunWith(RobolectricTestRunner.class)
public class NodeTest {
    private StructureModel model;

    @Before
    public void setUp() {
        // Each test gets its model here, before anything is added to it.
        model = Fixtures.stash("test");
    }

    /** A drag or a move keeps the point read before it, which the move's undo step records. */
    @Test
    public void movingReplacesThePoint() {
        Node node = new Node(1, 1.0, 2.0);
        // moveTo gives the node a new Point2D instead of changing this one, so the reference read
        // here still reads (1, 2) after the move.
        Point2D before = node.getPosition();
        node.moveTo(new Point2D(3.0, 4.0));
        assertEquals(1.0, before.getXComponent(), 0.0);
        assertEquals(2.0, before.getYComponent(), 0.0);
        assertEquals(3.0, node.getPosition().getXComponent(), 0.0);
        assertEquals(4.0, node.getPosition().getYComponent(), 0.0);
    }

    /** Deleting a node removes what hangs on it through removeElements; its undo puts it back through loadElements. */
    @Test
    public void dependentsOfANodeAreRemovedAndRestored() {
        Fixtures.beam("0");
        // Node 3 is joined only through truss 2, which is enough for isConnected. Node 4 is not in
        // any member.
        model.getNodes().add(new Node(3, 4.0, 3.0));
        model.getTrusses().add(new TrussMember(2, 2, 3, "0"));
        model.setSupport(2, SupportType.ROTATION_LOCK, 0.0);
        model.getNodeLoads().add(new NodeLoad(model.findNode(2), 5.0, 90.0));
        // The hinge and the point load sit on frame 1 rather than on node 2. Because frame 1 ends
        // at node 2, deleting the node still reaches them.
        model.getHinges().add(new InternalHinge(0, 1, 0.5));
        model.getPointLoads().add(new PointLoad(0, 1, 0.25, 10.0, 90.0));
        assertTrue(model.findNode(3).isConnected());
        assertFalse(new Node(4, 1.0, 1.0).isConnected());

        // The records for node 2 cover both members, the support, the node load, and the hinge and
        // point load on frame 1. Every list is empty after removal, which proves that reach.
        ArrayList records = model.findNode(2).getAttachedRecords();
        model.removeElements(records);
        assertTrue(model.getFrames().isEmpty());
        assertTrue(model.getTrusses().isEmpty());
        assertTrue(model.getSupports().isEmpty());
        assertTrue(model.getNodeLoads().isEmpty());
        assertTrue(model.getHinges().isEmpty());
        assertTrue(model.getPointLoads().isEmpty());

        // The same list of records is given back, so each element keeps the id it had.
        model.loadElements(records);
        FrameMember frame = model.getFrames().get(0);
        assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(frame.getMemberId(), frame.getStartElementId(), frame.getEndElementId()));
        TrussMember truss = model.getTrusses().get(0);
        assertEquals(Arrays.asList(2, 2, 3), Arrays.asList(truss.getMemberId(), truss.getStartElementId(), truss.getEndElementId()));
        Support support = model.findSupport(2);
        assertTrue(support instanceof RotationLockSupport);
        // A rotation lock's only parameter is its node id.
        assertEquals(Arrays.asList(2), support.getParameterList());
        assertEquals(1, model.getNodeLoads().size());
        assertEquals(0.5, model.getHinges().get(0).getDistance(), 0.0);
        assertEquals(0.25, model.getPointLoads().get(0).getPosition(), 0.0);
    }
}
