package app.calc.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.NodeLoad;
import app.structure.StructureModel;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadEditFragmentTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        UiHelper.setAppContext(RuntimeEnvironment.getApplication());
        UiHelper.stash = new StructureModel();
        UiHelper.getStash().setName("LoadEditFragmentTest");
        ActivityController<AppCompatActivity> controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class));
        controller.get().setTheme(R.style.Theme_Frame2D);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    private AlertDialog show(LoadEditFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.requireDialog();
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 5: a node load (kN, degrees) is added on a node, then edited through the dialog opened on it. */
    @Test
    public void addsAndEditsNodeLoad() {
        Node node = new Node(4, 0.0, 0.0);
        UiHelper.getStash().getNodes().add(node);

        LoadEditFragment add = LoadEditFragment.Factory.createForElement(node);
        AlertDialog dialog = show(add);
        add.getVi().getTxtLoad().setText("15");
        add.getVi().inputText.setText("45");
        clickOk(dialog);

        NodeLoad load = UiHelper.getStash().getNodeLoads().get(0);
        assertEquals(4, load.getNodeId());
        assertEquals(15000.0, load.getLoad(), 1e-9);
        assertEquals(45.0, load.getAngle(), 1e-9);

        LoadEditFragment edit = LoadEditFragment.Factory.createForEntry(load);
        dialog = show(edit);
        assertEquals("15.0", edit.getVi().getTxtLoad().getText().toString());
        edit.getVi().getTxtLoad().setText("20");
        clickOk(dialog);

        assertEquals(1, UiHelper.getStash().getNodeLoads().size());
        assertEquals(20000.0, load.getLoad(), 1e-9);
        assertEquals(45.0, load.getAngle(), 1e-9);
    }
}
