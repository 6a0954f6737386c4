/*
 * Checks FrameSolver's reactions, member forces and diagram peaks against hand formulas for beams,
 * a cantilever, a 3-4-5 truss and failing models, and cross-checks the truss with
 * EquilibriumSolver. Each test builds its model in the stash from setUp and then calls solve. It
 * reads back results the solver writes into Support, TrussMember and Node objects and into its
 * diagram and plot lists. Forces are compared to 1e-3; rotations and displacements to 1e-6.
 */
package diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.colors.Fixtures;
import app.sections.CustomSection;
import app.structure.DistributedLoad;
import app.structure.InternalHinge;
import app.structure.Moment;
import app.structure.Node;
import app.structure.NodeLoad;
import app.structure.PointLoad;
import app.structure.StructureModel;
import app.structure.Support;
import app.structure.SupportType;
import app.structure.TrussMember;

/**
 * Models are built through the stash as the editor builds them and solved by FrameSolver as
 * StructureModel's worker does. Beam: L = 4, E = 2e11, I = 1e-4 (the default section), P = 10 kN
 * downward (angle 90).
 */
@RunWith(RobolectricTestRunner.class)
public class FrameSolverTest {
    private static final double L = 4.0;
    private static final double P = 10000.0;
    /**
     * 2e11 × 1e-4 = 2e7, the stiffness every hand formula below divides by.
     */
    private static final double EI = 2e11 * 1e-4;
    private StructureModel model;

    @Before
    public void setUp() {
        model = Fixtures.stash("test");
    }

    /** Nodes 1 at (0,0) and 2 at (L,0), frame member 1 between them, the given supports. */
    private void beam(SupportType start, SupportType end) {
        Fixtures.beam("0");
        // A null type leaves that node without a support; every support here gets angle 90, the
        // vertical setting the roller cases rely on.
        if (start != null) model.setSupport(1, start, 90.0);
        if (end != null) model.setSupport(2, end, 90.0);
    }

    private void solve() {
        // A failed solve prints the solver's error list as the assertion message.
        assertTrue(String.valueOf(FrameSolver.instance.getErrors()), FrameSolver.instance.solve());
    }

    /**
     * Takes the largest absolute y over every BendingDiagram of the type across all members, so
     * sagging and hogging peaks compare alike; with no such diagram it returns 0.
     */
    private static double peak(DiagramType type) {
        double max = 0.0;
        for (Object o : FrameSolver.instance.getDiagrams()) {
            BendingDiagram d = (BendingDiagram) o;
            if (d.getDiagramType() != type) continue;
            for (Object p : d.getPoints()) max = Math.max(max, Math.abs(((ForceDiagramValue) p).getY()));
        }
        return max;
    }

    private Support support(int node) {
        return model.findSupport(node);
    }

    @Test
    public void simplySupportedBeamWithCentralLoad() {
        beam(SupportType.HINGE, SupportType.ROLLER);
        model.getPointLoads().add(new PointLoad(1, 1, 0.5, P, 90.0));
        solve();
        assertEquals(P / 2, support(1).getForceY(), 1e-3);
        assertEquals(P / 2, support(2).getForceY(), 1e-3);
        assertEquals(0.0, support(1).getForceX(), 1e-3);
        // P·L/4 = 10000·4/4 = 10000.
        assertEquals(P * L / 4, peak(DiagramType.MOMENT), 1e-3);
    }

    // Load at 45° at mid-span: axial force on the pinned half only; shear, moment, slope and
    // deflection of the transverse part; the scaled plot has the same values.
    @Test
    public void diagramsOfEachType() {
        beam(SupportType.HINGE, SupportType.ROLLER);
        model.getPointLoads().add(new PointLoad(1, 1, 0.5, P, 45.0));
        solve();
        // P·sin 45° ≈ 7071.07 is the transverse part of the inclined load; the axial peak equals
        // it because the pin takes the whole axial part.
        double pv = P * Math.sin(Math.PI / 4);
        assertEquals(pv, peak(DiagramType.AXIAL), 1e-3);
        assertEquals(pv / 2, peak(DiagramType.SHEAR), 1e-3);
        // 7071.07·4/4 ≈ 7071 at mid-span.
        assertEquals(pv * L / 4, peak(DiagramType.MOMENT), 1e-3);
        // The rollers' 1e10 penalty spring adds a little rigid rotation.
        assertEquals(pv * L * L / (16 * EI), peak(DiagramType.SLOPE), 1e-6);
        assertEquals(2, FrameSolver.instance.getPlots().size());
        for (Object o : FrameSolver.instance.getPlots()) {
            double max = 0.0;
            // Downward deflection is negative dy, so the peak sag is the largest −dy; here
            // 7071·64/(48·2e7) ≈ 4.7e-4.
            for (DeflectionValue v : ((DeflectionDiagram) o).getValues()) max = Math.max(max, -v.getDy());
            assertEquals(pv * L * L * L / (48 * EI), max, 1e-6);
        }
        // The second plot is the scaled one, and the loop above shows it carries the same
        // deflection values.
        assertTrue(((DeflectionDiagram) FrameSolver.instance.getPlots().get(1)).isScaled());
    }

