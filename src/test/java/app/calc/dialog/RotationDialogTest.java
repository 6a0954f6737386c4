/*
 * Checks the support-displacement dialog opened for a node that already has a support.
 * Displacements are typed in mm and stored in m on the node's support. The rotation is stored as
 * typed. One test enters values after a rotation while the dialog is open. The other shows that a
 * hinge support disables the rotation field.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RotationDialogTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        Fixtures.stash("RotationDialogTest");
        controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** The typed displacements (mm) and rotation go to the support of the node, also after a rotation while the dialog is open. */
    @Test
    public void setsSupportDisplacement() {
        StructureModel stash = UiHelper.getStash();
        Node node = new Node(3, 0.0, 0.0);
        stash.getNodes().add(node);
        // The support has to exist before the dialog opens, because the dialog writes to the
        // support found by node id 3.
        stash.setSupport(3, SupportType.FIXED, 0.0);

        Fixtures.show(activity, RotationDialog.Factory.forNode(node));
        RotationDialog dialog = Fixtures.rotate(controller);
        // 10 mm and -5 mm are stored as 0.01 m and -0.005 m.
        dialog.getVi().getTxtDispX().setText("10");
        dialog.getVi().getTxtDispY().setText("-5");
        // The rotation goes through without unit conversion: 0.002 is stored as 0.002.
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
        // Checked right after showing; the field is disabled from the start, without any input or
        // OK.
        assertFalse(dialog.getVi().getTxtRot().isEnabled());
    }
}
