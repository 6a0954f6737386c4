/*
 * Builds the 4×4 stiffness of a truss member from its direction components and axial stiffness. It
 * also reports the solver slots of the two end nodes, telling an assembler where the rows belong
 * in the global system.
 */
package truss;

import app.structure.TrussMember;

import geometry.Point2D;
import geometry.SquareMatrix;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stiffness of one truss member in global x/y: (EA/L)·[[ccᵀ, −ccᵀ], [−ccᵀ, ccᵀ]] with c the
 * member direction. Rows 0-1 belong to the start node, rows 2-3 to the end node.
 */
public final class ElementStiffness {
    private final TrussMember member;

    public ElementStiffness(TrussMember member) {
        Intrinsics.checkNotNullParameter(member, "member");
        this.member = member;
    }

    public final SquareMatrix getMatrix() {
        SquareMatrix m = new SquareMatrix(4);
        Point2D direction = this.member.getDirection();
        double c = direction.getXComponent();
        double s = direction.getYComponent();
        double k = this.member.getAxialStiffness();
        // Each entry is k·n[i]·n[j]; a horizontal member (c = 1, s = 0) gives k at [0][0] and
        // [2][2], −k at [0][2] and [2][0], and zero elsewhere.
        double[] n = new double[]{c, s, -c, -s};
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                m.getData()[i][j] = k * n[i] * n[j];
            }
        }
        return m;
    }

    /**
     * Solver slot of the start node (−1 when the node is not in the system).
     */
    public final int getStartIndex() {
        return this.member.getStartElement().getIndex();
    }

    public final int getEndIndex() {
        return this.member.getEndElement().getIndex();
    }
}
