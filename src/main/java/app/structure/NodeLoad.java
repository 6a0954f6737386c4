/*
 * Models a force applied at a structural node: it draws the force as an arrow with magnitude and
 * angle text, gives the distance from a screen point to that arrow for picking, and converts to
 * and from a comma-separated record. The node is looked up by id in the shared model from
 * UiHelper.getStash() on each use, so drawing follows node moves. distanceTo calls updateGeometry
 * first, which rewrites the screen-space shaft ends that distanceTo then reads.
 */
package app.structure;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.colors.ArrowRenderer;
import app.colors.PaintStyles;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.view.LabeledDrawable;
import app.view.UnitFormat;
import app.view.ViewTransform;

import diagram.DiagramType;

import geometry.Matrix2x2;
import geometry.Point2D;
import np.com.avinab.fea.ui.FreeBodyView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

/**
 * Represents a concentrated load applied at a structural node.
 */
public final class NodeLoad implements LabeledDrawable {
    private static final float SCALE = ScaleHolder.Companion.getDensity();
    private final float pixelScale = ScaleHolder.Companion.getDensity();

    /**
     * Prints at most three decimals without trailing zeros: 45.0 shows as "45", 30.25 as "30.25".
     */
    private final DecimalFormat angleFormat = new DecimalFormat("0.###");
    private final int loadId;
    /**
     * Mutable because getNode rebinds it when the stored id no longer resolves.
     */
    private int nodeId;
    private double load;
    private double angle;
    /**
     * Rewritten in screen space by updateGeometry; distanceTo treats labelOffset and arrowBase as
     * the two ends of the arrow shaft.
     */
    private Point2D labelOffset = new Point2D(-80.0, 0.0);
    private Point2D arrowTop = new Point2D(-10.0, 5.0);
    private Point2D arrowBottom = new Point2D(-10.0, -5.0);
    private Point2D arrowBase = new Point2D(-10.0, 0.0);
    private boolean selected;

    public static final NodeLoadFactory FACTORY = new NodeLoadFactory(null);

    /**
     * Takes a fresh id from the stash and keeps it in loadId. serialize writes it out, so parse
     * can restore the same id.
     */
    public NodeLoad(Node node, double load, double angle) {
        Intrinsics.checkNotNullParameter(node, "node");
        this.loadId = UiHelper.getStash().nextNodeLoadId();
        this.nodeId = node.getId();
        this.load = load;
        this.angle = angle;
    }

    /**
     * Lays out the arrow along +x with the shaft from 100 to 15 density-scaled pixels behind the
     * tip and head corners 25 back and 10 to each side. It then rotates the outline to the load
     * direction and moves it onto the node's screen position.
     */
    private void updateGeometry(ViewTransform viewControl) {
        Point2D basePoint = viewControl.toScreen(getNode().getPosition());
        labelOffset = new Point2D(pixelScale * -100.0, 0.0);
        float scaleStep = pixelScale;
        arrowTop = new Point2D(-25 * scaleStep, 10 * scaleStep);
        arrowBottom = new Point2D(-25 * scaleStep, -10 * scaleStep);
        arrowBase = new Point2D(pixelScale * -15.0, 0.0);

        // The y component is negated before taking the angle, mirroring the model direction for
        // drawing.
        Point2D rotationInput = new Point2D(getLoadVector().getXComponent(), -getLoadVector().getYComponent());
        double rotationAngle = rotationInput.angle();
        Matrix2x2 rotation = Matrix2x2.fromAngle(rotationAngle);
        labelOffset = labelOffset.transformBy(rotation).add(basePoint);
        arrowTop = arrowTop.transformBy(rotation).add(basePoint);
        arrowBottom = arrowBottom.transformBy(rotation).add(basePoint);
        arrowBase = arrowBase.transformBy(rotation).add(basePoint);
    }

    @Override
    public void draw(Canvas canvas, ViewTransform viewControl) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(viewControl, "viewControl");

        Point2D basePoint;
        // A NullPointerException here skips this load for the frame instead of failing the whole
        // redraw.
        try {
            basePoint = viewControl.toScreen(getNode().getPosition());
        } catch (NullPointerException ex) {
            return;
        }

