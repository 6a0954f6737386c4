/*
 * Runs AngleDialogFragment in a Robolectric activity against a fresh stash holding one node, and
 * checks the roller support that clicking OK leaves at that node. setUp registers the activity
 * controller with Cleanup so tearDown can close it after each test. rollerAngle reads the support
 * back from the stash and fails unless it is a roller.
 */
package app.calc.dialog;

import static app.colors.Fixtures.clickOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.RollerSupport;
import app.structure.Support;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AngleDialogFragmentTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private Node node;

    @Before
    public void setUp() {
        Fixtures.stash("AngleDialogTest");
        node = new Node(4, 1.0, 0.0);
        UiHelper.getStash().getNodes().add(node);
        controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    private AngleDialogFragment showFor(Node n) {
        AngleDialogFragment fragment = AngleDialogFragment.FACTORY.create(n);
        Fixtures.show(activity, fragment);
        return fragment;
    }

    private double rollerAngle() {
        Support support = UiHelper.getStash().findSupport(node.getId());
        assertTrue(support instanceof RollerSupport);
        return ((RollerSupport) support).getAngle();
    }

    /** The roller support is placed at the node with the typed angle, also after a rotation while the dialog is open. */
    @Test
    public void placesRollerWithTypedAngle() {
        AngleDialogFragment fragment = showFor(node);
        assertEquals("90.0", fragment.getTxtAngle().getText().toString());
        fragment.getTxtAngle().setText("30");
        clickOk(fragment);
        assertEquals(30.0, rollerAngle(), 0.0);

        // Fixtures.rotate recreates the activity and returns the new fragment, so the typing and
        // the OK click reach the instance that outlived the rotation.
        showFor(node);
        fragment = Fixtures.rotate(controller);
        fragment.getTxtAngle().setText("45");
        clickOk(fragment);
        assertEquals(45.0, rollerAngle(), 0.0);
    }

    /** An angle of 360 or more is reset to 0, and the roller gets 0. */
    @Test
    public void angleFromFullTurnUpIsResetToZero() {
        AngleDialogFragment fragment = showFor(node);
        fragment.getTxtAngle().setText("400");
        // The field is rewritten as soon as the text changes, before OK is clicked, so 400 reads
        // back as "0" at once.
        assertEquals("0", fragment.getTxtAngle().getText().toString());
        clickOk(fragment);
        assertEquals(0.0, rollerAngle(), 0.0);
    }
}
