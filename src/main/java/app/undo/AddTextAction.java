/*
 * Adds a frame member between two node ids with a given section, and removes it on undo. The frame
 * id is reserved from the stash once, when the action object is created, so every execute and undo
 * works on that one id. execute appends a new member to the frame list and saves; undo takes the
 * first frame with the id out and saves. With withUndo true, each call shows an undo bar that runs
 * the opposite call with false.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.ProjectStorage;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AddTextAction extends UndoAction {

    private final int startId;
    private final String sectionId;
    private final int endId;
    /**
     * Initialized before the constructor body runs. Only one frame id is taken per action, however
     * often execute is repeated.
     */
    private final int newId = UiHelper.getStash().nextFrameId();

    public AddTextAction(int startId, int endId, String sectionId) {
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
            // newId is passed as the format argument; the message becomes empty if there is no
            // context or no string.
            if (context == null || (message = context.getString(StringIds.memberAdded, newId)) == null) {
                message = "";
            }
            Constants.ScaleHolder.getUndoBar().invoke(message, "Undo", new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    AddTextAction.this.undo(false);
                    return Unit.INSTANCE;
                }
            });
        }

        // Each execute creates a fresh member object, so after undo and redo the list holds a new
        // object carrying the same id and endpoints.
        UiHelper.getStash().getFrames().add(new FrameMember(newId, startId, endId, sectionId));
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

        ArrayList<FrameMember> members = UiHelper.getStash().getFrames();

        for (FrameMember member : UiHelper.getStash().getFrames()) {
            if (member.getMemberId() == newId) {
                // Only the first frame with the id is removed. The immediate return keeps the
                // for-each loop from continuing over the modified list.
                members.remove(member);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }

        // Reached when no frame has newId, for example a second undo in a row; no save happens.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

}