        Point2D rotationInput = new Point2D(getLoadVector().getXComponent(), -getLoadVector().getYComponent());
        double rotationAngle = rotationInput.angle();
        Matrix2x2 rotation = Matrix2x2.fromAngle(rotationAngle);
        Point2D directionPoint = new Point2D(1.0, 0.0).transformBy(rotation);
        // The label point sits 120 density-scaled pixels back from the node along the load
        // direction; the arrow runs from it to the node.
        Point2D labelPoint = basePoint.subtract(directionPoint.scale(120.0 * pixelScale));
        Point2D textOffset = new Point2D(0.0, 0.0, 3, null);

        // A 10-pixel step from the node toward the label, so the text starts just past the arrow
        // tail.
        Point2D arrowDirection = labelPoint.subtract(basePoint).normalize().scale(10.0 * pixelScale);

        // Folds angles above 180 into the negative range, e.g. 270 becomes -90, so alignment can
        // test the absolute value.
        double displayAngle = (double) angle;
        if (displayAngle > 180.0) {
            displayAngle -= 360;
        }

        Paint textPaint = isSelected() ? PaintStyles.INSTANCE.selectedPaint() : PaintStyles.INSTANCE.textPaint();

        // Within 45 degrees of 0 the text is left-aligned, within 45 of 180 right-aligned, and
        // otherwise centred; e.g. 90 gives CENTER.
        if (Math.abs(displayAngle) < 45.0) {
            textPaint.setTextAlign(Paint.Align.LEFT);
        } else if (Math.abs(displayAngle) > 135.0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        // Centred text moves up one text height for positive angles and down 1/1.7 of it for
        // negative ones.
        if (textPaint.getTextAlign() == Paint.Align.CENTER) {
            if (displayAngle > 0.0) {
                textOffset = new Point2D(0.0, -textPaint.getTextSize());
            }
            if (displayAngle < 0.0) {
                textOffset = new Point2D(0.0, textPaint.getTextSize() / 1.7);
            }
        }

        // The load is drawn opaque before solving, and after solving when no diagram is active,
        // the load is selected, or the view is a free-body view. Otherwise it is dimmed to alpha
        // 80.
        if (!UiHelper.getStash().isSolved()) {
            textPaint.setAlpha(255);
        } else if (UiHelper.getStash().getActiveDiagram() == DiagramType.NONE || isSelected() || isSelected() || (viewControl instanceof FreeBodyView)) {
            textPaint.setAlpha(255);
        } else {
            textPaint.setAlpha(80);
        }

        float scaleStep = pixelScale;
        ArrowRenderer.drawArrow(canvas, labelPoint, basePoint, 40.0 * scaleStep, 30.0 * scaleStep, textPaint);

        StringBuilder sb = new StringBuilder();
        UnitFormat unitFormat = UnitFormat.instance;
        sb.append(unitFormat.getForcePrecisionFormat().format(unitFormat.toForceUnit(load)));
        sb.append(" ");
        sb.append(unitFormat.getForceUnit());
        canvas.drawText(sb.toString(),
                labelPoint.getXFloat() + arrowDirection.getXFloat() + textOffset.getXFloat(),
                labelPoint.getYFloat() + arrowDirection.getYFloat() + textOffset.getYFloat(),
                textPaint);

        canvas.drawText(angleFormat.format(angle) + "°",
                labelPoint.getXFloat() + arrowDirection.getXFloat() + textOffset.getXFloat(),
                labelPoint.getYFloat() + arrowDirection.getYFloat() + textOffset.getYFloat() + textPaint.getTextSize(),
                textPaint);

        // Restores full alpha on the paint from PaintStyles so the dimming does not carry over to
        // its next use.
        textPaint.setAlpha(255);
    }

    public Bounds getHitArea(ViewTransform viewControl) {
        return null;
    }

