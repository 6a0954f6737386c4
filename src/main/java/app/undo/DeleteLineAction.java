package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.Moment;
import app.structure.ProjectStorage;

import m1.l_2;
import m1.q_2;

import n1.k_2;

import z0.r_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Removes one moment by id; undo rebuilds it with the captured id, element, position and
 * magnitude.
 */
public final class DeleteLineAction extends UndoAction {
    private final int lineIndex;
    private final double length;
    private final double angle;
    private final int elemId;

    public DeleteLineAction(Moment nl) {
        k_2.e(nl, "nl");
        // Captured at construction, so build this before the moment is removed.
        this.lineIndex = nl.getMomentId();
        this.length = nl.getMagnitude();
        // angle holds the moment's position and length holds its magnitude; undo passes them back
        // in that order after the element id.
        this.angle = nl.getPosition();
        this.elemId = nl.getElementId();
    }

    // Bar action: reverts this change.
    private static final r_2 undoClicked(DeleteLineAction action, View it) {
        k_2.e(it, "it");
        action.undo(false);
        return r_2.a;
    }

    // Bar action: applies this change again.
    private static final r_2 redoClicked(DeleteLineAction action, View it) {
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
                    ctx.getString(StringIds.momentRemoved) : null;
            if (message == null) {
                message = "";
            }
            bar.e(message, "Undo", (l_2) it -> {undoClicked(this, (View) it); return r_2.a;});
        }
        ArrayList<Moment> mls = UiHelper.getStash().getMoments();
        Iterator<Moment> it = UiHelper.getStash().getMoments().iterator();
        while (it.hasNext()) {
            Moment m = (Moment)it.next();
            if (m.getMomentId() == this.lineIndex) {
                // Returning right after the removal keeps the iterator from advancing over the
                // changed list.
                mls.remove(m);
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
                    ctx.getString(StringIds.momentAdded) : null;
            if (message == null) {
                message = "";
            }
            bar.e(message, "Undo", (l_2) it -> {redoClicked(this, (View) it); return r_2.a;});
        }
        // Same id as before, so a redo and ChangeLineAction, which both look up by id, find the
        // rebuilt moment.
        Moment netMoment = new Moment(this.lineIndex, this.elemId, this.angle, this.length);
        UiHelper.getStash().getMoments().add(netMoment);
        ProjectStorage.INSTANCE.saveProject();
    }
}
