/*
 * Adds a truss member between two node ids with a given section, and removes it again on undo. The
 * member id is reserved from the stash when the object is built, so execute, undo and any redo all
 * refer to the same id. execute appends the member and saves; undo removes the first truss with
 * that id and saves. With withUndo true, an undo bar offers the opposite call, run with false.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.ProjectStorage;
import app.structure.TrussMember;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AddLabelAction extends UndoAction {

    private final int startId;
    private final int endId;
    private final String sectionId;
    /**
     * Field initializers run before the constructor body, so one id is taken per action object.
     * Repeating execute reuses that id rather than asking for another.
     */
    private final int newId = UiHelper.getStash().nextTrussId();

    public AddLabelAction(int startId, int endId, String sectionId) {
        Intrinsics.checkNotNullParameter(sectionId, "sectionId");
        this.startId = startId;
        this.endId = endId;
        this.sectionId = sectionId;
    }

    @Override
    public void execute(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            // The message is formatted with newId. Without a context or string it falls back to
            // empty.
            if (context == null || (message = context.getString(StringIds.memberAdded, newId)) == null) {
                message = "";
            }
            Constants.ScaleHolder.getUndoBar().invoke(message, "Undo", new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    AddLabelAction.this.undo(false);
                    return Unit.INSTANCE;
                }
            });
        }

        // A new member is built from the stored ids and section on every execute, so a redo after
        // undo adds a fresh object with the same id.
        UiHelper.getStash().getTrusses().add(new TrussMember(newId, startId, endId, sectionId));
        ProjectStorage.INSTANCE.saveProject();
      }

    @Override
    public void undo(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.memberRemoved, newId)) == null) {
                message = "";
            }
            Constants.ScaleHolder.getUndoBar().invoke(message, "Undo", new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    execute(false);
                    return Unit.INSTANCE;
                }
            });
        }


        ArrayList<TrussMember> labels = UiHelper.getStash().getTrusses();

        for (TrussMember label : UiHelper.getStash().getTrusses()) {
            if (label.getMemberId() == newId) {
                // Returning right after the removal means the for-each iterator never steps over
                // the changed list.
                labels.remove(label);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }

        // Thrown when no truss carries newId, such as an undo before any execute; nothing is saved
        // then.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}
