/*
 * Sets up the fixture beam as the shared model and runs FrameSolver on it to check how axial
 * distributed loads are split between two fixed ends. It then cuts the member into two
 * HingedMember halves and checks that getXLoadTerms gives nothing for a half that a load block
 * only touches. A second test hit-tests a load on the ViewControl canvas before and after its
 * member list is emptied.
 */
package app.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.colors.Fixtures;
import diagram.FrameSolver;
import diagram.HingeState;
import diagram.HingedMember;
import geometry.Point2D;
import np.com.avinab.fea.ui.ViewControl;

@RunWith(RobolectricTestRunner.class)
public class DistributedLoadTest {

    /**
     * A bar fixed at both ends, L = 4, loaded along its axis by 1000 over [0, 2] and by a ramp 0 to
     * 600 over [2, 4]: each end takes its lever-rule share of each block. A block that only
     * touches a part of the member adds no axial terms to that part.
     */
    @Test
    public void partialAxialLoadIsSharedByTheLeverRule() {
        StructureModel model = Fixtures.stash("test");
        Fixtures.beam("0");
        model.setSupport(1, SupportType.FIXED, 0.0);
        model.setSupport(2, SupportType.FIXED, 0.0);
        // Angle 90 points along the member.
        model.getDistributedLoads().add(new DistributedLoad(1, 1, 0.0, 0.5, 1000.0, 1000.0, 90.0));
        model.getDistributedLoads().add(new DistributedLoad(2, 1, 0.5, 1.0, 0.0, 600.0, 90.0));
        assertTrue(FrameSolver.instance.solve());
        // Uniform block: 2000 at x = 1 gives 1500 and 500; ramp: 600 at x = 10/3 gives 100 and 500.
        assertEquals(1600.0, Math.abs(model.findSupport(1).getForceX()), 1e-3);
        assertEquals(1000.0, Math.abs(model.findSupport(2).getForceX()), 1e-3);

        // The ramp starts where the first half ends, and the uniform block ends where the second starts.
        FrameMember member = model.getFrames().get(0);
        // Both halves cover fractions of the same member: 0 to 0.5 and 0.5 to 1.0. Neither has a
        // hinge.
        HingedMember firstHalf = new HingedMember(member, 0, 0.0, 0.5, HingeState.NONE, 1, 2);
        HingedMember secondHalf = new HingedMember(member, 1, 0.5, 1.0, HingeState.NONE, 1, 2);
        assertTrue(model.getDistributedLoads().get(1).getXLoadTerms(firstHalf).getValues().isEmpty());
        assertTrue(model.getDistributedLoads().get(0).getXLoadTerms(secondHalf).getValues().isEmpty());
    }

    /** A tap on the canvas tests a load whose member was deleted as a miss. */
    @Test
    public void loadOfADeletedMemberIsNotHit() {
        StructureModel model = Fixtures.stash("test");
        Fixtures.beam("0");
        DistributedLoad load = new DistributedLoad(1, 1, 0.0, 1.0, 10.0, 10.0, 0.0);
        model.getDistributedLoads().add(load);
        // The screen point comes from the same ViewControl that hitTest uses, so the first hit
        // test falls exactly on the load's start point.
        ViewControl viewControl = new ViewControl(RuntimeEnvironment.getApplication(), null);
        Point2D tap = viewControl.toScreen(load.getStartPoint());
        assertTrue(load.hitTest(tap, viewControl));

        // The load still names member 1, but the model no longer has that member. The tap point is
        // unchanged, so only the missing member can turn the hit into a miss.
        model.getFrames().clear();
        assertFalse(load.hitTest(tap, viewControl));
    }
}
