/*
 * Starts MainActivity on the saved beam of MainActivityTest and builds an ElementSelectionHandler
 * over its ViewControl. Taps then drive the selection. One test selects a member and deletes it
 * through the handler's action mode menu, then brings it back with the snackbar's Undo. Another
 * picks a section from the action mode's submenu. A third checks that a tap on empty space clears
 * the selection and the info box.
 */
package app.ui.actionmode;

import static app.colors.Fixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import app.colors.UiHelper;
import app.sections.RectSection;
import app.structure.FrameMember;
import app.structure.Node;
import app.structure.StructureModel;
import geometry.AffineTransform;
import geometry.Point2D;
import np.com.avinab.fea.ui.ViewControl;
import np.com.softwel.swframe2d.MainActivity;
import np.com.softwel.swframe2d.MainActivityTest;
import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Taps on the beam of MainActivityTest (nodes at x = 0 and 4, 100 px per metre). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ElementSelectionHandlerTest {
    private MainActivity activity;
    private ViewControl viewControl;
    private ElementSelectionHandler handler;
    private StructureModel stash;

    @Before
    public void setUp() {
        UiHelper.stash = new StructureModel();
        MainActivityTest.saveBeam(true);
        activity = MainActivityTest.start();
        viewControl = activity.getViewControl();
        // A pure scale with no translation: world (x, y) maps to screen (100x, −100y), so (1, 0)
        // is at (100, 0).
        viewControl.setTransform(AffineTransform.scale(100.0, -100.0));
        // The handler is built after the activity has started. The tests reach its action mode
        // only after a tap has made a selection.
        handler = new ElementSelectionHandler(activity, viewControl);
        stash = UiHelper.getStash();
    }

    @After
    public void tearDown() {
        MainActivityTest.finishActivities();
    }

    private boolean tap(double x, double y) {
        boolean handled = viewControl.handleTouchAt(viewControl.toScreen(new Point2D(x, y)));
        idle();
        return handled;
    }

    /** A tap selects the member, marks the tapped point for the diagrams and shows its text; Delete removes it and the snackbar's Undo brings it back. */
    @Test
    public void selectedMemberIsDeletedAndRestored() {
        FrameMember member = stash.getFrames().get(0);
        assertTrue(tap(1.0, 0.0));
        assertTrue(member.isHighlighted());
        // The tap at x = 1 on the 4 m member marks the fraction 1/4 = 0.25.
        assertEquals(0.25, member.getSelectedPosition(), 1e-9);
        assertEquals(member.getText(), viewControl.getInfoBox().getText());

        // The deletion goes through the action mode's own menu item, the same path as a user
        // pressing Delete.
        handler.getActionMode().getMenu().performIdentifierAction(R.id.deleteItem, 0);
        idle();
        assertTrue(stash.getFrames().isEmpty());
        // The info box empties once the selected member is gone.
        assertEquals("", viewControl.getInfoBox().getText());

        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertEquals(1, stash.getFrames().size());
    }

    /** A section picked in the action mode's submenu is assigned to the selected member. */
    @Test
    public void sectionIsAssignedToTheSelectedMember() {
        stash.getSections().add(new RectSection("r", "Rect", 0.3, 0.5, 2e8, 25.0, 1e-5));
        assertTrue(tap(1.0, 0.0));

        // The first menu item's submenu lists the sections. "Rect" is at index 1 because another
        // entry comes before it.
        Menu sections = handler.getActionMode().getMenu().getItem(0).getSubMenu();
        assertEquals("Rect", sections.getItem(1).getTitle().toString());
        ((MenuBuilder) sections).performItemAction(sections.getItem(1), 0);
        idle();
        // The member now stores the picked section's id "r", not its title.
        assertEquals("r", stash.getFrames().get(0).getSectionId());
    }

    /** A tap on nothing ends the selection: nothing highlighted, the info box empty. */
    @Test
    public void tapOnNothingClearsTheSelection() {
        Node node = stash.getNodes().get(1);
        assertTrue(tap(4.0, 0.0));
        assertTrue(node.isSelected());

        // Nothing is drawn at (2, 3), so the tap is not handled, yet the node's selection is still
        // cleared.
        assertFalse(tap(2.0, 3.0));
        assertFalse(node.isSelected());
        assertNull(stash.findSelectedItem());
        assertEquals("", viewControl.getInfoBox().getText());
    }
}
