/*
 * Records an edit of a distributed load's start and end distances, start and end loads and angle,
 * so the edit can be applied and reverted. The constructor snapshots the load's current five
 * values next to the five new ones and keeps only the load id. execute writes the new set into the
 * load with that id, and undo writes the old set back. Both save the project. With showUndo set,
 * both first post a bar with the same message either way, whose button runs the opposite step
 * without a bar.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.DistributedLoad;
import app.structure.ProjectStorage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ChangeShapeAction extends UndoAction {
    private final double newStartLoad;
    private final double newEndLoad;
    private final double newStartDistance;
    private final double newEndDistance;
    private final double newAngle;
    /**
     * The old values are read from the load at construction, so the action must be built before
     * the load is edited. Built afterwards, undo would restore the already edited values.
     */
    private final double oldStartDistance;
    private final double oldStartLoad;
    private final double oldEndDistance;
    private final double oldEndLoad;
    private final double oldAngle;
    private int loadId;

    /**
     * For example, for a load spanning 0 to 2 and a new span of 1 to 3, execute sets distances 1
     * and 3, and undo puts back 0 and 2, whatever the load holds at that moment.
     */
    public ChangeShapeAction(DistributedLoad dl, double startDistance, double startLoad,
                             double endDistance, double endLoad, double angle) {
        Intrinsics.checkNotNullParameter(dl, "dl");
        this.newStartLoad = startLoad;
        this.newEndLoad = endLoad;
        this.newStartDistance = startDistance;
        this.newEndDistance = endDistance;
        this.newAngle = angle;
        this.oldStartDistance = dl.getStartDistance();
        this.oldStartLoad = dl.getStartLoad();
        this.oldEndDistance = dl.getEndDistance();
        this.oldEndLoad = dl.getEndLoad();
        this.oldAngle = dl.getAngle();
        this.loadId = dl.getLoadId();
    }

    // Bar action: reverts this change.
    private static final Unit undoClicked(ChangeShapeAction action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.undo(false);
        return Unit.INSTANCE;
    }

    // Bar action: applies this change again.
    private static final Unit redoClicked(ChangeShapeAction action, View it) {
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
                    ctx.getString(StringIds.loadChanged) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {undoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<DistributedLoad> dlList = UiHelper.getStash().getDistributedLoads();
        Iterator<DistributedLoad> it = dlList.iterator();
        while (it.hasNext()) {
            DistributedLoad item = it.next();
            // Only the first load with loadId is edited. The lookup runs on every call, so a load
            // replaced in the stash under the same id is still reached.
            if (item.getLoadId() == this.loadId) {
                item.setStartLoad(this.newStartLoad);
                item.setStartDistance(this.newStartDistance);
                item.setEndLoad(this.newEndLoad);
                item.setEndDistance(this.newEndDistance);
                item.setAngle(this.newAngle);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }
        // Reached when no load carries loadId, such as after the load was deleted; the bar has
        // been posted by then.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public void undo(boolean showUndo) {
        if (showUndo) {
            Function3 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.loadChanged) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {redoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<DistributedLoad> dlList = UiHelper.getStash().getDistributedLoads();
        Iterator<DistributedLoad> it = dlList.iterator();
        while (it.hasNext()) {
            DistributedLoad dl = it.next();
            // If no load carries loadId, the loop ends at the throw after the bar has been posted,
            // leaving every load unchanged.
            if (dl.getLoadId() == this.loadId) {
                dl.setStartLoad(this.oldStartLoad);
                dl.setStartDistance(this.oldStartDistance);
                dl.setEndLoad(this.oldEndLoad);
                dl.setEndDistance(this.oldEndDistance);
                dl.setAngle(this.oldAngle);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

}
