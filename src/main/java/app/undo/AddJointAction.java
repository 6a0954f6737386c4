/*
 * Adds a distributed load to the frame member whose id matches elementId, and removes it again on
 * undo. execute builds the load from the stored distances, loads and angle, appends it to the
 * stash's load list and saves the project. undo removes the load whose id equals jointId and
 * saves. execute fills in jointId, so undo must come after an execute. With withUndo true, each
 * call also shows an undo bar whose action runs the opposite call with false, so that action
 * raises no second bar.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.DistributedLoad;
import app.structure.FrameMember;
import app.structure.ProjectStorage;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AddJointAction extends UndoAction {

    private final int elementId;
    private final double startLoad;
    private final double endLoad;
    /**
     * Holds -1 until execute runs. After that it holds the id of the last load execute added, and
     * undo searches for that id.
     */
    private int jointId;
    private final double startDistance;
    private final double endDistance;
    private final double angle;

    /**
     * Each distance is given before its load, the start pair before the end pair.
     */
    public AddJointAction(int elementId, double startDistance, double startLoad, double endDistance, double endLoad, double angle) {
        super();
        this.angle = angle;
        this.elementId = elementId;
        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.startLoad = startLoad;
        this.endLoad = endLoad;
        jointId = -1;

    }

    @Override
    public void execute(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            // An empty message is used when there is no app context or the string lookup gives
            // null; the bar is still shown.
            if (context == null || (message = context.getString(StringIds.loadAdded)) == null) {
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

        // Only the first execute asks the stash for a fresh id. The assignment inside the loop
        // then replaces jointId with the id of the load actually built, so after a redo jointId
        // points at the new load.
        if (jointId == -1) jointId = UiHelper.getStash().nextDistributedLoadId();

        // The first frame whose member id equals elementId gets the load. If none matches, the
        // loop ends and the exception below is thrown with nothing added or saved.
        for (FrameMember element : UiHelper.getStash().getFrames()) {
            if (element.getMemberId() == elementId) {
                DistributedLoad newL = new DistributedLoad(element, startDistance, endDistance, startLoad, endLoad, angle);
                jointId = newL.getLoadId();
                UiHelper.getStash().getDistributedLoads().add(newL);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }

        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public void undo(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.loadRemoved)) == null) {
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

        ArrayList<DistributedLoad> loads = UiHelper.getStash().getDistributedLoads();

        for (DistributedLoad load : UiHelper.getStash().getDistributedLoads()) {
            if (load.getLoadId() == jointId) {
                // The loop returns right after remove, so the for-each iterator is never advanced
                // over the changed list; advancing it would raise ConcurrentModificationException.
                loads.remove(load);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }

        // Reached when no load carries jointId; nothing is removed or saved then.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }


}
