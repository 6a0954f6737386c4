/*
 * Checks the node-load dialog. A load is added on a node through the dialog opened for that node.
 * It is then edited through the dialog opened on the stored entry, with both dialogs rotated while
 * open. The load is typed in kN and stored in N, and the angle is in degrees.
 */
package app.calc.dialog;

import static app.colors.Fixtures.clickOk;
import static app.colors.Fixtures.show;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.NodeLoad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadEditFragmentTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        Fixtures.stash("LoadEditFragmentTest");
        controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** A node load (kN, degrees) is added on a node, then edited through the dialog opened on it; both dialogs are rotated while open. */
    @Test
    public void addsAndEditsNodeLoad() {
        // The node id 4 is distinct from its list position, so the nodeId assertion shows the load
        // is keyed by id.
        Node node = new Node(4, 0.0, 0.0);
        UiHelper.getStash().getNodes().add(node);

        show(activity, LoadEditFragment.Factory.createForNode(node));
        LoadEditFragment add = Fixtures.rotate(controller);
        AlertDialog dialog = (AlertDialog) add.requireDialog();
        // 15 kN at 45 degrees; inputText holds the angle.
        add.getVi().getTxtLoad().setText("15");
        add.getVi().inputText.setText("45");
        clickOk(dialog);

        NodeLoad load = UiHelper.getStash().getNodeLoads().get(0);
        assertEquals(4, load.getNodeId());
        // 15 kN is stored as 15000 N.
        assertEquals(15000.0, load.getLoad(), 1e-9);
        assertEquals(45.0, load.getAngle(), 1e-9);

        // Shown on controller.get(), the activity that exists after the first rotation.
        show(controller.get(), LoadEditFragment.Factory.createForEntry(load));
        LoadEditFragment edit = Fixtures.rotate(controller);
        dialog = (AlertDialog) edit.requireDialog();
        assertEquals("15.0", edit.getVi().getTxtLoad().getText().toString());
        edit.getVi().getTxtLoad().setText("20");
        // Only the load is changed, so the stored angle has to survive the rotation and the edit
        // unchanged.
        clickOk(dialog);

        // The edit updates the same entry, so the list still holds one load.
        assertEquals(1, UiHelper.getStash().getNodeLoads().size());
        assertEquals(20000.0, load.getLoad(), 1e-9);
        assertEquals(45.0, load.getAngle(), 1e-9);
    }
}
