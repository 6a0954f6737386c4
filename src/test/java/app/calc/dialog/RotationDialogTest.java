package app.calc.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.StructureModel;
import app.structure.Support;
import app.structure.SupportType;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RotationDialogTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        Fixtures.stash("RotationDialogTest");
        activity = Fixtures.host(R.style.Theme_Frame2D);
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** Job 3: the typed displacements (mm) and rotation go to the support of the node. */
    @Test
    public void setsSupportDisplacement() {
        StructureModel stash = UiHelper.getStash();
        Node node = new Node(3, 0.0, 0.0);
        stash.getNodes().add(node);
        stash.setSupport(3, SupportType.FIXED, 0.0);

        RotationDialog dialog = RotationDialog.Factory.forNode(node);
        Fixtures.show(activity, dialog);
        dialog.getVi().getTxtDispX().setText("10");
        dialog.getVi().getTxtDispY().setText("-5");
        dialog.getVi().getTxtRot().setText("0.002");
        Fixtures.clickOk(dialog);

        Support support = stash.findSupport(3);
        assertEquals(0.01, support.getDx(), 1e-12);
        assertEquals(-0.005, support.getDy(), 1e-12);
        assertEquals(0.002, support.getRotation(), 1e-12);
    }

    /** A hinge support takes no rotation, so that field is disabled. */
    @Test
    public void hingeSupportDisablesRotation() {
        StructureModel stash = UiHelper.getStash();
        Node node = new Node(8, 0.0, 0.0);
        stash.getNodes().add(node);
        stash.setSupport(8, SupportType.HINGE, 0.0);

        RotationDialog dialog = RotationDialog.Factory.forNode(node);
        Fixtures.show(activity, dialog);
        assertFalse(dialog.getVi().getTxtRot().isEnabled());
    }
}