    public double distanceTo(Point2D pt, ViewTransform vc) {
        Intrinsics.checkNotNullParameter(pt, "pt");
        Intrinsics.checkNotNullParameter(vc, "vc");

        updateGeometry(vc);

        // Distance from the point to the arrow shaft segment (labelOffset to arrowBase)
        Point2D shaftStart = labelOffset;
        Point2D shaftEnd = arrowBase;
        Point2D shaftVector = shaftEnd.subtract(shaftStart);
        Point2D startToPoint = pt.subtract(shaftStart);
        Point2D reverseShaftVector = shaftStart.subtract(shaftEnd);
        Point2D endToPoint = pt.subtract(shaftEnd);

        // A negative cosine between the reversed shaft and the end-to-point vector means the point
        // lies past arrowBase, so that end is nearest. A point exactly on an end gives NaN, fails
        // both tests and yields 0 below.
        if (reverseShaftVector.dot(endToPoint) / (reverseShaftVector.length() * endToPoint.length()) < 0.0) {
            return endToPoint.length();
        }

        if (shaftVector.dot(startToPoint) / (shaftVector.length() * startToPoint.length()) < 0.0) {
            return startToPoint.length();
        }

        // Otherwise the perpendicular distance is |cross| over the shaft length. With shaft
        // (0,0)-(10,0), point (5,3) gives 30/10 = 3, while (15,3) already returned sqrt(34) ≈ 5.83
        // above.
        return Math.abs(shaftVector.cross(startToPoint)) / shaftVector.length();
    }

    public final double getAngle() {
        return angle;
    }

    public final Point2D getLoadVector() {
        // Negated polar form: load 10 at angle 0 gives (-10, 0), and at 90 about (0, -10).
        double dx = (-load) * Math.cos(Math.toRadians(angle));
        double dy = (-load) * Math.sin(Math.toRadians(angle));
        return new Point2D(dx, dy);
    }

    public final int getLoadId() {
        return loadId;
    }

    @Override
    public String getText() {
        int nodeNumber = nodeId;
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        UnitFormat unitFormat = UnitFormat.instance;
        // Four significant digits: 12.5 prints as 12.50, 12345.6 as 1.235E+04.
        String formattedValue = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(unitFormat.toForceUnit(load))}, 1));
        Intrinsics.checkNotNullExpressionValue(formattedValue, "format(...)");
        return "Node Load\n Node: " + nodeNumber + "\n Load: " + formattedValue + unitFormat.getForceUnit() + "\n Angle: " + angleFormat.format(angle) + "°";
    }

    public final double getLoad() {
        return load;
    }

    public final Node getNode() {
        // A missing id falls back to the first node and stores its id. With no nodes at all,
        // first() throws NoSuchElementException, which draw does not catch.
        Node foundNode = UiHelper.getStash().findNode(nodeId);
        if (foundNode == null) {
            foundNode = (Node) CollectionsKt.first(UiHelper.getStash().getNodes());
            nodeId = foundNode.getId();
        }
        return foundNode;
    }

    public final int getNodeId() {
        return nodeId;
    }

    public boolean isSelected() {
        return selected;
    }

    public String serialize() {
        return "NODE_LOAD," + loadId + "," + nodeId + "," + load + "," + angle;
    }

    public final void setAngle(double angle) {
        this.angle = angle;
    }

    public final void setLoad(double load) {
        this.load = load;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Restores a saved load with its given id and takes none from the model; the node id is
     * checked only when getNode runs.
     */
    public NodeLoad(int loadId, int nodeId, double load, double angle) {
        this.loadId = loadId;
        this.nodeId = nodeId;
        this.load = load;
        this.angle = angle;
    }

    public static final class NodeLoadFactory {
        private NodeLoadFactory() {
        }

        public NodeLoadFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final NodeLoad parse(String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Splits on commas and skips the tag at index 0, so "NODE_LOAD,3,7,1500.0,90.0" gives
            // id 3, node 7, load 1500 and angle 90. Short records throw IndexOutOfBoundsException,
            // and bad numbers throw NumberFormatException.
            List<String> parts = StringsKt.split(data, new String[]{","}, false, 0);
            return new NodeLoad(
                    Integer.parseInt(parts.get(1)),
                    Integer.parseInt(parts.get(2)),
                    Double.parseDouble(parts.get(3)),
                    Double.parseDouble(parts.get(4))
            );
        }
    }
}