    @Test
    public void cantileverWithUniformLoad() {
        double w = 2000.0;
        beam(SupportType.FIXED, null);
        // Fractions 0.0 to 1.0 cover the whole span; at angle 0 the load acts across the member,
        // as the axial case at angle 90 further down confirms.
        model.getDistributedLoads().add(new DistributedLoad(1, 1, 0.0, 1.0, w, w, 0.0));
        solve();
        assertEquals(w * L, support(1).getForceY(), 1e-3);
        // w·L = 8000 and w·L²/2 = 16000; the absolute value leaves the moment's sign convention
        // out of the check.
        assertEquals(w * L * L / 2, Math.abs(support(1).getMoment()), 1e-3);
        assertEquals(w * L * L / 2, peak(DiagramType.MOMENT), 1e-3);
    }

    // Fixed at 1, roller at 2, hinge at mid-span: the span right of the hinge is simply supported.
    @Test
    public void internalHingeReleasesMoment() {
        beam(SupportType.FIXED, SupportType.ROLLER);
        model.getHinges().add(new InternalHinge(1, 1, 0.5));
        // The load sits at 0.75, mid-way along the right span; the roller and the hinge each take
        // P/2, and the hinge's P/2 gives the fixed end P/2 × 2 = P·L/4 = 10000.
        model.getPointLoads().add(new PointLoad(1, 1, 0.75, P, 90.0));
        solve();
        assertEquals(P / 2, support(2).getForceY(), 1e-3);
        assertEquals(P / 2, support(1).getForceY(), 1e-3);
        assertEquals(P * L / 4, Math.abs(support(1).getMoment()), 1e-3);
    }

    // A load right on the hinge is carried by the cantilever part alone, once.
    @Test
    public void loadAtHingeCountsOnce() {
        beam(SupportType.FIXED, SupportType.ROLLER);
        model.getHinges().add(new InternalHinge(1, 1, 0.5));
        // At exactly 0.5 the load falls on the hinge; the fixed end takes all of it with moment
        // P·L/2 = 20000, and the roller takes none.
        model.getPointLoads().add(new PointLoad(1, 1, 0.5, P, 90.0));
        solve();
        assertEquals(P, support(1).getForceY(), 1e-3);
        assertEquals(0.0, support(2).getForceY(), 1e-3);
        assertEquals(P * L / 2, Math.abs(support(1).getMoment()), 1e-3);
    }

    // A hinge at distance 0 frees the member from the fixed support's rotation: simply supported.
    @Test
    public void hingeAtMemberStart() {
        beam(SupportType.FIXED, SupportType.HINGE);
        model.getHinges().add(new InternalHinge(1, 1, 0.0));
        model.getPointLoads().add(new PointLoad(1, 1, 0.5, P, 90.0));
        solve();
        // The member is split 0.0001·L from its start, which is all the results differ by.
        assertEquals(0.0, support(1).getMoment(), P * L * 1e-4);
        assertEquals(P / 2, support(1).getForceY(), P * 1e-4);
        assertEquals(P / 2, support(2).getForceY(), P * 1e-4);
    }

    // Roller at 45°: its reaction is along (cos -45°, sin -45°), so its vertical P/2 brings a
    // horizontal P/2 that the pin balances.
    @Test
    public void inclinedRoller() {
        beam(SupportType.HINGE, null);
        model.setSupport(2, SupportType.ROLLER, 45.0);
        model.getPointLoads().add(new PointLoad(1, 1, 0.5, P, 90.0));
        solve();
        assertEquals(P / 2, support(2).getForceY(), 1e-3);
        // −P/2 = −5000, balanced by +5000 at the pin.
        assertEquals(-P / 2, support(2).getForceX(), 1e-3);
        assertEquals(P / 2, support(1).getForceX(), 1e-3);
        assertEquals(P / 2, support(1).getForceY(), 1e-3);
    }

