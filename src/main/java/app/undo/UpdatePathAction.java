/*
 * Changes the value, position and angle of an existing point load as an undoable step. The
 * constructor keeps the load's id with the old and new triple. execute finds the point load by id
 * in the stash's point-load list, writes the new triple and saves. undo writes the old triple back
 * the same way. The load is edited in place and the list keeps its size and order. Only first
 * calls show a snackbar, and its action runs the opposite method with isFirstTime false.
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

public final class UpdatePathAction extends UndoAction {
    private final double oldLoad;
    private final double newAngle;
    private final double oldPosition;
    private final double newLoad;
    private final double oldAngle;
    /**
     * Both execute and undo search for the load by this id on every call instead of keeping the
     * PointLoad itself.
     */
    private int pathId;
    private final double newPosition;

    /**
     * The old position, load and angle are read from pl here, so the action must be created before
     * pl receives the new values.
     */
    public UpdatePathAction(PointLoad pl, double newPosition, double newLoad, double newAngle) {
        Intrinsics.checkNotNullParameter(pl, "pl");
        this.newLoad = newLoad;
        this.newAngle = newAngle;
        this.newPosition = newPosition;
        this.oldPosition = pl.getPosition();
        this.oldLoad = pl.getLoad();
        this.oldAngle = pl.getAngle();
        this.pathId = pl.getLoadId();
    }

    private static final Unit undoFromSnackbar(UpdatePathAction updatePathAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        updatePathAction.undo(false);
        return Unit.INSTANCE;
    }

    private static final Unit redoFromSnackbar(UpdatePathAction updatePathAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        updatePathAction.execute(false);
        return Unit.INSTANCE;
    }

    @Override // app.undo.UndoAction
    public void execute(boolean isFirstTime) {
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            // With no app context the snackbar gets an empty message.
            String string = appContext != null ? appContext.getString(StringIds.pointLoadUpdated) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> UpdatePathAction.undoFromSnackbar(this, (View) view));
        }
        ArrayList<PointLoad> pointLoads = UiHelper.getStash().getPointLoads();
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= pointLoads.size()) {
                break;
            }
            PointLoad pointLoad = pointLoads.get(i);
            i++;
            PointLoad pointLoad2 = pointLoad;
            // Only the first matching point load is changed. Example: a load of 5 at position 2.0
            // and angle 90 edited to 8 at 3.5 and 60 gets exactly those three values.
            if (pointLoad2.getLoadId() == this.pathId) {
                pointLoad2.setLoad(this.newLoad);
                pointLoad2.setPosition(this.newPosition);
                pointLoad2.setAngle(this.newAngle);
                found = true;
                break;
            }
        }
        // A load deleted since the edit leaves no match, so this throws and the save is skipped.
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
            String string = appContext != null ? appContext.getString(StringIds.pointLoadUpdated) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> UpdatePathAction.redoFromSnackbar(this, (View) view));
        }
        ArrayList<PointLoad> pointLoads = UiHelper.getStash().getPointLoads();
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= pointLoads.size()) {
                break;
            }
            PointLoad pointLoad = pointLoads.get(i);
            i++;
            PointLoad pointLoad2 = pointLoad;
            // Continuing the example, undo restores 5, 2.0 and 90 regardless of the load's current
            // values.
            if (pointLoad2.getLoadId() == this.pathId) {
                pointLoad2.setLoad(this.oldLoad);
                pointLoad2.setPosition(this.oldPosition);
                pointLoad2.setAngle(this.oldAngle);
                found = true;
                break;
            }
        }
        // As in execute, a missing id throws NoSuchElementException before the project is saved.
        if (!found) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        ProjectStorage.INSTANCE.saveProject();
    }
}
