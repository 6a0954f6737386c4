/*
 * Base type for a support tied to one node: it stores prescribed displacements and rotation plus
 * solved reactions, builds concrete supports from comma-separated records through the nested
 * factory, and paints both onto an Android Canvas. Every drawing path looks up the node through
 * getNode, maps its model position to screen pixels with ViewTransform.toScreen, and sizes its
 * marks by the global factor from ScaleHolder. draw2 paints the prescribed dx, dy and rotation
 * marks. drawForces paints reaction arrows and a moment arc, but only after the stash reports a
 * solved model. Paints come from PaintStyles, and the drawing code switches their style, alignment
 * and alpha around each head and label.
 */
package app.structure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import app.colors.PaintStyles;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.view.Drawable;
import app.view.UnitFormat;
import app.view.ViewTransform;
import geometry.Matrix2x2;
import geometry.Point2D;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A boundary condition attached to one node, referenced by node id. It holds prescribed
 * displacements (dx, dy, rotation) and reaction results (forceX, forceY, moment), and draws both
 * around the node's screen position.
 */
public abstract class Support implements Drawable {
    /**
     * Alpha applied to arrow shapes before they are drawn; textAlpha is applied before each label.
     * Both are 255, so marks and labels are fully opaque.
     */
    private final int        baseAlpha = 255;
    private       double     dx;
    private       double     dy;
    private       double     forceX;
    private       double     forceY;
    private       double     moment;
    private final int        nodeId;
    private       double     rotation;
    private final int        textAlpha = 255;
    /**
     * Single shared factory. The constructor that takes the marker ignores its null argument and
     * delegates to the private one.
     */
    public static final SupportFactory factory = new SupportFactory(null);

    public static final class SupportFactory {
        private SupportFactory() {}

        /**
         * Splits on every comma with no trimming. Field 1 picks the subtype and field 2 is the
         * node id; field 0 is never read.
         */
        public final Support parse(String data) {
            try {
                String index;
                Object support;
                Intrinsics.checkNotNullParameter(data, "data");
                // A limit of 0 means there is no cap on the number of pieces, and empty fields
                // between adjacent commas are kept, so field positions stay fixed.
                List list = StringsKt.split(data, new String[] {","}, false, 0);
                String type = (String) list.get(1);
                // Matching is exact and case-sensitive, so a tag with surrounding spaces or
                // lowercase letters falls to the default branch.
                switch (type) {
                    case "ROLLER": {
                        index = (String) list.get(2);
                        // Fields 2, 6, 3 and 4 are passed to the constructor in that order, so a
                        // roller record needs at least seven fields.
                        support = new RollerSupport(Integer.parseInt(index), Double.parseDouble((String) list.get(6)), Double.parseDouble((String) list.get(3)), Double.parseDouble((String) list.get(4)));
                        break;
                    } case "ROTATION_LOCK": {
                        index = (String) list.get(2);
                        // Only the node id and field 5 are read. Fields 3 and 4 may hold anything,
                        // but the record still needs at least six fields.
                        support = new RotationLockSupport(Integer.parseInt(index), Double.parseDouble((String) list.get(5)));
                        break;
                    } case "HINGE": {
                        index = (String) list.get(2);
                        // Example: "s,HINGE,7,0.0,0.5" yields new HingeSupport(7, 0.0, 0.5), and
                        // any fields past index 4 are ignored.
                        support = new HingeSupport(Integer.parseInt(index), Double.parseDouble((String) list.get(3)), Double.parseDouble((String) list.get(4)));
                        break;
                    } case "FIXED": {
                        index = (String) list.get(2);
                        // Reads fields 3, 4 and 5 in order, so a fixed record needs at least six
                        // fields.
                        support = new FixedSupport(Integer.parseInt(index), Double.parseDouble((String) list.get(3)), Double.parseDouble((String) list.get(4)), Double.parseDouble((String) list.get(5)));
                        break;
                    } default: {
                        throw new Exception("Unable to parse support data");
                    }
                }
                return (Support)support;
            } catch (Throwable thrown) {
                // Catches the unknown-tag exception as well as number-format, missing-field and
                // null-argument failures, and rethrows each one unchanged to the caller.
                throw sneakyThrow(thrown);
            }
        }

