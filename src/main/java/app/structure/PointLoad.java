/*
 * Models a concentrated force placed on a frame member at a fraction of its length: it draws the
 * force as a labelled arrow, gives the distance from a screen point to that arrow, and supplies
 * fixed-end nodal forces and axial and transverse load diagrams for a member part. Every method
 * resolves the member by id through findElement, which searches the shared model from
 * UiHelper.getStash() and rebinds to the first member if the id is gone. position, multiplied by
 * the member length, places the load on screen as well as in the force and diagram formulas.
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

import diagram.Diagram;
import diagram.DiagramType;
import diagram.HingeState;
import diagram.HingedMember;
import diagram.NodeVector;
import diagram.SingularityFunction;

import geometry.Matrix2x2;
import geometry.Point2D;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import np.com.avinab.fea.ui.FreeBodyView;

/**
 * Represents a point load applied to a frame member.
 */
public final class PointLoad implements LabeledDrawable {
    private static final float SCALE = ScaleHolder.Companion.getDensity();

    private final DecimalFormat angleFormat = new DecimalFormat("0.###");
    private final int loadId;
    private int elementId;
    /**
     * Fraction of the member length measured from its start element; getText, getLoadPosition and
     * the analysis methods all scale it by getLength().
     */
    private double position;
    private double load;
    private double angle;
    /**
     * Screen-space shaft ends, rewritten by updateGeometry before distanceTo reads labelOffset and
     * arrowBase.
     */
    private Point2D labelOffset = new Point2D(-80.0, 0.0);
    private Point2D arrowTop = new Point2D(-10.0, 5.0);
    private Point2D arrowBottom = new Point2D(-10.0, -5.0);
    private Point2D arrowBase = new Point2D(-10.0, 0.0);
    private boolean selected;
    public static final PointLoadFactory FACTORY = new PointLoadFactory(null);

    public PointLoad(FrameMember elem, double position, double load, double angle) {
        Intrinsics.checkNotNullParameter(elem, "elem");
        // Takes a fresh id from the model; the five-argument constructor keeps a saved id instead.
        this.loadId = UiHelper.getStash().nextPointLoadId();
        this.elementId = elem.getMemberId();
        this.position = position;
        this.load = load;
        this.angle = angle;
    }

    /**
     * Builds the arrow outline with the shaft 100 to 15 pixels behind the tip and scales it by the
     * static SCALE density. It then rotates the outline to the load direction and anchors it at
     * the load's screen point on the member.
     */
    private void updateGeometry(ViewTransform viewControl) {
        Point2D originPoint = viewControl.toScreen(getLoadPosition());
        labelOffset = new Point2D(SCALE * -100.0, 0.0);
        float scaleStep = SCALE;
        arrowTop = new Point2D(-25 * scaleStep, 10 * scaleStep);
        arrowBottom = new Point2D(-25 * scaleStep, -10 * scaleStep);
        arrowBase = new Point2D(SCALE * -15.0, 0.0);

        Point2D rotationInput = new Point2D(getLoadVector().getXComponent(), -getLoadVector().getYComponent());
        Matrix2x2 rotation = Matrix2x2.fromAngle(rotationInput.angle());
        labelOffset = labelOffset.transformBy(rotation).add(originPoint);
        arrowTop = arrowTop.transformBy(rotation).add(originPoint);
        arrowBottom = arrowBottom.transformBy(rotation).add(originPoint);
        arrowBase = arrowBase.transformBy(rotation).add(originPoint);
    }

    @Override
    public void draw(Canvas canvas, ViewTransform viewControl) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(viewControl, "viewControl");

        Point2D basePoint;
        try {
            // If resolving the screen position throws NullPointerException, this load is not drawn
            // for the frame.
            basePoint = viewControl.toScreen(getLoadPosition());
        } catch (NullPointerException ex) {
            return;
        }

        Point2D rotationInput = new Point2D(getLoadVector().getXComponent(), -getLoadVector().getYComponent());
        Matrix2x2 rotation = Matrix2x2.fromAngle(rotationInput.angle());
        Point2D directionPoint = new Point2D(1.0, 0.0).transformBy(rotation);
        ScaleHolder.Companion scaleHolder = ScaleHolder.Companion;
        // The label point lies 120 density-scaled pixels back along the load direction, and the
        // arrow is drawn from it to the load point.
        Point2D labelPoint = basePoint.subtract(directionPoint.scale(scaleHolder.getDensity() * 120.0));

