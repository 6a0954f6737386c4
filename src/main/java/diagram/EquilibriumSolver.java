/*
 * Solves a 2D pin-jointed truss by the direct stiffness method, working on the shared model in
 * UiHelper.getStash(). solve validates the model, numbers the degrees of freedom, assembles and
 * reduces the global stiffness matrix, and builds and adjusts the load vector. It then solves for
 * displacements and writes node displacements, member forces, force ranges and support reactions
 * back to the stash. The static freeDofCount set by assignDofNumbers sizes every matrix and
 * vector, so assignDofNumbers must run before assembleStiffness, buildLoadVector and adjustLoads.
 * Inside the solver, loads are scaled by 1000 and prescribed displacements by 1e6, and results are
 * scaled back before being stored.
 */
package diagram;

import android.util.Log;

import app.colors.UiHelper;
import app.structure.Member;
import app.structure.Node;
import app.structure.NodeLoad;
import app.structure.RollerSupport;
import app.structure.Support;
import app.structure.TrussMember;

import geometry.Matrix;
import geometry.Point2D;
import geometry.SquareMatrix;
import geometry.Vector;

import kotlin.jvm.internal.Intrinsics;

import truss.ElementStiffness;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class EquilibriumSolver {
    /**
     * Single shared instance; all working state is held in static fields.
     */
    public static final EquilibriumSolver INSTANCE = new EquilibriumSolver();
    /**
     * Count of indexed points: connected nodes plus one per roller support. Each point owns two
     * DOFs, x at 2*index and y at 2*index+1, so K, P and Pr all have 2*freeDofCount entries per
     * side.
     */
    private static int freeDofCount;

    /**
     * Messages explaining why the last solve failed. solve replaces the list on each call, and
     * validate, the displacement checks and the outer catch append to it.
     */
    private static ArrayList errors = new ArrayList();

    private EquilibriumSolver() {
    }

    /**
     * Returns true only when the system solves and node loads and self-weight plus reactions
     * balance. Every other path, including any exception, returns false.
     */
    public final boolean solve() {
        // The list and result flags are reset first, so any early return leaves the stash marked
        // unsolved.
        errors = new ArrayList();
        UiHelper.getStash().setSolved(false);
        UiHelper.getStash().setMaxTension(0.0);
        // The minima start at the largest value, so the first force in each range sets them.
        UiHelper.getStash().setMinTension(Double.MAX_VALUE);
        UiHelper.getStash().setMaxCompression(0.0);
        UiHelper.getStash().setMinCompression(Double.MAX_VALUE);
        Vector reducedLoads;
        SquareMatrix stiffness;
        SquareMatrix reducedStiffness;
        Vector displacements;

        try {
            if (!validate()) {
                return false;
            }

            // 1. assign DOFs
            assignDofNumbers();

            // A load on a node that assignDofNumbers marked unconnected (index -1) has no DOF to
            // land on, so solving stops here without adding a message.
            Iterator it = UiHelper.getStash().getNodeLoads().iterator();
            Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
            while (it.hasNext()) {
                Object next = it.next();
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                if (((NodeLoad) next).getNode().getIndex() < 0) {
                    return false;
                }
            }

            // 2. Assemble stiffness matrix
            stiffness = assembleStiffness();

            // 3. Reduce for supports
            reducedStiffness = reduceMatrix(stiffness);

            // 4. Build load vector
            Vector P = buildLoadVector();
            // adjustLoads is given the unreduced stiffness because the columns it reads are the
            // ones reduceMatrix has cleared in its copy.
            reducedLoads = adjustLoads(P, stiffness);


            // 5. Solve system: U = K^-1 * Pr
            try {
                // Each support DOF row is an identity row whose right side holds the prescribed
                // value times 1e6, so those entries of U come back as exactly that value.
                displacements = reducedStiffness.solve(reducedLoads);
                for (double displacement : displacements.getComponents()) {
                    if (Double.isNaN(displacement)) {
                        errors.add("Unable to solve equilibrium equation. Truss may be unstable.");
                        return false;
                    }
                    // The limit is in solver units; after the division by 1e6 in step 6 it
                    // corresponds to a displacement of 1000.
                    if (Math.abs(displacement) > 1e9) {
                        errors.add("Large deformation detected.");
                        return false;
                    }
                }
            } catch (Exception e){
                errors.add("Unable to solve equilibrium equation. Truss may be unstable.");
                return false;
            }

            // --- Compute forces
            // 6. Update node displacements
            Iterator it2 = UiHelper.getStash().getNodes().iterator();
            Intrinsics.checkNotNullExpressionValue(it2, "iterator(...)");
            while (it2.hasNext()) {
                Object next2 = it2.next();
                Intrinsics.checkNotNullExpressionValue(next2, "next(...)");
                Node node = (Node) next2;
                // Unconnected nodes keep whatever dx and dy they already had. A component of 2500
                // is stored as 0.0025.
                if (node.getIndex() >= 0) {
                    node.setDx(displacements.getComponents()[node.getIndex() * 2] / 1e6);
                    node.setDy(displacements.getComponents()[(node.getIndex() * 2) + 1] / 1e6);
                }
            }

            // 7. Compute member end forces
            Iterator it3 = UiHelper.getStash().getTrusses().iterator();
            Intrinsics.checkNotNullExpressionValue(it3, "iterator(...)");
            while (it3.hasNext()) {
                Object next3 = it3.next();
                Intrinsics.checkNotNullExpressionValue(next3, "next(...)");
                TrussMember member = (TrussMember) next3;

                // Difference between end and start node displacements, as set in step 6
                Point2D u = new Point2D(member.getEndElement().getDx() - member.getStartElement().getDx(), member.getEndElement().getDy() - member.getStartElement().getDy());

                // Axial force from the projection of u onto the member direction. Multiplying by
                // 1e6 returns to solver displacements, and dividing by 1000 undoes the load
                // scaling in buildLoadVector.
                member.setForce((member.getAxialStiffness() * 1e6 * u.dot(member.getDirection())) / 1000);

                // A force of exactly zero goes to the else branch. maxTension and minTension end as
                // the largest and smallest positive force, maxCompression and minCompression as the
                // largest and smallest magnitude of the others.
                if (member.getForce() > 0) {
                    UiHelper.getStash().setMaxTension(Math.max(UiHelper.getStash().getMaxTension(), member.getForce()));
                    UiHelper.getStash().setMinTension(Math.min(UiHelper.getStash().getMinTension(), member.getForce()));
                } else {
                    UiHelper.getStash().setMaxCompression(Math.max(UiHelper.getStash().getMaxCompression(), Math.abs(member.getForce())));
                    UiHelper.getStash().setMinCompression(Math.min(UiHelper.getStash().getMinCompression(), Math.abs(member.getForce())));
                }
            }

            // Support reactions: R = K * U - P
            Vector Rcheck = stiffness.multiplyVector(displacements).subtract(P);

            Iterator it4 = UiHelper.getStash().getSupports().iterator();
            Intrinsics.checkNotNullExpressionValue(it4, "iterator(...)");
            while (it4.hasNext()) {
                Object next4 = it4.next();
                Intrinsics.checkNotNullExpressionValue(next4, "next(...)");
                Support support = (Support) next4;
                // A roller's reaction is read from its own DOF pair, the pair reduceMatrix fixed,
                // not from its node's pair.
                int index = support instanceof RollerSupport ? ((RollerSupport) support).getIndex() : support.getNode().getIndex();
                double forceX = Rcheck.getComponent(index*2);
                support.setForceX(forceX / 1000);
                double forceY = Rcheck.getComponent(index*2+1);
                support.setForceY(forceY / 1000);
            }



            Log.e("P", P.toString());
            Log.e("Pr", reducedLoads.toString());
            Log.e("U", displacements.toString());

            // Equilibrium check: applied loads plus reactions must sum to zero
            Point2D applied = new Point2D(0.0, 0.0, 3, null);
            Iterator it5 = UiHelper.getStash().getNodeLoads().iterator();
            Intrinsics.checkNotNullExpressionValue(it5, "iterator(...)");
            while (it5.hasNext()) {
                Object next5 = it5.next();
                Intrinsics.checkNotNullExpressionValue(next5, "next(...)");
                applied = applied.add(((NodeLoad) next5).getLoadVector());
            }
            // The self-weight that buildLoadVector applies, back in load units
            Iterator it7 = UiHelper.getStash().getTrusses().iterator();
            while (it7.hasNext()) {
                Member member = (Member) it7.next();
                applied = applied.add(new Point2D(0.0, -(member.findSection().getDensity() * 1000) * member.findSection().getArea() * member.getLength() / 1000));
            }
            Point2D reactions = new Point2D(0.0, 0.0, 3, null);
            Iterator it6 = UiHelper.getStash().getSupports().iterator();
            Intrinsics.checkNotNullExpressionValue(it6, "iterator(...)");
            while (it6.hasNext()) {
                Object next6 = it6.next();
                Intrinsics.checkNotNullExpressionValue(next6, "next(...)");
                Support support2 = (Support) next6;
                reactions = reactions.add(new Point2D(support2.getForceX(), support2.getForceY()));
            }
            // Both directions must cancel to within 1e-5. Otherwise false is returned with no
            // message and solved stays false.
            if (Math.abs(applied.getXComponent() + reactions.getXComponent()) < 0.00001d && Math.abs(applied.getYComponent() + reactions.getYComponent()) < 0.00001d) {
                UiHelper.getStash().setSolved(true);
                return true;
            }
            return false;
        } catch (Exception e) {
            errors.add("Error when solving.");
            e.printStackTrace();
            UiHelper.getStash().setSolved(false);
            return false;
        }
    }


    /**
     * Checks that the model has at least one load, section or displaced support, at least two
     * supports, at least one node, and at least one frame or truss member. Each failed check adds
     * a message. Because errors is not cleared here, the result is true only when the list holds
     * no message at all; solve ensures this by replacing the list first.
     */
    public final boolean validate() {
        int count = UiHelper.getStash().getNodeLoads().size() + UiHelper.getStash().getPointLoads().size() + UiHelper.getStash().getDistributedLoads().size() + UiHelper.getStash().getMoments().size() + UiHelper.getStash().getSections().size();

        // Supports with a prescribed displacement or rotation also count as loads
        ArrayList arrayList = UiHelper.getStash().getSupports();
        Collection arrayList2 = new ArrayList<>();
        for (Object element : arrayList) {
            Support support = (Support) element;
            // A support is counted only when at least one of dx, dy or rotation is non-zero.
            if (support.getDx() == 0.0 && support.getDy() == 0.0 && support.getRotation() == 0.0) continue;
            arrayList2.add(element);
        }
        if (count + arrayList2.size() <= 0) errors.add("No load assigned.");
        if (UiHelper.getStash().getSupports().size() < 2) errors.add("Not enough supports assigned.");

        if (UiHelper.getStash().getNodes().size() == 0) errors.add("No nodes found.");
        if (UiHelper.getStash().getFrames().size() == 0 && UiHelper.getStash().getTrusses().size() == 0) errors.add("No members found.");

        return errors.size() <= 0;
    }

    /**
     * Builds the global matrix of size 2*freeDofCount by adding each truss's 4x4 ElementStiffness
     * matrix into the blocks for its start and end DOF pairs. It then adds a 4x4 matrix from each
     * roller that couples the roller's own pair with its node's pair. Overlapping entries are
     * summed, so a node shared by several members collects every contribution.
     */
    public final SquareMatrix assembleStiffness() {
        SquareMatrix K = new SquareMatrix(freeDofCount * 2);

        // --- Trusses ---
        Iterator it = UiHelper.getStash().getTrusses().iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            TrussMember truss = (TrussMember) next;
            ElementStiffness ke = new ElementStiffness(truss);
            Matrix k = ke.getMatrix();
            // For example, start index 1 and end index 3 give i=2 and j=6. The element's top-left
            // block lands at rows and columns 2-3, the bottom-right block at 6-7, and the coupling
            // blocks at rows 2-3/columns 6-7 and rows 6-7/columns 2-3.
            int i = ke.getStartIndex() * 2;
            int j = ke.getEndIndex() * 2;
            for (int m = 0; m < 2; m++) {
                for (int n = 0; n < 2; n++) {
                    K.getData()[i + m][i + n] += k.getData()[m][n];
                    K.getData()[i + m][j + n] += k.getData()[m][n + 2];
                    K.getData()[j + m][i + n] += k.getData()[m + 2][n];
                    K.getData()[j + m][j + n] += k.getData()[m + 2][n + 2];
                }
            }
        }
        // --- Rotated supports ---
        Iterator it2 = UiHelper.getStash().getSupports().iterator();
        Intrinsics.checkNotNullExpressionValue(it2, "iterator(...)");
        while (it2.hasNext()) {
            Object next2 = it2.next();
            Intrinsics.checkNotNullExpressionValue(next2, "next(...)");
            Support support = (Support) next2;
            if (support instanceof RollerSupport) {
                // index is the roller's own pair from assignDofNumbers; i2 is the pair of the node
                // the roller sits on.
                int index = ((RollerSupport) support).getIndex() * 2;
                int i2 = support.getNode().getIndex() * 2;
                Matrix k2 = ((RollerSupport) support).getRotationMatrix();
                for (int i3 = 0; i3 < 2; i3++) {
                    for (int j2 = 0; j2 < 2; j2++) {
                        K.getData()[index + i3][index + j2] += k2.getData()[i3][j2];
                        K.getData()[index + i3][i2 + j2] += k2.getData()[i3][j2 + 2];
                        K.getData()[i2 + i3][index + j2] += k2.getData()[i3 + 2][j2];
                        K.getData()[i2 + i3][i2 + j2] += k2.getData()[i3 + 2][j2 + 2];
                    }
                }
            }
        }
        return K;
    }

    /**
     * Adds each node load, scaled by 1000, at the loaded node's x and y DOFs, skipping nodes with
     * index -1; several loads on one node add up. It then subtracts half of each truss member's
     * weight from the y DOF of each end node.
     */
    public final Vector buildLoadVector() {
        Vector P = new Vector(freeDofCount * 2);

        Iterator it = UiHelper.getStash().getNodeLoads().iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            NodeLoad load = (NodeLoad) next;
            if (load.getNode().getIndex() >= 0) {
                double fx = load.getLoadVector().getXComponent();
                double fy = load.getLoadVector().getYComponent();
                int i = load.getNode().getIndex() * 2;
                P.setComponent(i, P.getComponent(i) + (fx * 1000));
                int i2 = (load.getNode().getIndex() * 2) + 1;
                P.setComponent(i2, P.getComponent(i2) + (fy * 1000));
            }
        }
        // --- Self weight ---
        Iterator it2 = UiHelper.getStash().getTrusses().iterator();
        Intrinsics.checkNotNullExpressionValue(it2, "iterator(...)");
        while (it2.hasNext()) {
            Object next2 = it2.next();
            Intrinsics.checkNotNullExpressionValue(next2, "next(...)");
            Member member = (Member) next2;
            // For example, density 2, area 0.5 and length 4 give 2*1000*0.5*4/2 = 2000 at each
            // end. That totals 4 in load units after solve divides by 1000.
            double weight = ((member.findSection().getDensity() * 1000) * member.findSection().getArea() * member.getLength()) / 2;
            int i3 = (member.getStartElement().getIndex() * 2) + 1;
            P.setComponent(i3, P.getComponent(i3) - weight);
            int i4 = (member.getEndElement().getIndex() * 2) + 1;
            P.setComponent(i4, P.getComponent(i4) - weight);
        }
        return P;
    }
    /**
     * Works on a copy so the unreduced K stays available for adjustLoads and the reaction step.
     * For each support, both DOFs of its pair (the roller's own pair for a roller, otherwise the
     * node's pair) become identity rows and columns. This fixes those displacements to whatever
     * adjustLoads places in the load vector.
     */
    public final SquareMatrix reduceMatrix(SquareMatrix K) throws CloneNotSupportedException {
        Intrinsics.checkNotNullParameter(K, "K");
        SquareMatrix reduced = K.copy();

        Iterator it = UiHelper.getStash().getSupports().iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            Support support = (Support) next;
            int index = (support instanceof RollerSupport ? ((RollerSupport) support).getIndex() : support.getNode().getIndex()) * 2;
            clearRowCol(reduced, index);
            clearRowCol(reduced, index + 1);
        }
        return reduced;
    }

    /**
     * Moves the effect of prescribed support displacements to the right side. For each support,
     * the unreduced K's column entries times dx and dy (scaled by 1e6) are subtracted from every
     * row. The support's own two entries are then overwritten with the prescribed values.
     */
    public final Vector adjustLoads(Vector P, SquareMatrix K) {
        Intrinsics.checkNotNullParameter(P, "P");
        Intrinsics.checkNotNullParameter(K, "K");
        Vector Pr = P.copy();

        Iterator it = UiHelper.getStash().getSupports().iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            Support support = (Support) next;
            int index = (support instanceof RollerSupport ? ((RollerSupport) support).getIndex() : support.getNode().getIndex()) * 2;
            int size = freeDofCount * 2;
            for (int i = 0; i < size; i++) {
                Pr.getComponents()[i] = Pr.getComponents()[i] - ((K.getRow(i)[index] * support.getDx()) * 1000000);
                Pr.getComponents()[i] = Pr.getComponents()[i] - ((K.getRow(i)[index + 1] * support.getDy()) * 1000000);
            }
        }

        // The overwrite runs as a separate pass so that a later support's subtraction cannot alter
        // an entry already set for an earlier support. When dx and dy are zero, the first pass
        // changes nothing and these entries become 0.
        Iterator it2 = UiHelper.getStash().getSupports().iterator();
        Intrinsics.checkNotNullExpressionValue(it2, "iterator(...)");
        while (it2.hasNext()) {
            Object next2 = it2.next();
            Intrinsics.checkNotNullExpressionValue(next2, "next(...)");
            Support support2 = (Support) next2;
            int index2 = (support2 instanceof RollerSupport ? ((RollerSupport) support2).getIndex() : support2.getNode().getIndex()) * 2;
            // For example, a dx of 0.002 sets this entry to 2000, so the solved U there is 2000
            // and step 6 stores 0.002 on the node.
            Pr.getComponents()[index2] = support2.getDx() * 1000000;
            Pr.getComponents()[index2 + 1] = support2.getDy() * 1000000;
        }
        return Pr;
    }

    /**
     * Gives each connected node the next index in list order and each unconnected node -1, then
     * gives every roller the next index after all nodes. For example, three connected nodes and
     * one roller yield indices 0 to 3, freeDofCount 4, and an 8x8 system with the roller on DOFs 6
     * and 7.
     */
    public final void assignDofNumbers() {
        // Reset so that each call restarts numbering from zero.
        freeDofCount = 0;
        Iterator it = UiHelper.getStash().getNodes().iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            Node node = (Node) next;
            if (node.isConnected()) {
                node.setIndex(freeDofCount);
                freeDofCount++;
            } else {
                node.setIndex(-1);
            }
        }
        Iterator it2 = UiHelper.getStash().getSupports().iterator();
        Intrinsics.checkNotNullExpressionValue(it2, "iterator(...)");
        while (it2.hasNext()) {
            Object next2 = it2.next();
            Intrinsics.checkNotNullExpressionValue(next2, "next(...)");
            Support support = (Support) next2;
            if (support instanceof RollerSupport) {
                ((RollerSupport) support).setIndex(freeDofCount);
                freeDofCount++;
            }
        }
    }

    /**
     * Zeroes row and column idx and puts 1 on the diagonal, turning equation idx into U[idx]
     * equals its right side. Zeroing the column removes that DOF's coupling from the other
     * equations; adjustLoads carries that coupling over to the right side instead.
     */
    public final void clearRowCol(SquareMatrix K, int idx) {
        Intrinsics.checkNotNullParameter(K, "K");
        int size = K.getSize();
        for (int i = 0; i < size; i++) {
            K.getData()[idx][i] = 0.0d;
            K.getData()[i][idx] = 0.0d;
        }
        K.getData()[idx][idx] = 1.0d;
    }
}
