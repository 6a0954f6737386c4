package app.calc.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.RollerSupport;
import app.structure.StructureModel;
import app.structure.Support;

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
public class AngleDialogFragmentTest {
    private AppCompatActivity activity;
    private Node node;

    @Before
    public void setUp() {
        UiHelper.setAppContext(RuntimeEnvironment.getApplication());
        UiHelper.stash = new StructureModel();
        UiHelper.getStash().setName("AngleDialogTest");
        node = new Node(4, 1.0, 0.0);
        UiHelper.getStash().getNodes().add(node);
        ActivityController<AppCompatActivity> controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class));
        controller.get().setTheme(R.style.Theme_Frame2D);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    private AngleDialogFragment showFor(Node n) {
        AngleDialogFragment fragment = AngleDialogFragment.FACTORY.create(n);
        fragment.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static void clickAdd(AngleDialogFragment fragment) {
        ((AlertDialog) fragment.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private double rollerAngle() {
        Support support = UiHelper.getStash().findSupport(node.getId());
        assertTrue(support instanceof RollerSupport);
        return ((RollerSupport) support).getAngle();
    }

    /** Job 3: the roller support is placed at the node with the typed angle. */
    @Test
    public void placesRollerWithTypedAngle() {
        AngleDialogFragment fragment = showFor(node);
        assertEquals("90.0", fragment.getTxtAngle().getText().toString());
        fragment.getTxtAngle().setText("30");
        clickAdd(fragment);
        assertEquals(30.0, rollerAngle(), 0.0);
    }

    /** Job 6: an angle of 360 or more is reset to 0, and the roller gets 0. */
    @Test
    public void angleFromFullTurnUpIsResetToZero() {
        AngleDialogFragment fragment = showFor(node);
        fragment.getTxtAngle().setText("400");
        assertEquals("0", fragment.getTxtAngle().getText().toString());
        clickAdd(fragment);
        assertEquals(0.0, rollerAngle(), 0.0);
    }
}
