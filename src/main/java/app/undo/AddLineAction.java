/*
 * Adds a moment to the frame member with elemId and removes it again on undo, saving the project
 * after each step. execute looks the member up in the stash, builds a Moment on it and records
 * that moment's id. undo removes the moment carrying that id. With showUndo set, either step first
 * posts a message bar whose button runs the opposite step with showUndo false, so pressing the
 * button posts no second bar.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.Moment;
import app.structure.ProjectStorage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public final class AddLineAction extends UndoAction {
    private final double magnitude;
    private final int elemId;
    private final double position;
    /**
     * Stays -1 until execute has built a moment. Each execute overwrites it with the new moment's
     * id, so an undo after a redo targets the latest moment.
     */
    private int momentId;

    public AddLineAction(int elemId, double position, double magnitude) {
        this.magnitude = magnitude;
        this.elemId = elemId;
        this.position = position;
        this.momentId = -1;
    }

    // Bar action: reverts this change.
    private static final Unit undoClicked(AddLineAction action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.undo(false);
        return Unit.INSTANCE;
    }

    // Bar action: applies this change again.
    private static final Unit redoClicked(AddLineAction action, View it) {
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
                    ctx.getString(StringIds.momentAdded) : null;
            // With no app context the bar still appears, with an empty message.
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {undoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<FrameMember> elems = UiHelper.getStash().getFrames();
        // Only the first member matching elemId gets the moment. If none matches, the loop falls
        // through to the throw after the bar was already posted, and momentId keeps its earlier
        // value.
        for (FrameMember el : elems) {
            if (el.getMemberId() == this.elemId) {
                Moment ml = new Moment(el, this.position, this.magnitude);
                this.momentId = ml.getMomentId();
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
            Function3 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.momentRemoved) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {redoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<Moment>  mls = UiHelper.getStash().getMoments();
        for (Moment m : UiHelper.getStash().getMoments()) {
            if (m.getMomentId() == this.momentId) {
                // Returning straight after remove keeps the for-each from advancing its iterator
                // over the changed list, which would throw ConcurrentModificationException.
                mls.remove(m);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

}
