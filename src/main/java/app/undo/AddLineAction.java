package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.Moment;
import app.structure.ProjectStorage;

import m1.l_2;
import m1.q_2;

import n1.k_2;

import z0.r_2;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * Adds a moment to the member with elemId; undo removes that moment again by its id.
 */
public final class AddLineAction extends UndoAction {
    private final double length;
    private final int elemId;
    private final double angle;
    /**
     * Stays -1 until execute runs, so undo before any execute throws unless a moment has id -1.
     */
    private int lineIndex;

    public AddLineAction(int elemId, double angle, double length) {
        this.length = length;
        this.elemId = elemId;
        this.angle = angle;
        this.lineIndex = -1;
    }

    // Bar action: reverts this change.
    private static final r_2 undoClicked(AddLineAction action, View it) {
        k_2.e(it, "it");
        action.undo(false);
        return r_2.a;
    }

    // Bar action: applies this change again.
    private static final r_2 redoClicked(AddLineAction action, View it) {
        k_2.e(it, "it");
        action.execute(false);
        return r_2.a;
    }

    @Override
    public void execute(boolean showUndo) {
        if (showUndo) {
            q_2 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.momentAdded) : null;
            if (message == null) {
                message = "";
            }
            bar.e(message, "Undo", (l_2) it -> {undoClicked(this, (View) it); return r_2.a;});
        }
        ArrayList<FrameMember> elems = UiHelper.getStash().getElements();
        // The member must still be in the stash; otherwise no moment is added and
        // NoSuchElementException is thrown.
        for (FrameMember el : elems) {
            if (el.getId() == this.elemId) {
                Moment ml = new Moment(el, this.angle, this.length);
                // Refreshed on every execute, so after a redo the next undo targets the newly
                // built moment.
                this.lineIndex = ml.getMomentId();
                UiHelper.getStash().getMoments().add(ml);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public void undo(boolean showUndo) {
        if (showUndo) {
            q_2 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.momentRemoved) : null;
            if (message == null) {
                message = "";
            }
            bar.e(message, "Undo", (l_2) it -> {redoClicked(this, (View) it); return r_2.a;});
        }
        ArrayList<Moment>  mls = UiHelper.getStash().getMoments();
        for (Moment m : UiHelper.getStash().getMoments()) {
            if (m.getMomentId() == this.lineIndex) {
                // Removing inside the for-each works only because the method returns before the
                // loop's iterator advances again.
                mls.remove(m);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

}