    // Pin at 1 and a rotation lock at 2: the lock alone takes the moment of an end load.
    @Test
    public void rotationLockTakesMomentOnly() {
        beam(SupportType.HINGE, SupportType.ROTATION_LOCK);
        model.getNodeLoads().add(new NodeLoad(1, 2, P, 90.0));
        solve();
        assertEquals(P, support(1).getForceY(), 1e-3);
        assertEquals(0.0, support(2).getForceY(), 1e-3);
        // P·L = 40000 taken by the lock alone, while the pin takes all the vertical force.
        assertEquals(P * L, Math.abs(support(2).getMoment()), 1e-3);
    }

    // Fixed-fixed beam whose end 2 settles by d: end moments 6EId/L², shear 12EId/L³.
    @Test
    public void supportSettlement() {
        double d = -0.01;
        beam(SupportType.FIXED, SupportType.FIXED);
        // The settlement is set on the support before solving, and the solver must impose it on
        // node 2 exactly.
        support(2).setDy(d);
        solve();
        assertEquals(d, model.findNode(2).getDy(), 1e-12);
        // 12·2e7·0.01/64 = 37500 for the shear, and 6·2e7·0.01/16 = 75000 for each end moment.
        assertEquals(12 * EI * Math.abs(d) / (L * L * L), Math.abs(support(1).getForceY()), 1e-3);
        assertEquals(6 * EI * Math.abs(d) / (L * L), Math.abs(support(1).getMoment()), 1e-3);
        assertEquals(6 * EI * Math.abs(d) / (L * L), Math.abs(support(2).getMoment()), 1e-3);
    }

    // 3-4-5 triangle: pin (0,0), roller (8,0), apex (4,3) loaded by P down.
    @Test
    public void triangleTrussForces() {
        // Half-base 4 and height 3 make each sloping bar 5 long.
        model.getNodes().add(new Node(1, 0.0, 0.0));
        model.getNodes().add(new Node(2, 8.0, 0.0));
        model.getNodes().add(new Node(3, 4.0, 3.0));
        TrussMember bottom = new TrussMember(1, 1, 2, "0");
        TrussMember left = new TrussMember(2, 1, 3, "0");
        TrussMember right = new TrussMember(3, 3, 2, "0");
        model.getTrusses().add(bottom);
        model.getTrusses().add(left);
        model.getTrusses().add(right);
        model.setSupport(1, SupportType.HINGE, 0.0);
        model.setSupport(2, SupportType.ROLLER, 90.0);
        model.getNodeLoads().add(new NodeLoad(1, 3, P, 90.0));
        solve();
        // Each sloping bar carries P/2 vertically, so (P/2)·(5/3) = 5P/6 in compression
        // (negative); its horizontal part 5P/6·4/5 = 2P/3 is tension in the bottom bar.
        assertEquals(2 * P / 3, bottom.getForce(), 1e-3);
        assertEquals(-5 * P / 6, left.getForce(), 1e-3);
        assertEquals(-5 * P / 6, right.getForce(), 1e-3);
        assertEquals(P / 2, support(1).getForceY(), 1e-3);
        // The least tension and compression, from which the members are shaded
        assertEquals(2 * P / 3, model.getMinTension(), 1e-3);
        assertEquals(5 * P / 6, model.getMinCompression(), 1e-3);

        // The truss solver gives the same forces and least forces.
        assertTrue(EquilibriumSolver.INSTANCE.solve());
        assertEquals(2 * P / 3, bottom.getForce(), 1e-3);
        assertEquals(-5 * P / 6, left.getForce(), 1e-3);
        assertEquals(-5 * P / 6, right.getForce(), 1e-3);
        assertEquals(P / 2, support(1).getForceY(), 1e-3);
        assertEquals(2 * P / 3, model.getMinTension(), 1e-3);
        assertEquals(5 * P / 6, model.getMinCompression(), 1e-3);
        // Bars that weigh something: the reactions carry their weight and still balance.
        model.getSections().add(new CustomSection("s", "S", 2e11, 1e-4, 0.05, 2.0, 0.0));
        for (TrussMember bar : model.getTrusses()) bar.setSectionId("s");
        assertTrue(EquilibriumSolver.INSTANCE.solve());
        assertTrue(support(1).getForceY() + support(2).getForceY() > P + 1e-3);
        // A single support is too few: the truss solver's own check says so.
        model.removeSupport(2);
        assertFalse(EquilibriumSolver.INSTANCE.validate());
    }

