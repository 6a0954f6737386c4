/*
 * Deletes a truss member by id and restores it on undo. The constructor looks the member up at
 * once, so the member must exist when the action is built. execute removes the first truss with
 * the id and saves; undo appends a member with the same id, node ids and section and saves. With
 * withUndo true, each call shows an undo bar that runs the opposite call with false.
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

/**
 * Removes a truss member by id. Undo builds a new member from the node ids and section captured
 * at construction.
 */
public final class RemoveLabelAction extends UndoAction {

    private final TrussMember removedElement;
    private final int elementId;
    private final int startId;
    private final int endId;
    private final String sectionId;

    public RemoveLabelAction(int elementId) {
        super();
        this.elementId = elementId;

        // Linear search for the first truss with the id. If none matches, construction fails with
        // the exception below, so no action object exists to execute.
        TrussMember match = null;
        for (TrussMember label : UiHelper.getStash().getTrusses()) {
            if (label.getMemberId() == elementId) {
                match = label;
                break;
            }
        }

        if (match == null) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }

        removedElement = match;
        // Node ids and section are copied here, so later changes to the member do not show up on undo.
        this.startId = removedElement.getStartElement().getId();
        this.endId = removedElement.getEndElement().getId();
        this.sectionId = removedElement.getSectionId();
    }

    @Override
    public void execute(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            // The message carries the member id; without a context or string it is empty.
            if (context == null || (message = context.getString(StringIds.memberRemoved, elementId)) == null) {
                message = "";
            }
            Constants.ScaleHolder.getUndoBar().invoke(message,
                    "Undo",
                    new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            RemoveLabelAction.this.undo(false);
                            return Unit.INSTANCE;
                        }
                    });
        }


        ArrayList<TrussMember> labels = UiHelper.getStash().getTrusses();

        // Only the first match is removed. Returning at once avoids iterating the list after it
        // has changed.
        for (TrussMember label : UiHelper.getStash().getTrusses()) {
            if (label.getMemberId() == elementId) {
                labels.remove(label);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }

        // Reached when the member is already gone, such as a repeated execute without an undo;
        // nothing is saved.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public void undo(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.memberAdded, elementId)) == null) {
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

        // The restored member is a new object appended at the end of the list. A later execute
        // still finds it by id.
        UiHelper.getStash().getTrusses().add(new TrussMember(elementId, startId, endId, sectionId));
        ProjectStorage.INSTANCE.saveProject();
    }


}
