/*
 * Describes a roller support at a node whose rolling direction is set by an angle in degrees. It
 * draws a wheel and a bar, writes a SUPPORT record, and supplies a 4×4 matrix with a very large
 * stiffness along one direction. The index starts at -1 and is assigned later through setIndex.
 */
package app.structure;

import android.graphics.Canvas;

import app.colors.ScaleHolder;
import app.view.ViewTransform;

import geometry.Matrix2x2;
import geometry.Point2D;
import geometry.SquareMatrix;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RollerSupport extends Support {
    private final SupportType type;
    private int index;
    private double angle;

    /**
     * Builds k·[nnᵀ, −nnᵀ; −nnᵀ, nnᵀ] with k = 1e10 and n = (cos, sin) of the negated angle, which
     * couples two x-y pairs only along n. At angle 0, only the x entries [0][0], [0][2], [2][0]
     * and [2][2] are nonzero (±1e10); at 90 the weight moves to the y entries.
     */
    public final SquareMatrix getRotationMatrix() {
        SquareMatrix m = new SquareMatrix(4);
        double angleRad = (-this.angle * Math.PI) / 180;
        double c = Math.cos(angleRad);
        double s = Math.sin(angleRad);
        m.getData()[0][0] = c * 1.0E10d * c;
        m.getData()[0][1] = c * 1.0E10d * s;
        m.getData()[0][2] = (-1.0E10d) * c * c;
        m.getData()[0][3] = (-1.0E10d) * c * s;
        m.getData()[1][0] = 1.0E10d * c * s;
        m.getData()[1][1] = 1.0E10d * s * s;
        m.getData()[1][2] = (-1.0E10d) * c * s;
        m.getData()[1][3] = (-1.0E10d) * s * s;
        m.getData()[2][0] = (-1.0E10d) * c * c;
        m.getData()[2][1] = (-1.0E10d) * c * s;
        m.getData()[2][2] = 1.0E10d * c * c;
        m.getData()[2][3] = 1.0E10d * c * s;
        m.getData()[3][0] = (-1.0E10d) * c * s;
        m.getData()[3][1] = (-1.0E10d) * s * s;
        m.getData()[3][2] = 1.0E10d * c * s;
        m.getData()[3][3] = 1.0E10d * s * s;
        return m;
    }

    public RollerSupport(int nodeId, double angle, double dx, double dy) {
        super(nodeId);
        setDx(dx);
        setDy(dy);
        setRotation(0.0d);
        this.type = SupportType.ROLLER;
        this.angle = angle;
        this.index = -1;
    }

    public final double getAngle() {
        return this.angle;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    @Override
    public void draw(Canvas canvas, ViewTransform viewControl) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(viewControl, "viewControl");
        float pxScale = ScaleHolder.Companion.getDensity();
        Point2D A = viewControl.toScreen(getNode().getPosition());
        Point2D B = new Point2D(14.0 * pxScale, 0.0d);
        Matrix2x2 rotationMatrix = Matrix2x2.fromAngle((this.angle * Math.PI) / 180);
        Intrinsics.checkNotNullExpressionValue(rotationMatrix, "createRotationMatrix(...)");
        Point2D rotatedB = B.transformBy(rotationMatrix);
        Point2D origin = A.add(rotatedB);
        Point2D C0 = new Point2D(0.0d, 1.0d);
        Matrix2x2 rotationMatrix2 = Matrix2x2.fromAngle((this.angle * Math.PI) / 180);
        Intrinsics.checkNotNullExpressionValue(rotationMatrix2, "createRotationMatrix(...)");
        Point2D C = C0.transformBy(rotationMatrix2);
        Point2D C1 = origin.add(rotatedB).add(C.scale(15.0 * pxScale));
        Point2D C2 = origin.add(rotatedB).add(C.scale(pxScale * -15.0));
        canvas.drawCircle(origin.getXFloat(), origin.getYFloat(), 10.0f * pxScale, textPaint());
        canvas.drawLine(C1.getXFloat(), C1.getYFloat(), C2.getXFloat(), C2.getYFloat(), textPaint());
        draw2(canvas, viewControl);
        drawForces(canvas, viewControl);
    }

    @Override
    public String getDataString() {
        // The rotation slot is always written as 0.0, and the angle goes last.
        return "SUPPORT,ROLLER," + getNodeId() + "," + getDx() + "," + getDy() + ",0.0," + this.angle;
    }

    @Override
    public String getTypeName() {
        return "ROLLER";
    }

    @Override
    public ArrayList getParameterList() {
        return CollectionsKt.arrayListOf(new Integer[]{0, 1, 2});
    }

    public RollerSupport(int nodeId, double angle, double dx, double dy, int mask, DefaultConstructorMarker marker) {
        // Bits of mask reset arguments to defaults: 2 sets the angle to 90, 4 sets dx to 0 and 8
        // sets dy to 0, so mask 14 gives (nodeId, 90, 0, 0).
        this(nodeId, (mask & 2) != 0 ? 90.0 : angle, (mask & 4) != 0 ? 0.0 : dx, (mask & 8) != 0 ? 0.0 : dy);
    }
}
