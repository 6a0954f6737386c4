/*
 * Removes a distributed load from the stash and re-creates it on undo. The constructor copies the
 * load's id, element id, distances, loads and angle, so undo does not depend on the removed
 * object. execute removes the load with that id and saves; undo appends a new load built from the
 * copies and saves. With withUndo true, each call shows an undo bar that runs the opposite call
 * with false.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.DistributedLoad;
import app.structure.ProjectStorage;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RemoveJointAction extends UndoAction {

    private final int jointId;
    private final double endLoad;
    private final double endDistance;
    private final double startLoad;
    private final double startDistance;
    private final int elementId;
    private final double angle;

    /**
     * Values are read once here. Changes made to the load after construction are not carried into
     * the re-created one.
     */
    public RemoveJointAction(DistributedLoad nl) {
        Intrinsics.checkNotNullParameter(nl, "nl");
        this.jointId = nl.getLoadId();
        this.startLoad = nl.getStartLoad();
        this.startDistance = nl.getStartDistance();
        this.endLoad = nl.getEndLoad();
        this.endDistance = nl.getEndDistance();
        this.angle = nl.getAngle();
        this.elementId = nl.getElementId();
    }

    @Override
    public void execute(boolean withUndo) {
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
                            RemoveJointAction.this.undo(false);
                            return Unit.INSTANCE;
                        }
                    });
        }

        ArrayList<DistributedLoad> loads = UiHelper.getStash().getDistributedLoads();

        // Only the first load with jointId is removed. Returning right after remove keeps the
        // for-each iterator from running over the changed list.
        for (DistributedLoad load : UiHelper.getStash().getDistributedLoads()) {
            if (load.getLoadId() == jointId) {
                loads.remove(load);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }

        // Thrown when no load has jointId, such as a second execute without an undo in between;
        // nothing is saved.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public void undo(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.loadAdded)) == null) {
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

        // This constructor takes the stored ids rather than a frame member, so the load keeps its
        // original id and element id. It is appended at the end of the list, not put back at its
        // old position.
        DistributedLoad newL = new DistributedLoad(this.jointId, this.elementId, this.startDistance, this.endDistance, this.startLoad, this.endLoad, this.angle);
        UiHelper.getStash().getDistributedLoads().add(newL);
        ProjectStorage.INSTANCE.saveProject();
    }
}