    // Cantilever from 1 (fixed) to 2 with every load kind; reactions from statics.
    @Test
    public void allLoadKindsOnCantilever() {
        double w = 1000.0;
        double unitWeight = 2.0;
        double area = 0.05;
        model.getSections().add(new CustomSection("s", "S", 2e11, 1e-4, area, unitWeight, 0.0));
        Fixtures.beam("s");
        model.setSupport(1, SupportType.FIXED, 0.0);
        model.getNodeLoads().add(new NodeLoad(1, 2, P, 90.0));
        model.getPointLoads().add(new PointLoad(1, 1, 0.25, P, 90.0));
        model.getMoments().add(new Moment(1, 1, 0.5, 3000.0));
        model.getDistributedLoads().add(new DistributedLoad(1, 1, 0.0, 1.0, w, w, 0.0));
        model.getDistributedLoads().add(new DistributedLoad(2, 1, 0.5, 1.0, 0.0, w, 0.0));
        solve();
        // 2.0 × 1000 × 0.05 = 100 per unit length.
        double selfWeight = unitWeight * 1000 * area;
        // The second load rises from 0 at mid-span to w at the tip, so its total is w·(L/2)/2 =
        // 1000 and its centroid lies L/2 + L/3 ≈ 3.33 from node 1.
        double triangle = w * L / 4;
        // 10000 + 10000 + 4000 + 1000 + 400 = 25400.
        double fy = P + P + w * L + triangle + selfWeight * L;
        // 40000 + 10000 + 8000 + 1000·3.33 + 800 ≈ 62133.
        double m = P * L + P * L / 4 + w * L * L / 2 + triangle * (L / 2 + 2 * L / 6) + selfWeight * L * L / 2;
        assertEquals(fy, support(1).getForceY(), 1e-3);
        assertEquals(0.0, support(1).getForceX(), 1e-3);
        // The couple acts against the loads' moment about node 1 when it is counterclockwise.
        assertEquals(m, Math.abs(support(1).getMoment() + 3000.0), 1e-3);
    }

    // A load along the member over its first half: the pin takes w·L/2 horizontally.
    @Test
    public void partialAxialDistributedLoad() {
        double w = 1000.0;
        beam(SupportType.HINGE, SupportType.ROLLER);
        // At angle 90 the load runs along the member over fractions 0 to 0.5, a total of w·L/2 =
        // 2000, which only the pin can take since the roller resists no x force.
        model.getDistributedLoads().add(new DistributedLoad(1, 1, 0.0, 0.5, w, w, 90.0));
        solve();
        assertEquals(w * L / 2, Math.abs(support(1).getForceX()), 1e-3);
        assertEquals(0.0, support(2).getForceX(), 1e-3);
    }

    @Test
    public void analysisThatCannotRunReportsWhy() {
        beam(null, null);
        model.getPointLoads().add(new PointLoad(1, 1, 0.5, P, 90.0));
        // With no support the solve fails and gives this reason.
        assertFalse(FrameSolver.instance.solve());
        assertTrue(FrameSolver.instance.getErrors().contains("No support assigned."));

        model.getPointLoads().clear();
        model.setSupport(1, SupportType.FIXED, 0.0);
        // The supports are now set but the loads are cleared, so the solve fails for the other
        // reason and leaves the model unsolved.
        assertFalse(FrameSolver.instance.solve());
        assertTrue(FrameSolver.instance.getErrors().contains("No load assigned."));
        assertFalse(model.isSolved());

        // Two vertical rollers leave the beam free to slide along x.
        model.setName("test");
        beam(SupportType.ROLLER, SupportType.ROLLER);
        model.getPointLoads().add(new PointLoad(1, 1, 0.5, P, 90.0));
        assertFalse(FrameSolver.instance.solve());
        // The error list holds exactly this one message.
        assertEquals("[Unable to solve equilibrium equation. Unstable structure?]", String.valueOf(FrameSolver.instance.getErrors()));
        assertFalse(model.isSolved());
    }
}
