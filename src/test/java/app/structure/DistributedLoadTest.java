package app.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.colors.Fixtures;
import diagram.FrameSolver;

@RunWith(RobolectricTestRunner.class)
public class DistributedLoadTest {

    /**
     * A bar fixed at both ends, L = 4, loaded along its axis by 1000 over [0, 2] and by a ramp 0 to
     * 600 over [2, 4]: each end takes its lever-rule share of each block.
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
    }
}