        // Unselected loads use normalPaint here, while node loads use textPaint.
        Paint textPaint = isSelected() ? PaintStyles.INSTANCE.selectedPaint() : PaintStyles.INSTANCE.normalPaint();
        Point2D textOffset = new Point2D(0.0, 0.0, 3, null);

        Point2D arrowDirection = labelPoint.subtract(basePoint).normalize().scale(scaleHolder.getDensity() * 10.0);

        // Angles above 180 become negative (300 becomes -60), so the bands below can use the
        // absolute value: under 45 gives LEFT, over 135 gives RIGHT, and anything else gives
        // CENTER.
        double displayAngle = (double) angle;
        if (displayAngle > 180.0) {
            displayAngle -= 360;
        }

        if (Math.abs(displayAngle) < 45.0) {
            textPaint.setTextAlign(Paint.Align.LEFT);
        } else if (Math.abs(displayAngle) > 135.0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (textPaint.getTextAlign() == Paint.Align.CENTER) {
            if (displayAngle > 0.0) {
                textOffset = new Point2D(0.0, -textPaint.getTextSize());
            }
            if (displayAngle < 0.0) {
                textOffset = new Point2D(0.0, textPaint.getTextSize() / 1.7);
            }
        }

        // Dimmed to alpha 80 only after solving, and only while a diagram is active, the load is
        // unselected and the view is not a FreeBodyView.
        if (!UiHelper.getStash().isSolved()) {
            textPaint.setAlpha(255);
        } else if (UiHelper.getStash().getActiveDiagram() == DiagramType.NONE || isSelected() || isSelected() || (viewControl instanceof FreeBodyView)) {
            textPaint.setAlpha(255);
        } else {
            textPaint.setAlpha(80);
        }

        ArrowRenderer.drawArrow(canvas, labelPoint, basePoint, scaleHolder.getDensity() * 40.0, scaleHolder.getDensity() * 30.0, textPaint);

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

        // Returns the paint to full alpha so dimming does not carry over to its next use.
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

        // Past the arrowBase end, the nearest point is that end; before labelOffset, it is the
        // start. With shaft (0,0)-(10,0), point (-4,3) returns 5 from the second test, and point
        // (4,3) reaches the cross product and returns 3.
        if (reverseShaftVector.dot(endToPoint) / (reverseShaftVector.length() * endToPoint.length()) < 0.0) {
            return endToPoint.length();
        }

        if (shaftVector.dot(startToPoint) / (shaftVector.length() * startToPoint.length()) < 0.0) {
            return startToPoint.length();
        }

        return Math.abs(shaftVector.cross(startToPoint)) / shaftVector.length();
    }

    public final double getAngle() {
        return angle;
    }

    public final double getPosition() {
        return position;
    }

    public final int getElementId() {
        return elementId;
    }

    @Override
    public String getText() {
        String memberLabel = findElement().getLabel();
        UnitFormat unitFormat = UnitFormat.instance;
        // The distance is measured from the member start, so position 0.25 on a member of length 4
        // gives 1 before unit conversion. The load uses four significant digits via %.4G.
        String distanceText = unitFormat.getFourDecimalFormat().format(unitFormat.toLengthUnit(position * findElement().getLength()));
        String lengthUnit = unitFormat.getLengthUnit();
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String loadText = String.format("%.4G", Arrays.copyOf(new Object[]{Double.valueOf(unitFormat.toForceUnit(load))}, 1));
        Intrinsics.checkNotNullExpressionValue(loadText, "format(...)");
        return "Point Load\n Member: " + memberLabel + "\n Distance: " + distanceText + lengthUnit + "\n Load: " + loadText + unitFormat.getForceUnit() + "\n Angle: " + angleFormat.format(angle) + "°";
    }

    public final Point2D getLoadVector() {
        // Negated polar components; e.g. load 5 at angle 90 gives about (0, -5).
        double dx = (-load) * Math.cos(Math.toRadians(angle));
        double dy = (-load) * Math.sin(Math.toRadians(angle));
        return new Point2D(dx, dy);
    }

    public final int getLoadId() {
        return loadId;
    }

    public final double getLoad() {
        return load;
    }