        public SupportFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is thrown as it is. T
            // is inferred as an unchecked type at the call site, so checked exceptions pass
            // without a throws clause. The declared return type only lets callers write throw in
            // front of the call, which the compiler needs to see that parse does not fall through.
            throw (T) thrown;
        }
    }

    /**
     * Only the node id is kept. The node is looked up again on every getNode call.
     */
    public Support(int i) {
        // All displacement and reaction fields start at 0.0, and every drawing branch skips zero
        // or near-zero values, so a new support draws nothing until its setters are called.
        super();
        this.nodeId = i;
    }

    private final void drawDxArrows(Canvas canvas, ViewTransform viewTransform) {
        NumberFormat dec = new DecimalFormat("0.000");
        float scale = ScaleHolder.instance.getScale();
        // This is an exact-zero check, so any nonzero dx, however small, gets an arrow on the side
        // of its sign.
        if (dx != 0.0) {
            Point2D screenP = viewTransform.toScreen(getNode().getPosition());
            double sx = screenP.getX();
            double sy = screenP.getY();
            // Arrow geometry in pixels at scale 1: shafts 60 long and offset 2 on either side of
            // the node's row, with head wings reaching back to 35 along the shaft and 12 off it.
            float len = 60 * scale;
            float gap = 2 * scale;
            float head = 35 * scale;
            float wing = 12 * scale;
            if (dx > 0.0) {
                drawLine(canvas, sx, sy + gap, sx + len, sy + gap, linePaint());
                drawLine(canvas, sx, sy - gap, sx + len, sy - gap, linePaint());
                // Example at scale 1 with the node at screen (100, 200): the shafts run from x 100
                // to 160 at y 202 and 198, and the head lines go from the tip (162, 200) back to
                // (135, 188) and (135, 212).
                drawLine(canvas, sx + len + gap, sy, sx + head, sy - wing, linePaint());
                drawLine(canvas, sx + len + gap, sy, sx + head, sy + wing, linePaint());
                linePaint().setTextAlign(Paint.Align.LEFT);
                // Text is drawn in FILL style and the paint is switched back to STROKE afterwards,
                // because later lines are drawn with the paint that linePaint returns.
                linePaint().setStyle(Paint.Style.FILL);
                UnitFormat scm = UnitFormat.instance;
                // The label shows only the magnitude, converted by UnitFormat; the direction is
                // shown by which side the arrow is on. The label starts 4 scaled pixels past the
                // tip.
                canvas.drawText("dx=" + dec.format(scm.toDisplacementUnit(Math.abs(dx))) + scm.getDisplacementUnit(), (float) sx + len + gap + 4 * scale, (float) sy, linePaint());
                linePaint().setStyle(Paint.Style.STROKE);
                return;
            }
            // A negative dx mirrors the same shapes to the left of the node, with the label
            // right-aligned so that it ends 4 scaled pixels before the tip.
            drawLine(canvas, sx, sy + gap, sx - len, sy + gap, linePaint());
            drawLine(canvas, sx, sy - gap, sx - len, sy - gap, linePaint());
            drawLine(canvas, sx - len - gap, sy, sx - head, sy - wing, linePaint());
            drawLine(canvas, sx - len - gap, sy, sx - head, sy + wing, linePaint());
            linePaint().setTextAlign(Paint.Align.RIGHT);
            linePaint().setStyle(Paint.Style.FILL);
            UnitFormat scm = UnitFormat.instance;
            canvas.drawText("dx=" + dec.format(scm.toDisplacementUnit(Math.abs(dx))) + scm.getDisplacementUnit(), (float) sx - len - gap - 4 * scale, (float) sy, linePaint());
            linePaint().setStyle(Paint.Style.STROKE);
        }
    }

    private final void drawDyArrows(Canvas canvas, ViewTransform renderer) {
        if (dy == 0.0) {
            return;
        }
        float scale = ScaleHolder.instance.getScale();
        NumberFormat numberFormat = new DecimalFormat("0.000");
        Point2D screenP = renderer.toScreen(getNode().getPosition());
        double sx = (double) screenP.getX();
        double sy = (double) screenP.getY();
        float len = 60 * scale;
        float gap = 2 * scale;
        float head = 35 * scale;
        float wing = 12 * scale;
        // A positive dy points up on screen, toward smaller y, so at scale 1 the arrow tip sits at
        // sy minus 62.
        if (dy > 0) {
            drawLine(canvas, sx + gap, sy, sx + gap, sy - len, linePaint());
            drawLine(canvas, sx - gap, sy, sx - gap, sy - len, linePaint());
            drawLine(canvas, sx, sy - len - gap, sx - wing, sy - head, linePaint());
            drawLine(canvas, sx, sy - len - gap, sx + wing, sy - head, linePaint());
            linePaint().setTextAlign(Paint.Align.LEFT);
            linePaint().setStyle(Paint.Style.FILL);
            UnitFormat unitFormat = UnitFormat.instance;
            String label = "dy=" + numberFormat.format(unitFormat.toDisplacementUnit(Math.abs(dy))) + unitFormat.getDisplacementUnit();
            // The label sits 10 scaled pixels right of the shafts, at the height of the arrow's
            // tip.
            canvas.drawText(label, (float) sx + (10 * scale), (float) sy - len, linePaint());
            linePaint().setStyle(Paint.Style.STROKE);
        } else {
            // A negative dy draws the arrow downward and right-aligns the label 10 scaled pixels
            // left of the shafts and 70 scaled pixels below the node.
            drawLine(canvas, sx + gap, sy, sx + gap, sy + len, linePaint());
            drawLine(canvas, sx - gap, sy, sx - gap, sy + len, linePaint());
            drawLine(canvas, sx, sy + len + gap, sx - wing, sy + head, linePaint());
            drawLine(canvas, sx, sy + len + gap, sx + wing, sy + head, linePaint());
            linePaint().setTextAlign(Paint.Align.RIGHT);
            linePaint().setStyle(Paint.Style.FILL);
            UnitFormat unitFormat = UnitFormat.instance;
            String label = "dy=" + numberFormat.format(unitFormat.toDisplacementUnit(Math.abs(dy))) + unitFormat.getDisplacementUnit();
            canvas.drawText(label, (float) sx - (10 * scale), (float) sy + 70 * scale, linePaint());
            linePaint().setStyle(Paint.Style.STROKE);
        }
    }

    private final void drawRotation(Canvas canvas, double theta, Point2D supportPoint) {
        float scale = ScaleHolder.instance.getScale();
        // Values below 1.0E-7 in magnitude are treated as zero and draw nothing, whereas dx and dy
        // skip only an exact zero.
        if (Math.abs(theta) < 1.0E-7) {
            return;
        }
        // Two concentric arcs, 2 scaled pixels inside and outside a radius of 32, form a
        // double-lined arc; at scale 1 their radii are 30 and 34.
        float arcRadius = 32 * scale;
        float strokeHalf = 2 * scale;
        RectF innerRect = new RectF();
        innerRect.left = supportPoint.getXFloat() - (arcRadius - strokeHalf);
        innerRect.right = supportPoint.getXFloat() + (arcRadius - strokeHalf);
        innerRect.top = supportPoint.getYFloat() - (arcRadius - strokeHalf);
        innerRect.bottom = supportPoint.getYFloat() + (arcRadius - strokeHalf);
        RectF outerRect = new RectF();
        outerRect.left = supportPoint.getXFloat() - (arcRadius + strokeHalf);
        outerRect.right = supportPoint.getXFloat() + (arcRadius + strokeHalf);
        outerRect.top = supportPoint.getYFloat() - (arcRadius + strokeHalf);
        outerRect.bottom = supportPoint.getYFloat() + (arcRadius + strokeHalf);
        linePaint().setStyle(Paint.Style.STROKE);
        Point2D arrowA;
        Point2D arrowB;
        Point2D arrowC;
        Matrix2x2 rotation;
        if (theta < 0) {
            // Canvas angles run clockwise from the positive x axis because screen y grows
            // downward. Starting at 270 (straight up) and sweeping 225 degrees ends at 135, lower
            // left. The positive branch starts at 45 (lower right) and ends at 270, so the two
            // branches turn opposite ways.
            canvas.drawArc(innerRect, 270.0f, 225.0f, false, linePaint());
            canvas.drawArc(outerRect, 270.0f, 225.0f, false, linePaint());
            rotation = Matrix2x2.fromAngle(Math.toRadians(45.0));
            Intrinsics.checkNotNullExpressionValue(rotation, "createRotationMatrix(...)");
            // The triangle is laid out around the local point (0, r), spanning 15 scaled pixels on
            // either side along y with its third corner 20 scaled pixels toward negative x. It is
            // then rotated by the matrix from fromAngle and moved onto the support point.
            arrowA = new Point2D(0.0f, arcRadius + (15 * scale)).transformBy(rotation).add(supportPoint);
            arrowB = new Point2D(-20 * scale, arcRadius).transformBy(rotation).add(supportPoint);
            arrowC = new Point2D(0.0f, arcRadius - (15 * scale)).transformBy(rotation).add(supportPoint);
        } else {
            canvas.drawArc(innerRect, 45.0f, 225.0f, false, linePaint());
            canvas.drawArc(outerRect, 45.0f, 225.0f, false, linePaint());
            rotation = Matrix2x2.fromAngle(Math.toRadians(135.0));
            Intrinsics.checkNotNullExpressionValue(rotation, "createRotationMatrix(...)");
            arrowA = new Point2D(0.0f, -(arcRadius + (15 * scale))).transformBy(rotation).add(supportPoint);
            arrowB = new Point2D(-20.0f * scale, -arcRadius).transformBy(rotation).add(supportPoint);
            arrowC = new Point2D(0.0f, -(arcRadius - (15 * scale))).transformBy(rotation).add(supportPoint);
        }
        Path arrowPath = new Path();
        arrowPath.moveTo(arrowA.getXFloat(), arrowA.getYFloat());
        arrowPath.lineTo(arrowB.getXFloat(), arrowB.getYFloat());
        arrowPath.lineTo(arrowC.getXFloat(), arrowC.getYFloat());
        arrowPath.close();
        linePaint().setStyle(Paint.Style.FILL);
        canvas.drawPath(arrowPath, linePaint());
        // Prints two to four decimals: 0.5 prints as 0.50, and 0.123456 as 0.1235.
        NumberFormat numberFormat = new DecimalFormat("0.00##");
        linePaint().setTextAlign(Paint.Align.LEFT);
        if (theta < 0) {
            linePaint().setTextAlign(Paint.Align.RIGHT);
            // Theta is printed as its magnitude with no unit conversion, unlike the dx and dy
            // labels.
            String label = "\u03A6" + "=" + numberFormat.format(Math.abs(theta));
            // The label goes left of the arc for a negative theta and right of it otherwise, on a
            // baseline one radius below the support point.
            canvas.drawText(label, (float) (supportPoint.getXComponent() - arcRadius - 5 * scale), (float) (supportPoint.getYComponent() + arcRadius), linePaint());
        } else {
            linePaint().setTextAlign(Paint.Align.LEFT);
            String label = "\u03A6" + "=" + numberFormat.format(Math.abs(theta));
            canvas.drawText(label, (float) (supportPoint.getXComponent() + arcRadius + 5 * scale), (float) (supportPoint.getYComponent() + arcRadius), linePaint());
        }
        linePaint().setStyle(Paint.Style.STROKE);
    }

    /**
     * getNode runs first, so a missing node throws before anything is painted. Reactions are not
     * drawn here; drawForces must be called for them.
     */
    public final void draw2(Canvas canvas, ViewTransform viewTransform) {
        Intrinsics.checkNotNullParameter((Object)canvas, "canvas");
        Intrinsics.checkNotNullParameter((Object)viewTransform, "view");
        Node node = getNode();
        drawDxArrows(canvas, viewTransform);
        drawDyArrows(canvas, viewTransform);
        // drawRotation expects screen coordinates, so the node position is converted here rather
        // than inside it.
        this.drawRotation(canvas, rotation, viewTransform.toScreen(node.getPosition()));
    }

    /**
     * Narrows the double coordinates to the float values that Canvas.drawLine takes.
     */
    public final void drawLine(Canvas canvas, double startX, double startY, double endX, double endY, Paint paint) {
        Intrinsics.checkNotNullParameter((Object)canvas, "canvas");
        Intrinsics.checkNotNullParameter((Object)paint, "paint");
        canvas.drawLine((float)startX, (float)startY, (float)endX, (float)endY, paint);
    }

    public final void drawForces(Canvas canvas, ViewTransform renderer) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(renderer, "view");
        // Nothing is drawn until the stash reports the model as solved.
        if (!UiHelper.getStash().isSolved()) {
            return;
        }
        float s = ScaleHolder.instance.getScale();
        // l is half the width of each arrowhead's base. The head length is 1.4 times l, or 14
        // pixels at scale 1.
        float l = 10 * s;
        UnitFormat scm = UnitFormat.instance;
        NumberFormat forcePrecisionFormat = scm.getForcePrecisionFormat();
        if (Math.abs(this.forceX) > 1.0E-07) {
            // the arrow points against the reaction's sign
            float sign = this.forceX < 0.0 ? 1 : -1;
            // Example at scale 1 with forceX = 5 (sign -1) and the node at x 100: the tail sits at
            // x 80, the head's tip at 85 and its base at 66, and the line runs out to the label at
            // x 10, so the head points in +x toward the node.
            Point2D tailPos = renderer.toScreen(this.getNode().getPosition());
            tailPos.setX(tailPos.getXComponent() + s * 20.0f * sign);
            Point2D labelPos = new Point2D(tailPos.getXComponent() + 70.0f * s * sign, tailPos.getYComponent());
            double labelXd = labelPos.getX();
            double labelYd = labelPos.getY();
            arrowPaint().setAlpha(this.baseAlpha);
            Path arrowPath = new Path();
            arrowPath.moveTo(tailPos.getXFloat() - s * 5.0f * sign, tailPos.getYFloat());
            float headLength = l * 1.4f * sign;
            arrowPath.lineTo(tailPos.getXFloat() + headLength, tailPos.getYFloat() + l);
            arrowPath.lineTo(tailPos.getXFloat() + headLength, tailPos.getYFloat() - l);
            arrowPath.close();
            canvas.drawPath(arrowPath, this.arrowPaint());
            float labelX = (float) labelXd;
            float labelY = (float) labelYd;
            canvas.drawLine(tailPos.getXFloat(), tailPos.getYFloat(), labelX, labelY, this.arrowPaint());
            arrowPaint().setAlpha(this.textAlpha);
            // The text baseline is lifted 4 pixels above the end of the line, and this offset is
            // not scaled.
            canvas.drawText(forcePrecisionFormat.format(scm.toForceUnit(Math.abs(forceX))) + scm.getForceUnit(), labelX, labelY - 4, this.arrowPaint());
        }
        if (Math.abs(this.forceY) > 1.0E-07) {
            float sign = this.forceY > 0.0 ? 1 : -1;
            Point2D tailPos = renderer.toScreen(this.getNode().getPosition());
            // Example at scale 1 with forceY = 5 (sign +1) and the node at y 200: the tail is at y
            // 220, the head's tip at 215 and its base at 234, and the line reaches the label at y
            // 280, so the head points up toward the node.
            tailPos.setY(tailPos.getYComponent() + s * 20.0f * sign);
            this.arrowPaint().setAlpha(this.baseAlpha);
            Point2D labelPos = new Point2D(tailPos.getXComponent(), tailPos.getYComponent() + 60.0f * s * sign);
            double labelXd = labelPos.getX();
            double labelYd = labelPos.getY();
            Path arrowPath = new Path();
            arrowPath.moveTo(tailPos.getXFloat(), tailPos.getYFloat() - s * 5.0f * sign);
            float headLength = l * 1.4f * sign;
            arrowPath.lineTo(tailPos.getXFloat() + l, tailPos.getYFloat() + headLength);
            arrowPath.lineTo(tailPos.getXFloat() - l, tailPos.getYFloat() + headLength);
            arrowPath.close();
            // The shaft is stroked before the head is filled, and arrowPaint stays in FILL style
            // afterwards.
            this.arrowPaint().setStyle(Paint.Style.STROKE);
            float labelX = (float) labelXd;
            float labelY = (float) labelYd;
            canvas.drawLine(tailPos.getXFloat(), tailPos.getYFloat(), labelX, labelY, this.arrowPaint());
            this.arrowPaint().setStyle(Paint.Style.FILL);
            canvas.drawPath(arrowPath, this.arrowPaint());
            // keep the label clear of the arrow tip on either side
            float textY = labelY - (sign > 0.0f ? this.arrowPaint().ascent() : this.arrowPaint().descent());
            this.arrowPaint().setAlpha(this.textAlpha);
            canvas.drawText(forcePrecisionFormat.format(scm.toForceUnit(Math.abs(forceY))) + scm.getForceUnit(), labelX, textY, this.arrowPaint());
        }
        if (Math.abs(this.moment) > 1.0E-07) {
            this.arcPaint().setAlpha(this.baseAlpha);
            float radius = 30 * s;
            // The arc's center sits 20 scaled pixels below the node. Sweeping 180 degrees
            // clockwise from 0 draws its lower half, from the right end through the bottom to the
            // left end.
            Point2D center = renderer.toScreen(this.getNode().getPosition()).add(new Point2D(0.0, s * 20.0));
            RectF rectF = new RectF(center.getXFloat() - radius, center.getYFloat() - radius, center.getXFloat() + radius, center.getYFloat() + radius);
            this.arcPaint().setStyle(Paint.Style.STROKE);
            canvas.drawArc(rectF, 0.0f, 180.0f, false, this.arcPaint());
            this.arcPaint().setStyle(Paint.Style.FILL);
            Point2D tip;
            // The head goes on the right end for a positive moment and on the left end otherwise.
            if (this.moment > 0.0) {
                tip = center.add(new Point2D(radius, 0.0));
            } else {
                tip = center.add(new Point2D(-(double)radius, 0.0));
            }
            // The tip is raised by l above the arc's end and the base corners sit 1.4 l below the
            // tip, so the head points up. At scale 1 with the center at y 220, the tip is at y 210
            // and the base at y 224.
            tip.setY(tip.getYComponent() - l);
            float headLength = l * 1.4f;
            Point2D leftCorner = tip.add(new Point2D(-l, headLength));
            Point2D rightCorner = tip.add(new Point2D(l, headLength));
            Path arrowPath = new Path();
            arrowPath.moveTo(tip.getXFloat(), tip.getYFloat());
            arrowPath.lineTo(leftCorner.getXFloat(), leftCorner.getYFloat());
            arrowPath.lineTo(rightCorner.getXFloat(), rightCorner.getYFloat());
            arrowPath.close();
            canvas.drawPath(arrowPath, this.arcPaint());
            this.arcPaint().setAlpha(this.textAlpha);
            this.arcPaint().setTextAlign(Paint.Align.LEFT);
            // The label starts 8 scaled pixels right of the arc's center and one text ascent below
            // its bounding box, using the moment conversion and the force-length unit.
            canvas.drawText(forcePrecisionFormat.format(scm.toMomentUnit(Math.abs(this.moment))) + scm.getForceLengthUnit(), rectF.centerX() + 8 * s, rectF.bottom - this.arrowPaint().ascent(), this.arcPaint());
            this.arcPaint().setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * Delegates to the node, so a support's bounds are its node's bounds.
     */
    public Bounds getBounds(ViewTransform renderer) {
        return getNode().computeBounds(renderer);
    }

    /**
     * Each call asks PaintStyles again; nothing is cached in this class.
     */
    public final Paint linePaint() {
        return PaintStyles.instance.getLinePaint();
    }

    public final Paint arcPaint() {
        return PaintStyles.instance.getArcPaint();
    }

    public final Paint arrowPaint() {
        return PaintStyles.instance.getArrowPaint();
    }

    public final double getDx() {
        return this.dx;
    }

    public final double getDy() {
        return this.dy;
    }

    public final double getForceX() {
        return this.forceX;
    }

    public final double getForceY() {
        return this.forceY;
    }

    public final double getMoment() {
        return this.moment;
    }

    public final Paint textPaint() {
        return PaintStyles.instance.getTextPaint();
    }

    /**
     * Throws NullPointerException when the stash has no node with this id, so every draw call
     * fails for such a support.
     */
    public final Node getNode() {
        Node node = UiHelper.getStash().findNode(this.nodeId);
        Intrinsics.checkNotNull(node);
        return node;
    }

    public final int getNodeId() {
        return this.nodeId;
    }

    public abstract String getTypeName();

    public final double getRotation() {
        return this.rotation;
    }

    public abstract ArrayList getParameterList();

    /**
     * Returns only the prescribed values, in the order dx, dy, rotation; reaction results are not
     * included.
     */
    public final ArrayList getValues() {
        return CollectionsKt.arrayListOf(new Double[] {this.dx, this.dy, this.rotation});
    }

    public abstract String getDataString();

    public final void setDx(double dx) {
        this.dx = dx;
    }

    public final void setDy(double dy) {
        this.dy = dy;
    }

    public final void setForceX(double forceX) {
        this.forceX = forceX;
    }

    public final void setForceY(double forceY) {
        this.forceY = forceY;
    }

    public final void setMoment(double moment) {
        this.moment = moment;
    }

    public final void setRotation(double rotation) {
        this.rotation = rotation;
    }
}
