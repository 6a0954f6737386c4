/*
 * A node holds an id, a position in model coordinates, its solver index and the displacements
 * written back after analysis, and draws itself as a dot labelled with its id. The connection and
 * attached-record queries scan the shared model from UiHelper.getStash on each call, so they
 * reflect the model as it is at that moment. getText formats the coordinates through UnitFormat
 * and adds dx, dy and rotation only when the model reports that it is solved. The nested Companion
 * gives static access to the text scale.
 */
package app.structure;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.colors.PaintStyles;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.view.LabeledDrawable;
import app.view.UnitFormat;
import app.view.ViewTransform;
import geometry.Point2D;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * A joint of the structure. Members, supports and node loads refer to it by id. Moving a node
 * replaces its Point2D, so a position read before the move keeps the old coordinates. index is the
 * solver slot, -1 while the node is not part of the system; dx, dy and rotation are the results.
 */
public final class Node implements LabeledDrawable {
    /**
     * Static holder for getTextScale, reached as Node.Companion.
     */
    public static final Companion Companion = new Companion(null);
    private final int id;
    private Point2D position;
    private int index = -1;
    /**
     * dx, dy and rotation start at 0 and keep the last values set until they are set again.
     */
    private double dx;
    private double dy;
    private double rotation;
    private boolean selected;

    public Node(int id, Point2D position) {
        // Throws a NullPointerException that names the parameter when position is null.
        Intrinsics.checkNotNullParameter(position, "position");
        this.id = id;
        // The given point is kept as it is, while setPosition stores a copy.
        this.position = position;
    }

    public Node(int id, double x, double y) {
        this(id, new Point2D(x, y));
    }

    public final int getId() {
        return id;
    }

    public final Point2D getPosition() {
        return position;
    }

    public final Point2D getPoint() {
        return position;
    }

    public final void setPosition(Point2D position) {
        Intrinsics.checkNotNullParameter(position, "position");
        // A new point is stored, so a point passed in or read earlier is never the one the node
        // holds after this call.
        this.position = new Point2D(position.getXComponent(), position.getYComponent());
    }

    /**
     * Used while dragging; like setPosition it swaps in a new point.
     */
    public final void moveTo(Point2D position) {
        setPosition(position);
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final double getDx() {
        return dx;
    }

    public final void setDx(double dx) {
        this.dx = dx;
    }

    public final double getDy() {
        return dy;
    }

    public final void setDy(double dy) {
        this.dy = dy;
    }

    public final double getRotation() {
        return rotation;
    }

    public final void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * True when at least one frame or truss member starts or ends here.
     */
    public final boolean isConnected() {
        // Frames are checked before trusses, and the scan stops at the first match.
        for (FrameMember member : UiHelper.getStash().getFrames()) {
            if (endsHere(member)) {
                return true;
            }
        }
        for (TrussMember member : UiHelper.getStash().getTrusses()) {
            if (endsHere(member)) {
                return true;
            }
        }
        return false;
    }

    private boolean endsHere(Member member) {
        // A member with this node at both ends matches once, like any other.
        return member.getStartElementId() == id || member.getEndElementId() == id;
    }

    /**
     * Records of everything that hangs on this node: the members that end here with their hinges
     * and loads, the support and the node loads. StructureModel.removeElements removes them and
     * loadElements puts them back.
     */
    public final ArrayList getAttachedRecords() {
        ArrayList records = new ArrayList();
        for (FrameMember member : UiHelper.getStash().getFrames()) {
            if (endsHere(member)) {
                // A frame's own attached records are added before its serialized record.
                records.addAll(member.getAttachedRecords());
                records.add(member.serialize());
            }
        }
        for (TrussMember member : UiHelper.getStash().getTrusses()) {
            if (endsHere(member)) {
                records.add(member.serialize());
            }
        }
        // At most one support is looked up for the node.
        Support support = UiHelper.getStash().findSupport(id);
        if (support != null) {
            // Supports give their record through getDataString, while the other items use
            // serialize.
            records.add(support.getDataString());
        }
        for (NodeLoad load : UiHelper.getStash().getNodeLoads()) {
            if (load.getNodeId() == id) {
                records.add(load.serialize());
            }
        }
        return records;
    }

    public Bounds getBounds(ViewTransform viewControl) {
        // The bounds depend only on the model position, so viewControl is not used.
        return new Bounds(position);
    }

    public final Bounds computeBounds(ViewTransform viewControl) {
        return getBounds(viewControl);
    }

    @Override
    public void draw(Canvas canvas, ViewTransform viewControl) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(viewControl, "viewControl");
        // Sizes scale with the density: at density 2.0 the dot has a 10 px radius and the id sits
        // 16 px to the right and 16 px up.
        float scale = ScaleHolder.instance.getScale();
        Point2D pt = viewControl.toScreen(position);
        // The chosen paint is shared, and it is left in FILL style after this call.
        Paint paint = selected ? PaintStyles.instance.getSelectedPaint() : PaintStyles.instance.getDefaultPaint();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pt.getXFloat(), pt.getYFloat(), 5.0f * scale, paint);
        // The id is drawn with the dot's paint, so a selected node's id takes the selection
        // colour.
        canvas.drawText(String.valueOf(id), pt.getXFloat() + 8.0f * scale, pt.getYFloat() - 8.0f * scale, paint);
    }

    @Override
    public String getText() {
        UnitFormat units = UnitFormat.instance;
        // The coordinates are converted to the current length unit and printed with four decimals,
        // followed by the unit name.
        String text = "Node " + id
                + "\n X: " + units.getFourDecimalFormat().format(units.toLengthUnit(position.getXComponent())) + units.getLengthUnit()
                + "\n Y: " + units.getFourDecimalFormat().format(units.toLengthUnit(position.getYComponent())) + units.getLengthUnit();
        // Results are listed only once an analysis has succeeded.
        if (UiHelper.getStash().isSolved()) {
            // Displacements go through the displacement unit, but rotation is printed as stored,
            // with no unit conversion.
            text = text + "\n dx: " + units.getDisplacementPrecisionFormat().format(units.toDisplacementUnit(dx)) + units.getDisplacementUnit()
                    + "\n dy: " + units.getDisplacementPrecisionFormat().format(units.toDisplacementUnit(dy)) + units.getDisplacementUnit()
                    + "\n Rotation: " + units.getRotationPrecisionFormat().format(rotation);
        }
        return text;
    }

    @Override
    public String toString() {
        return "Node " + id;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Factor for label text sizes, the display scale the other paints use.
         */
        public final float getTextScale() {
            // Returns the same value as ScaleHolder.getScale, which is the display density.
            return ScaleHolder.instance.getScale();
        }
    }
}