    /**
     * Fixed-end nodal forces of this load on the given member part, depending on its hinges.
     */
    public final NodeVector computeMemberEffect(HingedMember part) throws CloneNotSupportedException {
        Intrinsics.checkNotNullParameter(part, "part");
        // Entries 0-2 belong to the part's start node and 3-5 to its end node, as axial force,
        // transverse force and moment. They stay zero when the load is not on this part.
        double[] forces = new double[6];
        NodeVector nodeVector = new NodeVector(part.getStartIndex(), part.getEndIndex(), forces);
        // Matched by member label. A load exactly on a boundary shared by two parts counts on the
        // part that ends there; only the first part takes a load at the member start.
        if (Intrinsics.areEqual(part.getMember().getLabel(), findElement().getLabel()) && (part.getStartPosition() < position || part.getStartPosition() == 0.0) && !(part.getEndPosition() < position)) {
            // Splits the load into components along the member direction and its normal. The first
            // drives the axial shares and the second the bending formulas.
            double axialLoad = getLoadVector().dot(findElement().getDirection());
            double transverseLoad = getLoadVector().dot(findElement().getNormal());
            // a and b are the distances in length units from the part's two ends to the load, so
            // span equals the part length L.
            double distanceFromStart = (position - part.getStartPosition()) * findElement().getLength();
            double distanceToEnd = (part.getEndPosition() - position) * findElement().getLength();
            double span = distanceFromStart + distanceToEnd;
            // Axial force is shared by the lever rule: with a = 1 and b = 3, the start takes 3/4
            // of it and the end 1/4.
            forces[0] = axialLoad * distanceToEnd / span;
            forces[3] = axialLoad * distanceFromStart / span;
            HingeState hingeState = part.getHingeState();
            switch (hingeState) {
                // Both ends are fixed: the end moments are P·a·b²/L² and -P·a²·b/L², the end shear
                // is (a³ + 3a²b)P/L³, and the start shear takes the rest. With P = 10, a = 1, b =
                // 3 and L = 4, the shears are 8.4375 and 1.5625 and the moments 5.625 and -1.875.
                case NONE:
                    {
                        forces[1] = transverseLoad - (forces[4] = (Math.pow(distanceFromStart, 3.0) * transverseLoad
                                + distanceFromStart * 3.0 * distanceFromStart * distanceToEnd * transverseLoad) / Math.pow(span, 3.0));
                        double spanSquared = span * span;
                        forces[2] = transverseLoad * distanceFromStart * distanceToEnd * distanceToEnd / spanSquared;
                        forces[5] = -transverseLoad * distanceFromStart * distanceFromStart * distanceToEnd / spanSquared;
                        break;
                    }
                // Zero moment at the part end, with start moment P·a·b·(b + L)/(2L²). With the
                // same numbers, the start moment is 6.5625 and the shears are 9.140625 at the
                // start and 0.859375 at the end.
                case END:
                    forces[2] = transverseLoad * distanceFromStart * distanceToEnd * (distanceToEnd + span) / (span * 2.0 * span);
                    forces[5] = 0.0;
                    forces[1] = transverseLoad - (forces[4] = (Math.pow(distanceFromStart, 3.0) * 2.0 * transverseLoad
                            + distanceFromStart * 3.0 * distanceFromStart * distanceToEnd * transverseLoad)
                            / (2 * Math.pow(span, 3.0)));
                    break;
                // Zero moment at the part start, with end moment -P·a·b·(a + L)/(2L²). With the
                // same numbers, the end moment is -4.6875 and the shears are 6.328125 at the start
                // and 3.671875 at the end.
                case START:
                    forces[2] = 0.0;
                    forces[5] = -transverseLoad * distanceFromStart * distanceToEnd * (distanceFromStart + span) / (span * 2.0 * span);
                    forces[4] = transverseLoad - (forces[1] = (distanceFromStart * 3.0 * distanceToEnd * distanceToEnd
                            + 2.0 * distanceToEnd * distanceToEnd * distanceToEnd) * transverseLoad / (2 * Math.pow(span, 3.0)));
                    break;
                // No end moments, so the transverse load splits as on a simple beam: P·b/L = 7.5
                // at the start and P·a/L = 2.5 at the end.
                case BOTH:
                    forces[2] = 0.0;
                    forces[5] = 0.0;
                    forces[1] = distanceToEnd * transverseLoad / span;
                    forces[4] = transverseLoad * distanceFromStart / span;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            nodeVector = new NodeVector(part.getStartIndex(), part.getEndIndex(), forces);
        }
        return nodeVector;
    }

    public final FrameMember findElement() {
        // Linear search of the shared frame list by member id. When nothing matches, the first
        // member is returned and its id stored; an empty list makes first() throw
        // NoSuchElementException.
        ArrayList elements = UiHelper.getStash().getFrames();
        int size = elements.size();
        Object found = null;
        for (int index = 0; index < size; index++) {
            Object candidate = elements.get(index);
            if (((FrameMember) candidate).getMemberId() == elementId) {
                found = candidate;
                break;
            }
        }
        FrameMember frameMember = (FrameMember) found;
        if (frameMember == null) {
            FrameMember fallback = (FrameMember) CollectionsKt.first(UiHelper.getStash().getFrames());
            elementId = fallback.getMemberId();
            return fallback;
        }
        return frameMember;
    }

    public final Point2D getLoadPosition() {
        FrameMember element = findElement();
        // Start element position plus the direction scaled by position and length. A member at
        // (0,0) with direction (1,0), length 8 and position 0.25 gives (2, 0).
        return element.getStartElement().getPosition().add(element.getDirection().scale(position).scale(element.getLength()));
    }

    public boolean isSelected() {
        return selected;
    }

    public String serialize() {
        // Fields are tag, load id, member id, position, load and angle; the factory reads back
        // indices 1 to 5 in this order.
        return "POINT_LOAD," + loadId + "," + elementId + "," + position + "," + load + "," + angle;
    }

    public final Diagram buildXLoad(HingedMember part) {
        Intrinsics.checkNotNullParameter(part, "part");

        // Returns an empty XLOAD diagram unless the load lies on this part's member between its
        // start and end positions, with both bounds inclusive. A load exactly on a boundary shared
        // by two parts therefore appears in both parts' diagrams. The axial component enters as an
        // order -1 singularity term at its distance from the part start: start 0.5, position 0.75
        // and length 8 give 2.
        Diagram diagram = new Diagram(part, DiagramType.XLOAD);
        if (!Intrinsics.areEqual(part.getMember().getLabel(), findElement().getLabel())) {
            return diagram;
        }
        if (part.getStartPosition() > position || part.getEndPosition() < position) {
            return diagram;
        }

        double neg1 = (position - part.getStartPosition()) * findElement().getLength();
        double pointLoad = getLoadVector().dot(findElement().getDirection());
        diagram.getValues().add(new SingularityFunction(pointLoad, neg1, -1));
        return diagram;
    }

    public final Diagram buildYLoad(HingedMember part) {
        Intrinsics.checkNotNullParameter(part, "part");

        // Uses the same bounds as buildXLoad but takes the component along the member normal.
        Diagram diagram = new Diagram(part, DiagramType.YLOAD);
        if (!Intrinsics.areEqual(part.getMember().getLabel(), findElement().getLabel())) {
            return diagram;
        }
        if (part.getStartPosition() > position || part.getEndPosition() < position) {
            return diagram;
        }

        double neg1 = (position - part.getStartPosition()) * findElement().getLength();
        double pointLoad = getLoadVector().dot(findElement().getNormal());
        diagram.getValues().add(new SingularityFunction(pointLoad, neg1, -1));
        return diagram;
    }

    public final void setAngle(double angle) {
        this.angle = angle;
    }

    public final void setPosition(double position) {
        this.position = position;
    }

    public final void setLoad(double load) {
        this.load = load;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Restores a saved load without taking a new id; the member id is checked only when
     * findElement runs.
     */
    public PointLoad(int loadId, int elementId, double position, double load, double angle) {
        this.loadId = loadId;
        this.elementId = elementId;
        this.position = position;
        this.load = load;
        this.angle = angle;
    }

    public static final class PointLoadFactory {
        private PointLoadFactory() {
        }

        public PointLoadFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final PointLoad parse(String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Splits on commas and skips the tag, so "POINT_LOAD,2,5,0.5,10.0,270.0" gives id 2,
            // member 5, position 0.5, load 10 and angle 270. Short records throw
            // IndexOutOfBoundsException.
            List<String> parts = StringsKt.split(data, new String[]{","}, false, 0);
            return new PointLoad(
                    Integer.parseInt(parts.get(1)),
                    Integer.parseInt(parts.get(2)),
                    Double.parseDouble(parts.get(3)),
                    Double.parseDouble(parts.get(4)),
                    Double.parseDouble(parts.get(5))
            );
        }
    }
}
