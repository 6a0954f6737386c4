/*
 * Deletes an internal hinge and restores it on undo. The constructor copies the hinge's id,
 * distance and element id. execute removes the first hinge in the stash with that id, and undo
 * appends a new hinge built from the copies under the same id. Both save the project and, with
 * showUndo set, post a bar whose button runs the opposite step without posting another.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.InternalHinge;
import app.structure.ProjectStorage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class DeletePointAction extends UndoAction {
    private final int pointId;
    private final double distance;
    private final int elementId;

    /**
     * Only values are copied, so the restored hinge is a new object carrying the id, distance and
     * element id the hinge had when this action was built.
     */
    public DeletePointAction(InternalHinge h) {
        Intrinsics.checkNotNullParameter(h, "h");
        this.pointId = h.getHingeId();
        this.distance = h.getDistance();
        this.elementId = h.getElementId();
    }

    // Bar action: reverts this change.
    private static final Unit undoClicked(DeletePointAction action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.undo(false);
        return Unit.INSTANCE;
    }

    // Bar action: applies this change again.
    private static final Unit redoClicked(DeletePointAction action, View it) {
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
                    ctx.getString(StringIds.hingeRemoved) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {undoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<InternalHinge> pts = UiHelper.getStash().getHinges();
        Iterator<InternalHinge> it = UiHelper.getStash().getHinges().iterator();
        while (it.hasNext()) {
            InternalHinge item = (InternalHinge)it.next();
            if (item.getHingeId() == this.pointId) {
                // Returning right after remove keeps the iterator from being advanced over the
                // changed list, which would throw ConcurrentModificationException.
                pts.remove(item);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }
        // Reached when no hinge has pointId, with the bar already posted and the stash unchanged.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public void undo(boolean showUndo) {
        if (showUndo) {
            Function3 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.hingeAdded) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {redoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        // The arguments go in the order id, element id, distance, matching the getters read in the
        // constructor.
        InternalHinge pt = new InternalHinge(pointId, elementId, distance);
        // The hinge is appended at the end, so its earlier place in the list is not kept.
        UiHelper.getStash().getHinges().add(pt);
        ProjectStorage.INSTANCE.saveProject();
    }
}
