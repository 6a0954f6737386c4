/*
 * Deletes a moment and brings it back on undo. The constructor copies the moment's id, element id,
 * position and magnitude. execute removes the first moment in the stash with that id, and undo
 * builds a new Moment from the copied values under the same id. Both save the project and, with
 * showUndo set, post a bar whose button runs the opposite step silently.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.Moment;
import app.structure.ProjectStorage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class DeleteLineAction extends UndoAction {
    private final int momentId;
    private final double magnitude;
    private final double position;
    private final int elemId;

    /**
     * Everything undo needs is copied here and the Moment object is not kept, so undo restores the
     * values the moment had when this action was built.
     */
    public DeleteLineAction(Moment moment) {
        Intrinsics.checkNotNullParameter(moment, "nl");
        this.momentId = moment.getMomentId();
        this.magnitude = moment.getMagnitude();
        this.position = moment.getPosition();
        this.elemId = moment.getElementId();
    }

    // Bar action: reverts this change.
    private static final Unit undoClicked(DeleteLineAction action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.undo(false);
        return Unit.INSTANCE;
    }

    // Bar action: applies this change again.
    private static final Unit redoClicked(DeleteLineAction action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.execute(false);
        return Unit.INSTANCE;
    }

    @Override
    public void execute(boolean showUndo) {
        if (showUndo) {
            Function3 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.momentRemoved) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {undoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<Moment> mls = UiHelper.getStash().getMoments();
        Iterator<Moment> it = UiHelper.getStash().getMoments().iterator();
        while (it.hasNext()) {
            Moment m = (Moment)it.next();
            if (m.getMomentId() == this.momentId) {
                // Returning right after the removal keeps the iterator from advancing over the
                // changed list, which would throw ConcurrentModificationException.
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
            Function3 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.momentAdded) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {redoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        Moment netMoment = new Moment(this.momentId, this.elemId, this.position, this.magnitude);
        // The rebuilt moment is appended, so it ends up last in the list rather than where it was.
        // Nothing checks for a moment already holding the id, so two undos in a row add two
        // moments.
        UiHelper.getStash().getMoments().add(netMoment);
        ProjectStorage.INSTANCE.saveProject();
    }
}
