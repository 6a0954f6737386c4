/*
 * Solves a beam that is fixed at one end and on a roller at the other, with an internal hinge at
 * mid-span carrying a 3000 couple. It checks the couple enters the equilibrium only once, and that
 * the moment diagram closes at the roller.
 */
package app.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.colors.Fixtures;
import diagram.DiagramType;
import diagram.FrameSolver;

@RunWith(RobolectricTestRunner.class)
public class MomentTest {

    /** Fixed at 1, roller at 2, hinge at mid-span carrying a couple: the supports balance it once. */
    @Test
    public void coupleOnAHingeCountsOnce() {
        StructureModel model = Fixtures.stash("test");
        FrameMember frame = Fixtures.beam("0");
        model.setSupport(1, SupportType.FIXED, 0.0);
        model.setSupport(2, SupportType.ROLLER, 90.0);
        model.getHinges().add(new InternalHinge(1, 1, 0.5));
        model.getMoments().add(new Moment(1, 1, 0.5, 3000.0));
        assertTrue(FrameSolver.instance.solve());
        // Moments about node 1: the fixed end's moment and the roller's force balance the couple.
        double reactionMoment = model.findSupport(1).getMoment() + model.findSupport(2).getForceY() * 4.0;
        assertEquals(3000.0, Math.abs(reactionMoment), 1e-3);
        // The moment diagram closes at zero on the roller.
        assertEquals(0.0, frame.getEffectAt(DiagramType.MOMENT, 1.0), 1e-3);
    }
}
