/*
 * Runs a contextual action mode over the stash's selected item. Creating the mode stores it and
 * rebuilds the first menu item's submenu from the default section's name plus each stashed
 * section's name. A click either deletes the selection, or moves a selected Member into the
 * section whose name equals the clicked title, through the undo stack. Ending the mode clears the
 * selection, empties the info box and redraws the view.
 */
package app.ui.actionmode;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import app.colors.MenuItemIds;
import app.colors.RawIds;
import app.colors.UiHelper;
import app.sections.Section;
import app.structure.Member;
import app.undo.RenameSectionAction;
import app.view.LabeledDrawable;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import np.com.avinab.fea.ui.ViewControl;

public final class ActionModeCallback implements ActionMode.Callback {
    private final ViewControl viewControl;
    public ActionMode actionMode;

    public ActionModeCallback(ViewControl viewControl) {
        Intrinsics.checkNotNullParameter(viewControl, "viewControl");
        this.viewControl = viewControl;
    }

    /**
     * Stays null until onCreateActionMode stores the mode; Intrinsics.throwUninitializedPropertyAccessException handles the uninitialized case.
     */
    public final ActionMode getActionMode() {
        ActionMode current = actionMode;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionMode");
            current = null;
        }
        return current;
    }

    public final void setActionMode(ActionMode mode) {
        Intrinsics.checkNotNullParameter(mode, "<set-?>");
        actionMode = mode;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        Intrinsics.checkNotNullParameter(actionMode, "actionMode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Returning false tells the framework the menu needed no update here.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        Intrinsics.checkNotNullParameter(actionMode, "actionMode");
        UiHelper.getStash().clearSelection();
        this.viewControl.getInfoBox().setText("");
        this.viewControl.invalidate();
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        Section section = null;
        Intrinsics.checkNotNullParameter(actionMode, "actionMode");
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        int itemId = menuItem.getItemId();
        if (itemId == MenuItemIds.deleteItem) {
            UiHelper.getStash().deleteSelectedItem();
            actionMode.finish();
            return true;
        } else if (itemId == MenuItemIds.sectionItem) {
            // The submenu holder itself is reported as unhandled.
            return false;
        } else {
            // Every other id is taken as a submenu entry, since onCreateActionMode adds all
            // entries with id 0; a selection that is not a Member leaves the mode open and returns
            // false.
            LabeledDrawable labeledDrawable = UiHelper.getStash().findSelectedItem();
            if (!(labeledDrawable instanceof Member)) {
                labeledDrawable = null;
            }
            Member member = (Member) labeledDrawable;
            if (member == null) {
                return false;
            }
            Iterator<?> it = UiHelper.getStash().getSections().iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // Entries are matched by title, so the first stashed section with that name wins,
                // even when the default entry was the one clicked.
                if (Intrinsics.areEqual(((Section) next).getName(), menuItem.getTitle())) {
                    section = (Section) next;
                    break;
                }
            }
            // No section with the clicked title: use the default one
            if (section == null) {
                section = Section.Companion.getDefault();
            }
            RenameSectionAction action = new RenameSectionAction(member, section.getId());
            // Running the change through the undo stack lets the section reassignment be undone.
            UiHelper.getStash().getUndoStack().execute(action);
            actionMode.finish();
            return true;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
        Intrinsics.checkNotNullParameter(actionmode, "actionmode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Stored before anything else so getActionMode works for the rest of the mode's life.
        setActionMode(actionmode);
        actionmode.getMenuInflater().inflate(RawIds.actionModeMenu, menu);
        // The first inflated item must carry the section submenu; without one, the menu stays
        // exactly as inflated.
        Menu sectionMenu = menu.getItem(0).getSubMenu();
        if (sectionMenu == null) {
            return true;
        }
        // Cleared so entries are rebuilt, not appended, each time a mode is created; for example,
        // stashed sections A and B give the entries default, A, B.
        sectionMenu.clear();
        sectionMenu.add(0, 0, Menu.CATEGORY_SECONDARY, Section.Companion.getDefault().getName());
        Iterator<?> it = UiHelper.getStash().getSections().iterator();
        while (it.hasNext()) {
            sectionMenu.add(0, 0, Menu.CATEGORY_SECONDARY, ((Section) it.next()).getName());
        }
        return true;
    }
}
