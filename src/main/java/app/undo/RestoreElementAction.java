/*
 * Removes the frame member with elemId on execute, and on undo adds a member rebuilt from its id,
 * start and end node ids and section id. The constructor finds the member in the stash and copies
 * those values, so the member must exist when the action is built. Both steps save the project.
 * With showUndo set, both post a bar naming the member id, whose button runs the opposite step
 * silently.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.ProjectStorage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RestoreElementAction extends UndoAction {
    private final int elemId;
    private final int startId;
    private final int endId;
    private final String sectionId;
    private final FrameMember element;

    public RestoreElementAction(int elemId) {
        this.elemId = elemId;
        FrameMember el = null;
        for (FrameMember it : UiHelper.getStash().getFrames()) {
            if (it.getMemberId() == elemId) {
                el = it;
                break;
            }
        }
        // Without a member carrying elemId the constructor throws, so no action can be built for a
        // missing member.
        if (el == null) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        this.element = el;
        // Only the end node ids are kept, and undo passes these ids to the FrameMember constructor
        // rather than the nodes themselves.
        this.startId = el.getStartElement().getId();
        this.endId = el.getEndElement().getId();
        this.sectionId = el.getSectionId();
    }

    // Bar action: reverts this change.
    private static final Unit undoClicked(RestoreElementAction action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.undo(false);
        return Unit.INSTANCE;
    }

    // Bar action: applies this change again.
    private static final Unit redoClicked(RestoreElementAction action, View it) {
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
                    ctx.getString(StringIds.elementDeleted, Integer.valueOf(elemId)) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {undoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<FrameMember> elems = UiHelper.getStash().getFrames();
        Iterator<FrameMember> it = UiHelper.getStash().getFrames().iterator();
        while (it.hasNext()) {
            FrameMember item = it.next();
            if (item.getMemberId() == elemId) {
                // Returning right after remove keeps the iterator from advancing over the changed
                // list, which would throw ConcurrentModificationException.
                elems.remove(item);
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
                    ctx.getString(StringIds.elementRestored, Integer.valueOf(elemId)) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {redoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        // The rebuilt member is appended at the end of the list and is a new object, not the one
        // found in the constructor.
        UiHelper.getStash().getFrames().add(new FrameMember(elemId, startId, endId, sectionId));
        ProjectStorage.INSTANCE.saveProject();
    }
}
