/*
 * Defines the callbacks ViewControl makes after hit-testing a tap: one per kind of structure item,
 * one for a grid point and one for empty space. The member callbacks also pass how far along the
 * member the tap landed. onNothingSelected returns no value because there is nothing left to offer
 * the tap to.
 */
package app.view;

import app.structure.DistributedLoad;
import app.structure.FrameMember;
import app.structure.InternalHinge;
import app.structure.Moment;
import app.structure.Node;
import app.structure.NodeLoad;
import app.structure.PointLoad;
import app.structure.TrussMember;
import geometry.Point2D;

/**
 * Receives the taps ViewControl resolves to an item. A callback returns true when it handled the
 * tap; false lets ViewControl offer the tap to the next kind of item. Member distances are in
 * world units from the member's start node.
 */
public interface SelectionListener {
    boolean onInternalHingeSelected(InternalHinge hinge);

    boolean onMomentSelected(Moment moment);

    boolean onNodeSelected(Node node);

    boolean onNodeLoadSelected(NodeLoad nodeLoad);

    boolean onPointLoadSelected(PointLoad pointLoad);

    boolean onDistributedLoadSelected(DistributedLoad distributedLoad);

    boolean onFrameMemberSelected(FrameMember member, double distance);

    boolean onTrussMemberSelected(TrussMember member, double distance);

    boolean onGridPointSelected(Point2D point);

    void onNothingSelected();
}
