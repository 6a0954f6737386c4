/*
 * Deletes a point load from a frame member as an undoable step and restores it. The constructor
 * copies the load's id, value, angle, position and member id, so the action keeps no reference to
 * the PointLoad. execute removes the point load with that id from the stash's point-load list and
 * saves. undo creates a new PointLoad from the copied values, appends it and saves. Only first
 * calls show a snackbar, and its action runs the opposite method with isFirstTime false, so taps
 * alternate delete and restore.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.PointLoad;
import app.structure.ProjectStorage;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Recorded when a point load is deleted: execute removes the load,
 * undo re-creates it from the values kept here.
 */
public final class RestorePathAction extends UndoAction {
    private final double load;
    private final double angle;
    private final double position;
    /**
     * Kept across undo and execute: the re-created load carries this id, so repeated execute and
     * undo keep finding the same load.
     */
    private final int pathId;
    private final int elementId;

    /**
     * Values are copied now, with elementId taking the member id.
     */
    public RestorePathAction(PointLoad nl) {
        Intrinsics.checkNotNullParameter(nl, "nl");
        this.pathId = nl.getLoadId();
        this.load = nl.getLoad();
        this.angle = nl.getAngle();
        this.position = nl.getPosition();
        this.elementId = nl.getElementId();
    }

    private static final Unit undoFromSnackbar(RestorePathAction restorePathAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        restorePathAction.undo(false);
        return Unit.INSTANCE;
    }

    private static final Unit redoFromSnackbar(RestorePathAction restorePathAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        restorePathAction.execute(false);
        return Unit.INSTANCE;
    }

    @Override // app.undo.UndoAction
    public void execute(boolean isFirstTime) {
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            // Falls back to an empty message when no app context is available.
            String string = appContext != null ? appContext.getString(StringIds.pointLoadRemoved) : null;
            if (string == null) {
                string = "";
            }
            // The callback calls undo with isFirstTime false, so the restore triggered from the
            // snackbar shows no snackbar itself.
            snackbar.invoke(string, "Undo",
            (Function1) view -> RestorePathAction.undoFromSnackbar(this, (View) view));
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
            // Matches by id, not by object identity, so it also finds a load re-created by undo.
            if (pointLoad.getLoadId() == this.pathId) {
                pointLoads.remove(pointLoad);
                found = true;
                break;
            }
        }
        // If no point load has pathId, this throws before the save, leaving the project file
        // untouched.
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
            String string = appContext != null ? appContext.getString(StringIds.pointLoadAdded) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> RestorePathAction.redoFromSnackbar(this, (View) view));
        }
        // Uses the constructor that takes the kept pathId and elementId, so the load keeps its old
        // id and member. It is appended at the end of the list.
        PointLoad pointLoad = new PointLoad(this.pathId,  this.elementId,  this.position,  this.load,  this.angle);
        UiHelper.getStash().getPointLoads().add(pointLoad);
        ProjectStorage.INSTANCE.saveProject();
    }
}
