/*
 * Keeps an internal hinge on a frame member in step with undo and redo. execute builds a hinge
 * from the stored member id and distance, appends it to the stash and records the id the hinge
 * got. undo removes the first hinge with that id. Each step saves the project, and with showUndo
 * set it first posts a bar whose button runs the opposite step without another bar.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.InternalHinge;
import app.structure.ProjectStorage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Adds an internal hinge to the member with elemId at the given distance; undo removes it again
 * by its hinge id.
 */
public final class AddPointAction extends UndoAction {
    private final double distance;
    private final int elemId;
    /**
     * Holds -1 until the first execute. A redo builds a new hinge and overwrites this with its id,
     * so undo always removes the hinge added last.
     */
    private int hingeId;

    public AddPointAction(FrameMember elem, double distance) {
        Intrinsics.checkNotNullParameter(elem, "elem");
        this.distance = distance;
        // Only the id is kept, not the member, and execute does not check that a member with this
        // id still exists.
        this.elemId = elem.getMemberId();
        this.hingeId = -1;
    }

    // Bar action: reverts this change.
    private static final Unit undoClicked(AddPointAction action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.undo(false);
        return Unit.INSTANCE;
    }

    // Bar action: applies this change again.
    private static final Unit redoClicked(AddPointAction action, View it) {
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
                    ctx.getString(StringIds.hingeAdded) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {undoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        InternalHinge hinge = new InternalHinge(this.elemId, this.distance);
        this.hingeId = hinge.getHingeId();
        UiHelper.getStash().getHinges().add(hinge);
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override
    public void undo(boolean showUndo) {
        if (showUndo) {
            Function3 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.hingeRemoved) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {redoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<InternalHinge> pts = UiHelper.getStash().getHinges();
        Iterator<InternalHinge> it = UiHelper.getStash().getHinges().iterator();
        while (it.hasNext()) {
            InternalHinge item = (InternalHinge)it.next();
            if (item.getHingeId() == this.hingeId) {
                // Returning right after remove stops the iterator from being advanced over the
                // changed list, which would throw ConcurrentModificationException.
                pts.remove(item);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }
        // Reached when no hinge carries hingeId, for instance after it was removed elsewhere;
        // the bar above has already been posted by then.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}
