/*
 * Adds a point load to a frame member as an undoable step and removes it again. execute finds the
 * member whose id equals sourceId and builds a PointLoad at the kept position with the kept load
 * and angle. It appends the load to the stash's point-load list, records the load's id in pathId
 * and saves the project. undo removes the point load with that id and saves. Each method shows a
 * snackbar only on its first call, and the snackbar's action runs the opposite method with
 * isFirstTime false.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.PointLoad;
import app.structure.ProjectStorage;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Recorded when a point load is added to a frame member. sourceId names the member.
 */
public final class AddPathAction extends UndoAction {
    private final double angle;
    private final int sourceId;
    /**
     * -1 until execute has run; each execute replaces it with the id of the point load created in
     * that call, which is the one undo looks for.
     */
    private int pathId;
    private final double load;
    /**
     * Distance along the member at which the point load is placed; it is passed to PointLoad
     * unchanged.
     */
    private final double position;

    public AddPathAction(int sourceId, double position, double load, double angle) {
        this.load = load;
        this.angle = angle;
        this.sourceId = sourceId;
        this.position = position;
        this.pathId = -1;
    }

    private static final Unit undoFromSnackbar(AddPathAction addPathAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        addPathAction.undo(false);
        return Unit.INSTANCE;
    }

    private static final Unit redoFromSnackbar(AddPathAction addPathAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        addPathAction.execute(false);
        return Unit.INSTANCE;
    }

    @Override // app.undo.UndoAction
    public void execute(boolean isFirstTime) {
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            // An empty message is used when there is no app context.
            String string = appContext != null ? appContext.getString(StringIds.pointLoadAdded) : null;
            if (string == null) {
                string = "";
            }
            // The callback passes isFirstTime false to undo, so taps on the snackbar never stack
            // further snackbars.
            snackbar.invoke(string, "Undo",
            (Function1) view -> AddPathAction.undoFromSnackbar(this, (View) view));
        }
        ArrayList<FrameMember> frameMembers = UiHelper.getStash().getFrames();
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= frameMembers.size()) {
                break;
            }
            FrameMember frameMember = frameMembers.get(i);
            i++;
            FrameMember frameMember2 = frameMember;
            // Only the first member with a matching id receives the load, because the loop breaks
            // right after adding it.
            if (frameMember2.getMemberId() == this.sourceId) {
                PointLoad pointLoad = new PointLoad(frameMember2,  this.position,  this.load,  this.angle);
                this.pathId = pointLoad.getLoadId();
                UiHelper.getStash().getPointLoads().add(pointLoad);
                found = true;
                break;
            }
        }
        // With no matching member this throws NoSuchElementException. The first-time snackbar has
        // already been shown by then, but no load is added and nothing is saved.
        if (!found) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override // app.undo.UndoAction
    public void undo(boolean isFirstTime) {
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            String string = appContext != null ? appContext.getString(StringIds.pointLoadRemoved) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> AddPathAction.redoFromSnackbar(this, (View) view));
        }
        ArrayList<PointLoad> pointLoads = UiHelper.getStash().getPointLoads();
        ArrayList<PointLoad> pointLoads2 = UiHelper.getStash().getPointLoads();
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= pointLoads2.size()) {
                break;
            }
            PointLoad pointLoad = pointLoads2.get(i);
            i++;
            // Matches by the id recorded in execute, so the load is found even if the user has
            // moved it in the list order.
            if (pointLoad.getLoadId() == this.pathId) {
                pointLoads.remove(pointLoad);
                found = true;
                break;
            }
        }
        // A missing id, including the -1 that remains before any execute, throws the exception and
        // skips the save.
        if (!found) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        ProjectStorage.INSTANCE.saveProject();
    }
}
