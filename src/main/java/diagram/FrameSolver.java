/*
 * Runs a static stiffness analysis of the plane frame and truss model held in UiHelper's stash,
 * then builds result diagrams for each frame segment. solve drives it: validate, then numberDofs
 * to give nodes, rollers and hinges blocks of three slots, then assembleStiffness and
 * assembleLoads to build K and P, then applySupports and applyPrescribedDisplacements to impose
 * the supports, then a scaled linear solve. Displacements, truss forces, segment end forces and
 * support reactions are then written back. State is shared through static fields, so numberDofs
 * and the filling of members must come before assembly, and results stay in errors, diagrams and
 * plots until the next solve.
 */
package diagram;

import android.util.Log;

import kotlin.collections.CollectionsKt;

import app.colors.UiHelper;

import app.structure.FrameMember;
import app.structure.InternalHinge;
import app.structure.Moment;
import app.structure.Node;
import app.structure.NodeLoad;
import app.structure.PointLoad;
import app.structure.RollerSupport;
import app.structure.Support;
import app.structure.TrussMember;

import geometry.Matrix;
import geometry.Point2D;
import geometry.SquareMatrix;
import geometry.Vector;

import truss.ElementStiffness;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class FrameSolver {
    /**
     * Single shared instance; every field is static, so all callers see the same results.
     */
    public static final FrameSolver instance = new FrameSolver();
    /**
     * Number of three-slot blocks handed out by numberDofs; the global system has dofCount times
     * three rows.
     */
    private static int dofCount;
    /**
     * Slots per block: x, y and rotation, in that order, matching the setDx, setDy and setRotation
     * write-back in solve.
     */
    private static int dofsPerNode = 3;
    /**
     * Messages for the last solve; validate reads its size, so it must be emptied before validate
     * runs.
     */
    private static ArrayList errors = new ArrayList();
    /**
     * Frame segments (HingedMember) gathered from every frame in solve; assembleStiffness,
     * assembleLoads and the diagram loop all walk this list.
     */
    private static ArrayList members = new ArrayList();
    /**
     * Four BendingDiagrams per segment, added in the order axial, shear, moment, slope.
     */
    private static ArrayList diagrams = new ArrayList();
    /**
     * Two DeflectionDiagrams per segment: the plain plot first, then its copy marked as scaled.
     */
    private static ArrayList plots = new ArrayList();

    private FrameSolver() {
    }

    /**
     * Used to prune shear terms whose magnitude is exactly zero; tiny nonzero magnitudes are kept.
     */
    private static final boolean isZero(SingularityFunction function) {
        return function.getMagnitude() == 0.0;
    }
    
    /**
     * Returns true only after every stage has run; any exception or bad solution leaves the stash
     * marked unsolved and returns false.
     */
    public final boolean solve() {
        SquareMatrix assembleStiffness;
        Vector assembleLoads;
        Vector applyPrescribedDisplacements;
        SquareMatrix applySupports;
        Vector scaledLoads;
        Vector displacements;
        errors = new ArrayList();
        // Marked unsolved up front, so any early return leaves the previous result flagged as
        // stale.
        UiHelper.getStash().setSolved(false);
        UiHelper.getStash().setMaxTension(0.0d);
        // The truss minima start at the largest value, so the first force in each range sets them.
        UiHelper.getStash().setMinTension(Double.MAX_VALUE);
        UiHelper.getStash().setMaxCompression(0.0d);
        UiHelper.getStash().setMinCompression(Double.MAX_VALUE);
        // Cleared in place, so a list obtained earlier through a getter sees the same emptying.
        members.clear();
        diagrams.clear();
        plots.clear();
        try {
            if (!validate()) {
                return false;
            }
            // Must run before the load check below and before assembly, because both read the
            // indices it assigns.
            numberDofs();
            Iterator<NodeLoad> it2 = UiHelper.getStash().getNodeLoads().iterator();
            while (it2.hasNext()) {
                NodeLoad next = it2.next();
                // A node load on a node left out of the system (index -1) stops the solve without
                // adding a message to errors.
                if (next.getNode().getIndex() < 0) {
                    return false;
                }
            }
            Iterator<FrameMember> it3 = UiHelper.getStash().getFrames().iterator();
            while (it3.hasNext()) {
                FrameMember next2 = it3.next();
                FrameMember frameMember = next2;
                // Each frame contributes its segments, each with its own start and end block
                // indices.
                members.addAll(frameMember.getSegments());
            }
            assembleStiffness = assembleStiffness();
            // The supported matrix is built from assembleStiffness, and the unsupported
            // assembleStiffness is still used below to compute reactions.
            applySupports = applySupports(assembleStiffness);
            assembleLoads = assembleLoads();
            // Prescribed displacements are folded in using the unsupported stiffness, since the
            // columns of restrained slots are needed there.
            applyPrescribedDisplacements = applyPrescribedDisplacements(assembleLoads, assembleStiffness);
            Log.e("Kr", "Kr\r\n" + applySupports);
            // K and P are scaled down here; the solution is scaled back below.
            applySupports.divideEach(1.0E9d);
            scaledLoads = applyPrescribedDisplacements.divide(1000000.0d);
        } catch (Exception e) {
            errors.add("Error when solving.");
            e.printStackTrace();
            UiHelper.getStash().setSolved(false);
            return false;
        }
        try {
            // With K scaled by 1e9 and P by 1e6, solving gives 1000 times the true displacement,
            // hence the division. Restrained rows keep this: a diagonal of 1 becomes 1e-9, a
            // prescribed value v becomes v/1e6, so the solve gives v·1000 and the division gives
            // v.
            displacements = applySupports.solve(scaledLoads).divide(1000.0d);
            // Any NaN component or any component above 1e9 in size rejects the whole solution.
            for (double d : displacements.getComponents()) {
                if (Double.isNaN(d)) {
                    errors.add("Unable to solve equilibrium equation. Unstable structure?");
                    return false;
                } else if (Math.abs(d) > 1.0E9d) {
                    errors.add("Large deformation detected");
                    return false;
                }
            }
        } catch (Exception e2) {
            errors.add("Unable to solve equilibrium equation. Unstable structure?");
            return false;
        }
        try {
            Log.e("U", displacements.toString());
            Iterator<Node> it4 = UiHelper.getStash().getNodes().iterator();
            while (it4.hasNext()) {
                Node next3 = it4.next();
                Node node = next3;
                // Nodes numbered -1 are skipped and keep the zero displacements set in numberDofs.
                if (node.getIndex() >= 0) {
                    // A node with index n owns slots 3n, 3n+1 and 3n+2; for n = 2 these are 6, 7
                    // and 8.
                    node.setDx(displacements.getComponents()[node.getIndex() * dofsPerNode]);
                    node.setDy(displacements.getComponents()[(node.getIndex() * dofsPerNode) + 1]);
                    node.setRotation(displacements.getComponents()[(node.getIndex() * dofsPerNode) + 2]);
                }
            }
            Iterator<TrussMember> it5 = UiHelper.getStash().getTrusses().iterator();
            while (it5.hasNext()) {
                TrussMember next4 = it5.next();
                TrussMember trussMember = next4;
                // Relative end movement projected on the member direction gives the elongation.
                // For example, axial stiffness 2000 and an elongation of 0.001 give a force of 2,
                // which counts as tension; zero or negative counts as compression.
                Point2D subtract = new Point2D(trussMember.getEndElement().getDx() - trussMember.getStartElement().getDx(), trussMember.getEndElement().getDy() - trussMember.getStartElement().getDy());
                trussMember.setForce(trussMember.getAxialStiffness() * subtract.dot(trussMember.getDirection()));
                if (trussMember.getForce() > 0.0d) {
                    UiHelper.getStash().setMaxTension(Math.max(UiHelper.getStash().getMaxTension(), trussMember.getForce()));
                    UiHelper.getStash().setMinTension(Math.min(UiHelper.getStash().getMinTension(), trussMember.getForce()));
                } else {
                    UiHelper.getStash().setMaxCompression(Math.max(UiHelper.getStash().getMaxCompression(), Math.abs(trussMember.getForce())));
                    UiHelper.getStash().setMinCompression(Math.min(UiHelper.getStash().getMinCompression(), Math.abs(trussMember.getForce())));
                }
            }
            Iterator<HingedMember> it6 = members.iterator();
            while (it6.hasNext()) {
                HingedMember next5 = it6.next();
                HingedMember hingedMember = next5;
                // Gathers the six global end values in the order start x, y, rotation, then end x,
                // y, rotation, matching the 6x6 segment stiffness.
                Vector globalEndDisplacements = new Vector(6);
                globalEndDisplacements.setComponent(0, displacements.getComponent(hingedMember.getStartIndex() * dofsPerNode));
                globalEndDisplacements.setComponent(1, displacements.getComponent((hingedMember.getStartIndex() * dofsPerNode) + 1));
                globalEndDisplacements.setComponent(2, displacements.getComponent((hingedMember.getStartIndex() * dofsPerNode) + 2));
                globalEndDisplacements.setComponent(3, displacements.getComponent(hingedMember.getEndIndex() * dofsPerNode));
                globalEndDisplacements.setComponent(4, displacements.getComponent((hingedMember.getEndIndex() * dofsPerNode) + 1));
                globalEndDisplacements.setComponent(5, displacements.getComponent((hingedMember.getEndIndex() * dofsPerNode) + 2));
                // Transforms the global end displacements into the member's local axes, which the
                // end forces and diagrams use.
                hingedMember.setEndDisplacements(hingedMember.getMember().getTransformation().multiplyVector(globalEndDisplacements));
                SquareMatrix stiffness = hingedMember.getStiffness();
                // The stiffness is divided by 1000 and the product multiplied back by 1000, so the
                // end forces equal k·u minus the fixed-end forces.
                stiffness.divideEach(1000.0d);
                NodeVector fixedEndForces = hingedMember.assembleFixedEndForces();
                hingedMember.setEndForces(stiffness.multiplyVector(hingedMember.getEndDisplacements()).multiply(1000.0d).subtract(fixedEndForces));
                Log.e("LU " + hingedMember.getMember().getLabel(), hingedMember.getEndDisplacements().toString());
                Log.e("EA " + hingedMember.getMember().getLabel(), hingedMember.getEndForces().toString());
            }
            // R = K·U − P with the unsupported K and the assembled load vector; at free slots this
            // is near zero, at restrained slots it is the support reaction.
            Vector reactions = assembleStiffness.multiplyVector(displacements).subtract(assembleLoads);
            Iterator<Support> it7 = UiHelper.getStash().getSupports().iterator();
            while (it7.hasNext()) {
                Support next6 = it7.next();
                Support support = next6;
                // A roller reads its own extra block; any other support reads its node's block.
                // Supports whose index is negative keep the zeros set in numberDofs.
                int j = support instanceof RollerSupport ? ((RollerSupport) support).getIndex() : support.getNode().getIndex();
                if (j >= 0) {
                    support.setForceX(reactions.getComponent(dofsPerNode * j));
                    support.setForceY(reactions.getComponent((j * dofsPerNode) + 1));
                    support.setMoment(reactions.getComponent((j * dofsPerNode) + 2));
                }
            }
            Iterator<HingedMember> it8 = members.iterator();
            while (it8.hasNext()) {
                HingedMember segment = it8.next();
                // Once-integrated, the x load gives axial force. The y load integrated once,
                // twice, three and four times gives shear, moment, slope and deflection.
                Diagram xLoad = segment.buildXLoad();
                Diagram yLoad = segment.buildYLoad();
                Diagram axial = xLoad.integrate();
                Diagram shear = yLoad.integrate();
                Diagram moment = shear.integrate();
                Diagram slope = moment.integrate();
                Diagram deflection = slope.integrate();
                // The terms are pruned only after moment, slope and deflection have been
                // integrated, so removal affects the shear function alone.
                CollectionsKt.removeAll(shear.getValues(), n -> isZero(n));
                BendingDiagram axialDiagram = new BendingDiagram(segment, DiagramType.AXIAL);
                BendingDiagram shearDiagram = new BendingDiagram(segment, DiagramType.SHEAR);
                BendingDiagram momentDiagram = new BendingDiagram(segment, DiagramType.MOMENT);
                BendingDiagram slopeDiagram = new BendingDiagram(segment, DiagramType.SLOPE);
                DeflectionDiagram deflectionPlot = new DeflectionDiagram(segment);
                String axialValues = "";
                String shearValues = axialValues;
                String momentValues = shearValues;
                int i = 0;
                // Samples 41 relative positions 0, 0.025, …, 1. Functions take absolute distance
                // position·length, while diagrams store the relative position.
                while (i < 41) {
                    int i2 = i;
                    i++;
                    // i runs 0 to 40, so position steps by 0.025 from 0 to 1 inclusive.
                    double position = i2 / 40.0d;
                    // Axial displacement is linear between local u at the start (component 0) and
                    // at the end (component 3). For example, 0.002 and 0.006 give 0.003 at position =
                    // 0.25.
                    double axialDisplacement = segment.getEndDisplacements().getComponent(0) + ((segment.getEndDisplacements().getComponent(3) - segment.getEndDisplacements().getComponent(0)) * position);
                    // The second argument is a relative position, while the function is evaluated
                    // at the absolute distance along the segment.
                    BendingDiagram.addPointDefaults(axialDiagram, position, axial.evaluate(position * segment.getLength()), false, false, 12, null);
                    BendingDiagram.addPointDefaults(shearDiagram, position, shear.evaluate(position * segment.getLength()), false, false, 12, null);
                    BendingDiagram.addPointDefaults(momentDiagram, position, moment.evaluate(segment.getLength() * position), false, false, 12, null);
                    BendingDiagram.addPointDefaults(slopeDiagram, position, slope.evaluate(position * segment.getLength()), false, false, 12, null);
                    DeflectionDiagram.addValueDefaults(deflectionPlot, position, axialDisplacement, deflection.evaluate(segment.getLength() * position), false, false, 24, null);
                    // These comma-separated strings only feed the log lines below.
                    axialValues = axialValues + axial.evaluate(segment.getLength() * position) + ",";
                    shearValues = shearValues + shear.evaluate(segment.getLength() * position) + ",";
                    momentValues = momentValues + moment.evaluate(segment.getLength() * position) + ",";
                }
                Log.e("AFD", segment.getMember().getMemberId() + ": " + axialValues);
                Log.e("SFD", segment.getMember().getMemberId() + ": " + shearValues);
                Log.e("BMD", segment.getMember().getMemberId() + ": " + momentValues);
                // End values are added again only when nonzero, with flags differing from the
                // sampled points.
                if (axial.evaluate(0.0d) != 0.0d) {
                    axialDiagram.addPoint(0.0d, axial.evaluate(0.0d), false, true);
                }
                if (axial.evaluate(segment.getLength()) != 0.0d) {
                    axialDiagram.addPoint(1.0d, axial.evaluate(segment.getLength()), false, true);
                }
                if (shear.evaluate(0.0d) != 0.0d) {
                    shearDiagram.addPoint(0.0d, shear.evaluate(0.0d), false, true);
                }
                if (shear.evaluate(segment.getLength()) != 0.0d) {
                    shearDiagram.addPoint(1.0d, shear.evaluate(segment.getLength()), false, true);
                }
                if (moment.evaluate(0.0d) != 0.0d) {
                    momentDiagram.addPoint(0.0d, moment.evaluate(0.0d), false, true);
                }
                if (moment.evaluate(segment.getLength()) != 0.0d) {
                    momentDiagram.addPoint(1.0d, moment.evaluate(segment.getLength()), false, true);
                }
                if (deflection.evaluate(0.0d) != 0.0d) {
                    // Deflection end points pair the local start axial displacement (component 0)
                    // or end one (component 3) with the transverse deflection.
                    deflectionPlot.addValue(0.0d, segment.getEndDisplacements().getComponent(0), deflection.evaluate(0.0d), false, true);
                }
                if (deflection.evaluate(segment.getLength()) != 0.0d) {
                    deflectionPlot.addValue(1.0d, segment.getEndDisplacements().getComponent(3), deflection.evaluate(segment.getLength()), false, true);
                }
                if (slope.evaluate(0.0d) != 0.0d) {
                    slopeDiagram.addPoint(0.0d, slope.evaluate(0.0d), false, true);
                }
                if (slope.evaluate(segment.getLength()) != 0.0d) {
                    slopeDiagram.addPoint(1.0d, slope.evaluate(segment.getLength()), false, true);
                }
                // Roots are searched on the shear points collected so far; with 20 or more roots
                // none are used.
                ArrayList<Double> findRoots = findRoots(shear, shearDiagram.getPoints());
                if (findRoots.size() < 20) {
                    Iterator<Double> it9 = findRoots.iterator();
                    while (it9.hasNext()) {
                        Double next8 = it9.next();
                        double root = next8.doubleValue();
                        // Where shear crosses zero the moment is stationary, so each root also
                        // adds a moment point. The third flag is true only for roots strictly
                        // inside the segment.
                        shearDiagram.addPoint(root, shear.evaluate(segment.getLength() * root), (root == 0.0d || root == 1.0d) ? false : true, false);
                        momentDiagram.addPoint(root, moment.evaluate(root * segment.getLength()), (root == 0.0d || root == 1.0d) ? false : true, true);
                    }
                }
                Iterator<PointLoad> it10 = segment.getPointLoads().iterator();
                while (it10.hasNext()) {
                    PointLoad next9 = it10.next();
                    // Converts the load position from member-relative to segment-relative. For
                    // example, member length 10, segment starting at 0.4 with length 6, load at
                    // 0.7: (0.7 − 0.4)·10 / 6 = 0.5.
                    double position = ((next9.getPosition() - segment.getStartPosition()) * segment.getMember().getLength()) / segment.getLength();
                    // Points 1e-6 on either side catch the jump a point load makes in axial force
                    // and shear.
                    axialDiagram.addPoint(position - 1.0E-6d, axial.evaluate((position - 1.0E-6d) * segment.getLength()), true, true);
                    axialDiagram.addPoint(position + 1.0E-6d, axial.evaluate((position + 1.0E-6d) * segment.getLength()), false, true);
                    shearDiagram.addPoint(position - 1.0E-6d, shear.evaluate((position - 1.0E-6d) * segment.getLength()), true, true);
                    shearDiagram.addPoint(position + 1.0E-6d, shear.evaluate(segment.getLength() * (position + 1.0E-6d)), false, true);
                    // Moment, slope and deflection are continuous at a point load, so one point
                    // there is enough.
                    momentDiagram.addPoint(position, moment.evaluate(segment.getLength() * position), true, true);
                    slopeDiagram.addPoint(position, slope.evaluate(segment.getLength() * position), true, true);
                    deflectionPlot.addValue(position, segment.getEndDisplacements().getComponent(0) + ((segment.getEndDisplacements().getComponent(3) - segment.getEndDisplacements().getComponent(0)) * position), deflection.evaluate(segment.getLength() * position), true, true);
                }
                Iterator<Moment> it11 = segment.getMoments().iterator();
                while (it11.hasNext()) {
                    Moment next10 = it11.next();
                    // Same member-to-segment conversion as for point loads.
                    double position = ((next10.getPosition() - segment.getStartPosition()) * segment.getMember().getLength()) / segment.getLength();
                    double axialDisplacement = segment.getEndDisplacements().getComponent(0) + ((segment.getEndDisplacements().getComponent(3) - segment.getEndDisplacements().getComponent(0)) * position);
                    // An applied moment makes a step in the bending moment, so it is sampled just
                    // before and just after.
                    momentDiagram.addPoint(position - 1.0E-6d, moment.evaluate(segment.getLength() * (position - 1.0E-6d)), true, true);
                    momentDiagram.addPoint(position + 1.0E-6d, moment.evaluate(segment.getLength() * (position + 1.0E-6d)), false, true);
                    slopeDiagram.addPoint(position, slope.evaluate(segment.getLength() * position), true, true);
                    deflectionPlot.addValue(position, axialDisplacement, deflection.evaluate(position * segment.getLength()), true, true);
                }
                // Sorting and cleaning come after every addition, because the end, root and load
                // points were appended out of order.
                axialDiagram.sortAndClean();
                shearDiagram.sortAndClean();
                momentDiagram.sortAndClean();
                slopeDiagram.sortAndClean();
                deflectionPlot.normalize();
                // The order of these additions fixes the four-per-segment layout of diagrams.
                diagrams.add(axialDiagram);
                diagrams.add(shearDiagram);
                diagrams.add(momentDiagram);
                diagrams.add(slopeDiagram);
                plots.add(deflectionPlot);
                // Scaled copy of the deflection curve
                DeflectionDiagram scaledDeflectionPlot = new DeflectionDiagram(deflectionPlot.getElement());
                // The copy takes a new list holding the same value objects as the plain plot.
                scaledDeflectionPlot.setValues(new ArrayList(deflectionPlot.getValues()));
                scaledDeflectionPlot.setScaled(true);
                plots.add(scaledDeflectionPlot);
                // The segment keeps the continuous functions as well as the sampled diagrams.
                segment.setAxialDiagram(axial);
                segment.setShearDiagram(shear);
                segment.setMomentDiagram(moment);
                segment.setSlopeDiagram(slope);
                segment.setDeflectionDiagram(deflection);
            }
            Log.e("P", assembleLoads.toString());
            Log.e("Pr", scaledLoads.toString());
            Log.e("U", displacements.toString());
            // Reached only when all write-back and diagram building finished without an exception.
            UiHelper.getStash().setSolved(true);
            return true;
        } catch (Exception e3) {
            errors.add("Error when solving.");
            e3.printStackTrace();
            UiHelper.getStash().setSolved(false);
            return false;
        }
    }


    /**
     * Scans neighbouring diagram points for shear sign changes and returns relative positions. For
     * y values 2, −1, 3 at indices 0, 1, 2, i = 1 has 2·(−1) < 0 and both |−1| and |3| above
     * 1e-12, so it bisects between x0 and x1. An exact zero after a nonzero point is returned as
     * is.
     */
    public final ArrayList<Double> findRoots(Diagram diagram, ArrayList<ForceDiagramValue> arrayList) {
        ArrayList<Double> arrayList2 = new ArrayList<>();
        int size = arrayList.size() - 1;
        // Only indices 1 to size−2 are tested, so lists with fewer than three points give no
        // roots, and the last point is only ever read as a neighbour.
        for (int i = 1; i < size; i++) {
            if (arrayList.get(i).getY() * arrayList.get(i - 1).getY() < 0.0d && Math.abs(arrayList.get(i).getY()) > 1.0E-12d && Math.abs(arrayList.get(i + 1).getY()) > 1.0E-12d) {
                arrayList2.add(Double.valueOf(bisectRoot(diagram, arrayList.get(i - 1).getX(), arrayList.get(i).getX())));
            } else if (arrayList.get(i).getY() == 0.0d && Math.abs(arrayList.get(i - 1).getY()) > 1.0E-12d) {
                arrayList2.add(Double.valueOf(arrayList.get(i).getX()));
            }
        }
        return arrayList2;
    }

    /**
     * Adds a message for each missing ingredient and returns true only when errors is empty.
     * Because errors is not reset here, earlier messages also make it return false.
     */
    public final boolean validate() {
        // Counts every kind of applied load in the stash. At least one load, prescribed
        // displacement or member with nonzero density must exist.
        int size = (UiHelper.getStash().getNodeLoads().size() + UiHelper.getStash().getPointLoads().size()) + UiHelper.getStash().getDistributedLoads().size() + UiHelper.getStash().getMoments().size();
        ArrayList<Support> arrayList = UiHelper.getStash().getSupports();
        int i = 0;
        if (!(Objects.nonNull(arrayList) && arrayList.isEmpty())) {
            int size2 = arrayList.size();
            int i2 = 0;
            while (i2 < size2) {
                Support support = arrayList.get(i2);
                i2++;
                // Supports with a prescribed displacement count as loads
                if (support.getDx() != 0.0d || support.getDy() != 0.0d || support.getRotation() != 0.0d) {
                    i++;
                    if (i < 0) {
                        // Raised if the running count overflows int.
                        CollectionsKt.throwCountOverflow();
                    }
                }
            }
        }
        int i3 = size + i;
        Iterator<FrameMember> it = UiHelper.getStash().getFrames().iterator();
        while (it.hasNext()) {
            FrameMember next = it.next();
            // A nonzero section density means self-weight, which counts as a load.
            if (next.findSection().getDensity() != 0.0d) {
                i3++;
            }
        }
        Iterator<TrussMember> it2 = UiHelper.getStash().getTrusses().iterator();
        while (it2.hasNext()) {
            TrussMember next2 = it2.next();
            if (next2.findSection().getDensity() != 0.0d) {
                i3++;
            }
        }
        if (i3 <= 0) {
            errors.add("No load assigned.");
        }
        if (UiHelper.getStash().getSupports().size() < 1) {
            errors.add("No support assigned.");
        }
        if (UiHelper.getStash().getNodes().size() == 0) {
            errors.add("No nodes found.");
        }
        if (UiHelper.getStash().getFrames().size() == 0 && UiHelper.getStash().getTrusses().size() == 0) {
            errors.add("No members found.");
        }
        return errors.size() <= 0;
    }

    // Bisection between two relative positions; -1 when the ends have the same sign.
    public final double bisectRoot(Diagram diagram, double d, double d2) {
        int i = 0;
        while (true) {
            i++;
            double d3 = (d + d2) / 2;
            double evaluate = diagram.evaluate(diagram.getElement().getLength() * d);
            double evaluate2 = diagram.evaluate(diagram.getElement().getLength() * d2);
            double evaluate3 = diagram.evaluate(diagram.getElement().getLength() * d3);
            // The ends are re-evaluated on every step, but narrowing keeps their signs apart, so
            // in practice only the first step can return here. A product of exactly zero passes.
            if (evaluate2 * evaluate > 0.0d) {
                return -1.0d;
            }
            if (evaluate * evaluate3 <= 0.0d) {
                d2 = d3;
            } else {
                d = d3;
            }
            if (i > 200 || Math.abs(evaluate3) <= 1.0E-15d || Math.abs(d - d2) <= 1.0E-15d) {
                return d3;
            }
        }
    }

    /**
     * Scatters element matrices into a (3·dofCount) square matrix by block index. Trusses and
     * rollers fill only the x and y slots, while frame segments fill all three.
     */
    public final SquareMatrix assembleStiffness() {
        int i;
        int i2;
        SquareMatrix squareMatrix = new SquareMatrix(dofCount * 3);
        Iterator<TrussMember> it = UiHelper.getStash().getTrusses().iterator();
        while (it.hasNext()) {
            TrussMember next = it.next();
            ElementStiffness elementStiffness = new ElementStiffness(next);
            Matrix matrix = elementStiffness.getMatrix();
            int startIndex = elementStiffness.getStartIndex() * dofsPerNode;
            int endIndex = elementStiffness.getEndIndex() * dofsPerNode;
            // The truss matrix is 4x4 (start x, y, end x, y); each 2x2 quarter goes to the
            // matching block pair, so rotation slots get nothing from trusses.
            for (int i3 = 0; i3 < 2; i3++) {
                for (int i4 = 0; i4 < 2; i4++) {
                    squareMatrix.getData()[startIndex + i3][startIndex + i4] += matrix.getData()[i3][i4];
                    squareMatrix.getData()[startIndex + i3][endIndex + i4] += matrix.getData()[i3][i4 + 2];
                    squareMatrix.getData()[endIndex + i3][startIndex + i4] += matrix.getData()[i3 + 2][i4];
                    squareMatrix.getData()[endIndex + i3][endIndex + i4] += matrix.getData()[i3 + 2][i4 + 2];
                }
            }
        }
        Iterator<HingedMember> it2 = members.iterator();
        while (it2.hasNext()) {
            HingedMember next2 = it2.next();
            HingedMember hingedMember = next2;
            // The segment's condensed 6x6 matrix is split into four 3x3 blocks: start-start,
            // start-end, end-start and end-end.
            Matrix computeCondensedStiffness = hingedMember.computeCondensedStiffness();
            int startIndex = hingedMember.getStartIndex() * dofsPerNode;
            int endIndex = hingedMember.getEndIndex() * dofsPerNode;
            for (int i5 = 0; i5 < 3; i5++) {
                for (int i6 = 0; i6 < 3; i6++) {
                    squareMatrix.getData()[startIndex + i5][startIndex + i6] += computeCondensedStiffness.getData()[i5][i6];
                    squareMatrix.getData()[startIndex + i5][endIndex + i6] += computeCondensedStiffness.getData()[i5][i6 + 3];
                    squareMatrix.getData()[endIndex + i5][startIndex + i6] += computeCondensedStiffness.getData()[i5 + 3][i6];
                    squareMatrix.getData()[endIndex + i5][endIndex + i6] += computeCondensedStiffness.getData()[i5 + 3][i6 + 3];
                }
            }
        }
        Iterator<Support> it3 = UiHelper.getStash().getSupports().iterator();
        while (it3.hasNext()) {
            Support next3 = it3.next();
            Support support = next3;
            // The roller's 4x4 matrix couples the roller's own block (first two rows) with its
            // node's block (last two), x and y only. A node numbered -1 gives a negative slot and
            // the roller is skipped.
            if ((support instanceof RollerSupport) && (i = ((RollerSupport) support).getIndex() * dofsPerNode) >= 0 && (i2 = support.getNode().getIndex() * dofsPerNode) >= 0) {
                RollerSupport rollerSupport = (RollerSupport) support;
                Matrix rotationMatrix = rollerSupport.getRotationMatrix();
                for (int i7 = 0; i7 < 2; i7++) {
                    for (int i8 = 0; i8 < 2; i8++) {
                        squareMatrix.getData()[i + i7][i + i8] += rotationMatrix.getData()[i7][i8];
                        squareMatrix.getData()[i + i7][i2 + i8] += rotationMatrix.getData()[i7][i8 + 2];
                        squareMatrix.getData()[i2 + i7][i + i8] += rotationMatrix.getData()[i7 + 2][i8];
                        squareMatrix.getData()[i2 + i7][i2 + i8] += rotationMatrix.getData()[i7 + 2][i8 + 2];
                    }
                }
            }
        }
        return squareMatrix;
    }

    /**
     * Builds the global load vector: node loads on x and y, each segment's end-force vector on all
     * six of its slots, and truss self-weight on y.
     */
    public final Vector assembleLoads() throws CloneNotSupportedException {
        Vector vector = new Vector(dofCount * 3);
        Iterator<NodeLoad> it = UiHelper.getStash().getNodeLoads().iterator();
        while (it.hasNext()) {
            NodeLoad next = it.next();
            NodeLoad nodeLoad = next;
            // Node loads add no moment; only the x and y slots of the node's block change.
            if (nodeLoad.getNode().getIndex() >= 0) {
                double xComponent = nodeLoad.getLoadVector().getXComponent();
                double yComponent = nodeLoad.getLoadVector().getYComponent();
                vector.setComponent(nodeLoad.getNode().getIndex() * dofsPerNode, vector.getComponent(nodeLoad.getNode().getIndex() * dofsPerNode) + xComponent);
                vector.setComponent((nodeLoad.getNode().getIndex() * dofsPerNode) + 1, vector.getComponent((nodeLoad.getNode().getIndex() * dofsPerNode) + 1) + yComponent);
            }
        }
        Iterator<HingedMember> it2 = members.iterator();
        while (it2.hasNext()) {
            HingedMember next2 = it2.next();
            // Components 0 to 2 go to the start block and 3 to 5 to the end block, in the same
            // order used when gathering end displacements in solve.
            Vector computeFixedEndForces = next2.computeEndForces();
            vector.setComponent(next2.getStartIndex() * dofsPerNode, vector.getComponent(next2.getStartIndex() * dofsPerNode) + computeFixedEndForces.getComponent(0));
            vector.setComponent((next2.getStartIndex() * dofsPerNode) + 1, vector.getComponent((next2.getStartIndex() * dofsPerNode) + 1) + computeFixedEndForces.getComponent(1));
            vector.setComponent((next2.getStartIndex() * dofsPerNode) + 2, vector.getComponent((next2.getStartIndex() * dofsPerNode) + 2) + computeFixedEndForces.getComponent(2));
            vector.setComponent(next2.getEndIndex() * dofsPerNode, vector.getComponent(next2.getEndIndex() * dofsPerNode) + computeFixedEndForces.getComponent(3));
            vector.setComponent((next2.getEndIndex() * dofsPerNode) + 1, vector.getComponent((next2.getEndIndex() * dofsPerNode) + 1) + computeFixedEndForces.getComponent(4));
            vector.setComponent((next2.getEndIndex() * dofsPerNode) + 2, vector.getComponent((next2.getEndIndex() * dofsPerNode) + 2) + computeFixedEndForces.getComponent(5));
        }
        Iterator<TrussMember> it3 = UiHelper.getStash().getTrusses().iterator();
        while (it3.hasNext()) {
            TrussMember next3 = it3.next();
            TrussMember trussMember = next3;
            // Half of the member's self-weight goes to each end node
            double k = (((trussMember.findSection().getDensity() * 1000) * trussMember.findSection().getArea()) * trussMember.getLength()) / 2.0d;
            vector.setComponent((trussMember.getStartElement().getIndex() * dofsPerNode) + 1, vector.getComponent((trussMember.getStartElement().getIndex() * dofsPerNode) + 1) - k);
            vector.setComponent((trussMember.getEndElement().getIndex() * dofsPerNode) + 1, vector.getComponent((trussMember.getEndElement().getIndex() * dofsPerNode) + 1) - k);
        }
        return vector;
    }

    /**
     * Returns a copy of K in which each restrained slot's row and column are zeroed with 1 on the
     * diagonal. Any other zero diagonal is then set to 1 so the matrix can be solved.
     */
    public final SquareMatrix applySupports(SquareMatrix K) throws CloneNotSupportedException {
        SquareMatrix copy = K.copy();
        Iterator<Support> it = UiHelper.getStash().getSupports().iterator();
        while (it.hasNext()) {
            Support next = it.next();
            Support support = next;
            int j = support instanceof RollerSupport ? ((RollerSupport) support).getIndex() * dofsPerNode : support.getNode().getIndex() * dofsPerNode;
            if (j >= 0) {
                // Each parameter is an offset 0, 1 or 2 within the support's block, so offset 1 at
                // block 4 clears slot 13.
                Iterator<Integer> it2 = support.getParameterList().iterator();
                while (it2.hasNext()) {
                    Integer next2 = it2.next();
                    clearRowAndColumn(copy, j + next2.intValue());
                }
            }
        }
        int i = dofCount * dofsPerNode;
        int i2 = 0;
        while (i2 < i) {
            int i3 = i2;
            i2++;
            // A slot with no stiffness, such as the rotation of a node joined only by trusses,
            // gets a unit diagonal; with zero load there it solves to zero.
            if (copy.getRow(i3)[i3] == 0.0d) {
                copy.getRow(i3)[i3] = 1.0d;
            }
        }
        return copy;
    }

    /**
     * Moves known support displacements to the right-hand side, then writes prescribed values into
     * the restrained rows. It works on a copy of P and must see the unsupported K.
     */
    public final Vector applyPrescribedDisplacements(Vector P, SquareMatrix K) {
        int j;
        Vector copy = P.copy();
        Iterator<Support> it = UiHelper.getStash().getSupports().iterator();
        while (it.hasNext()) {
            Support next = it.next();
            Support support = next;
            if (support instanceof RollerSupport) {
                j = ((RollerSupport) support).getIndex() * dofsPerNode;
            } else {
                j = support.getNode().getIndex() * dofsPerNode;
            }
            if (j >= 0) {
                int i = dofCount * dofsPerNode;
                int i2 = 0;
                while (i2 < i) {
                    int i3 = i2;
                    i2++;
                    double[] components = copy.getComponents();
                    // Subtracts the column of each of the support's three slots times its
                    // prescribed value. For example, dy = 0.01 with K[3][7] = 500 at block slot 6
                    // lowers P[3] by 5.
                    components[i3] = components[i3] - (K.getRow(i3)[j] * support.getDx());
                    double[] components2 = copy.getComponents();
                    components2[i3] = components2[i3] - (K.getRow(i3)[j + 1] * support.getDy());
                    double[] components3 = copy.getComponents();
                    components3[i3] = components3[i3] - (K.getRow(i3)[j + 2] * support.getRotation());
                }
            }
        }
        Iterator<Support> it2 = UiHelper.getStash().getSupports().iterator();
        while (it2.hasNext()) {
            Support next2 = it2.next();
            Support support2 = next2;
            if (support2 instanceof RollerSupport) {
                j = ((RollerSupport) support2).getIndex() * dofsPerNode;
            } else {
                j = support2.getNode().getIndex() * dofsPerNode;
            }
            if (j >= 0) {
                // Values are indexed by the same offset as the parameter list, so offset 2 takes
                // values.get(2).
                ArrayList<Double> values = support2.getValues();
                Iterator<Integer> it3 = support2.getParameterList().iterator();
                while (it3.hasNext()) {
                    Integer next3 = it3.next();
                    int intValue = next3.intValue();
                    double[] components4 = copy.getComponents();
                    Double d = values.get(intValue);
                    // Together with the unit diagonal from applySupports, this row solves directly
                    // to the stored value.
                    components4[j + intValue] = d.doubleValue();
                }
            }
        }
        return copy;
    }

    /**
     * Slots of three DOFs are numbered as follows: connected nodes first (0..n-1), then one extra
     * slot per roller support, then one per hinge inside its member or at its start (a lone hinge at
     * 0 joins its two segments there). Hinges at 1 get none. For example, 4 nodes, 1 roller and
     * 1 inner hinge give dofCount 6 and an 18x18
     * system, with the roller at rows 12-14 and the hinge at rows 15-17.
     */
    public final void numberDofs() {
        // Restarts from zero on every call, so indices from an earlier solve are overwritten.
        dofCount = 0;
        Iterator<Node> it = UiHelper.getStash().getNodes().iterator();
        while (it.hasNext()) {
            Node next = it.next();
            Node node = next;
            if (node.isConnected()) {
                node.setIndex(dofCount);
                dofCount++;
            } else {
                // Nodes outside the system get index -1 and zero displacement, and later loops
                // skip them.
                node.setIndex(-1);
                node.setDx(0.0d);
                node.setDy(0.0d);
                node.setRotation(0.0d);
            }
        }
        Iterator<Support> it2 = UiHelper.getStash().getSupports().iterator();
        while (it2.hasNext()) {
            Support next2 = it2.next();
            Support support = next2;
            // Reactions are reset for supports on nodes outside the system; solve only writes
            // reactions where the slot index is non-negative.
            if (support.getNode().getIndex() == -1) {
                support.setForceX(0.0d);
                support.setForceY(0.0d);
                support.setMoment(0.0d);
            }
        }
        Iterator<Support> it3 = UiHelper.getStash().getSupports().iterator();
        while (it3.hasNext()) {
            Support next3 = it3.next();
            Support support2 = next3;
            if (support2 instanceof RollerSupport) {
                ((RollerSupport) support2).setIndex(dofCount);
                dofCount++;
            }
        }
        Iterator<InternalHinge> it4 = UiHelper.getStash().getHinges().iterator();
        while (it4.hasNext()) {
            InternalHinge next4 = it4.next();
            InternalHinge internalHinge = next4;
            // Only hinges with distance at least 0 and below 1 get a block; the rest keep whatever
            // index they had.
            if (!(internalHinge.getDistance() < 0.0d) && !(internalHinge.getDistance() >= 1.0d)) {
                internalHinge.setIndex(dofCount);
                dofCount++;
            }
        }
    }

    /**
     * Zeroes row and column index and puts 1 on the diagonal, so that slot is decoupled and its
     * equation reads u = right-hand side.
     */
    public final void clearRowAndColumn(SquareMatrix K, int index) {
        int size = K.getSize();
        int i = 0;
        while (i < size) {
            int i2 = i;
            i++;
            K.getData()[index][i2] = 0.0d;
            K.getData()[i2][index] = 0.0d;
        }
        K.getData()[index][index] = 1.0d;
    }

    /**
     * Returns the live static list; the next solve clears it in place.
     */
    public final ArrayList getPlots() {
        return plots;
    }

    /**
     * solve replaces this list with a new one, so a reference kept from an earlier call still
     * holds the old messages.
     */
    public final ArrayList getErrors() {
        return errors;
    }

    /**
     * Live list, four entries per segment; cleared in place by the next solve.
     */
    public final ArrayList getDiagrams() {
        return diagrams;
    }

    /**
     * Live list of segments from the last solve, also read by assembly.
     */
    public final ArrayList getMembers() {
        return members;
    }
}
