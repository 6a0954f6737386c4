/*
 * Changes the distance of one internal hinge and changes it back on undo. The constructor records
 * the hinge id and the hinge's current distance. execute and undo look the hinge up by that id in
 * the stash, write the new or the old distance, then save. With withUndo true, each call shows an
 * undo bar that runs the opposite call with false.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.InternalHinge;
import app.structure.ProjectStorage;

import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SetHingeValueAction extends UndoAction {

    private int hingeId;
    private final double newValue;
    /**
     * Captured once at construction, so undo always writes this value, even if the distance
     * changed in between. Example: distance 2.0 with new value 3.5 gives 3.5 after execute, 2.0
     * after undo and 3.5 after a redo.
     */
    private final double oldValue;

    public SetHingeValueAction(InternalHinge hinge, double newValue) {
        Intrinsics.checkNotNullParameter(hinge, "hinge");
        this.newValue = newValue;
        this.oldValue = hinge.getDistance();
        this.hingeId = hinge.getHingeId();
    }

    @Override
    public void execute(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.hingeChanged)) == null) {
                message = "";
            }
            Constants.ScaleHolder.getUndoBar().invoke(message,
                    "Undo",
                    new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    undo(false);
                    return Unit.INSTANCE;
                }
            });
        }

        // Only the first hinge with the id is updated. Returning right after the write skips the
        // exception below.
        for (InternalHinge hinge : UiHelper.getStash().getHinges()) {
            if (hinge.getHingeId() == hingeId) {
                hinge.setDistance(newValue);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }

        // Thrown when no hinge has the id, for example after it was deleted; nothing is saved
        // then.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");

    }

    @Override
    public void undo(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.hingeChanged)) == null) {
                message = "";
            }
            Constants.ScaleHolder.getUndoBar().invoke(message,
                    "Undo",
                    new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            execute(false);
                            return Unit.INSTANCE;
                        }
                    });
        }

        // Same lookup as execute, but it writes the recorded old distance.
        for (InternalHinge hinge : UiHelper.getStash().getHinges()) {
            if (hinge.getHingeId() == hingeId) {
                hinge.setDistance(oldValue);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }

        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}
