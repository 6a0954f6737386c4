/*
 * Base for a straight member between two nodes, which are held only as ids and resolved through
 * the shared stash on each call, so length, direction, normal, bounds and label orientation follow
 * the nodes' current positions. Subclasses supply the label text and the drawing. The geometry
 * getters work in world units, while distanceTo measures in screen space for hit testing. The
 * section is likewise kept as an id and resolved on demand, falling back to a default section.
 */
package app.structure;

import app.colors.UiHelper;
import app.view.LabeledDrawable;
import app.view.ViewTransform;
import geometry.Point2D;
import kotlin.jvm.internal.Intrinsics;
import app.sections.Section;

import java.util.ArrayList;

public abstract class Member implements LabeledDrawable {
    private final int memberId;
    private final int startElementId;
    private final int endElementId;
    private String sectionId;
    private boolean highlighted;

    public Member(final int memberId, final int startElementId, final int endElementId, final String sectionID) {
        Intrinsics.checkNotNullParameter(sectionID, "sectionID");
        this.memberId = memberId;
        this.startElementId = startElementId;
        this.endElementId = endElementId;
        sectionId = sectionID;
    }

    public Bounds getBounds(final ViewTransform viewControl) {
        final Bounds segment = new Bounds(this.getStartElement().getPoint());
        segment.includePoint(this.getEndElement().getPoint());
        return segment;
    }

    /**
     * pt is taken as already in screen coordinates; only the two node points are converted. A
     * negative cosine at an end means pt lies beyond that end, so the distance to that node is
     * returned; otherwise the perpendicular distance is returned. With ends (0,0) and (10,0), pt
     * (13,4) gives 5 and pt (4,3) gives 3.
     */
    public double distanceTo(final Point2D pt, final ViewTransform vc) {
        Intrinsics.checkNotNullParameter(pt, "pt");
        Intrinsics.checkNotNullParameter(vc, "vc");
        final Point2D screenPoint1 = vc.toScreen(this.getStartElement().getPoint());
        final Point2D screenPoint2 = vc.toScreen(this.getEndElement().getPoint());
        final Point2D screenPtOld = new Point2D(pt.getXComponent(), pt.getYComponent());
        final Point2D pathVectorOld = screenPoint2.subtract(screenPoint1);
        final Point2D start1Old = screenPtOld.subtract(screenPoint1);
        final Point2D path2Vector = screenPoint1.subtract(screenPoint2);
        final Point2D screenEndOld = screenPtOld.subtract(screenPoint2);
        final double t = path2Vector.dot(screenEndOld) / (path2Vector.length() * screenEndOld.length());
        if (t < 0.0) {
            return screenEndOld.length();
        }
        final double t2 = pathVectorOld.dot(start1Old) / (pathVectorOld.length() * start1Old.length());
        if (t2 < 0.0) {
            return start1Old.length();
        }
        // perpendicular distance from the point to the member's line
        return Math.abs(-path2Vector.cross(start1Old)) / path2Vector.length();
    }

    /**
     * Linear scan comparing ids with equals, where the first match wins. No match, or an empty
     * list, returns the default section.
     */
    public final Section findSection() {
        final ArrayList sections = UiHelper.getStash().getSections();
        final int size = sections.size();
        int i = 0;
        Object found;
        do {
            if (i >= size) {
                found = null;
                break;
            }
            found = sections.get(i);
            i++;
        } while (!Intrinsics.areEqual(((Section) found).getId(), sectionId));
        final Section section = (Section) found;
        if (section == null) {
            return Section.Companion.getDefault();
        }
        return section;
    }

    public final int getMemberId() {
        return memberId;
    }

    /**
     * Euclidean distance between the nodes' current points; coincident nodes give 0.
     */
    public final double getLength() {
        return this.getEndElement().getPoint().subtract(this.getStartElement().getPoint()).length();
    }

    public final Point2D getDirection() {
        return this.getEndElement().getPoint().subtract(this.getStartElement().getPoint()).normalize();
    }

    /**
     * Turns the unit direction a quarter turn, (x,y) to (-y,x), so direction (1,0) gives (0,1).
     */
    public final Point2D getNormal() {
        final Point2D direction = this.getDirection();
        return new Point2D(-direction.getYComponent(), direction.getXComponent());
    }

    /**
     * Throws NullPointerException when the stash has no node with this id, instead of returning
     * null.
     */
    public final Node getStartElement() {
        final Node node = UiHelper.getStash().findNode(startElementId);
        Intrinsics.checkNotNull(node);
        return node;
    }

    public final int getStartElementId() {
        return startElementId;
    }

    public final Node getEndElement() {
        final Node node = UiHelper.getStash().findNode(endElementId);
        Intrinsics.checkNotNull(node);
        return node;
    }

    public final int getEndElementId() {
        return endElementId;
    }

    public final String getSectionId() {
        return sectionId;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public abstract String getLabel();

    /**
     * Returns the direction negated when its angle lies strictly between 90 and 270 degrees. For
     * example, (-1,0) at 180 degrees becomes (1,0), while 90 and 270 exactly pass through
     * unchanged.
     */
    public final Point2D getLabelPosition() {
        if (this.getDirection().angleDegrees() > 90.0d && this.getDirection().angleDegrees() < 270.0d) {
            return this.getDirection().negated();
        }
        return this.getDirection();
    }

    public final void setSectionId(final String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        sectionId = s;
    }

    public void setHighlighted(final boolean highlighted) {
        this.highlighted = highlighted;
    }
}
