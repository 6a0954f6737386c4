/*
 * Changes the value and angle of an existing node load as an undoable step. The constructor keeps
 * the load's id together with its old and new value and angle. execute finds the load by id in the
 * stash's node-load list, writes the new pair and saves. undo finds it the same way, writes the
 * old pair back and saves. The load object is edited in place and the list keeps its size and
 * order. Snackbars appear only on first calls, and their action runs the opposite method with
 * isFirstTime false.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.NodeLoad;
import app.structure.ProjectStorage;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Recorded when an existing load/force is edited.
 * Captures before/after values so both undo and redo can restore the
 * previous or updated state of the load.
 */
public final class UpdateLinkAction extends UndoAction {
    private final double oldLoad;
    private final double newAngle;
    /**
     * The only link to the edited load between calls. Both directions look it up again by this id
     * rather than holding the object.
     */
    private int linkId;
    private final double newLoad;
    private final double oldAngle;

    /**
     * The old load and angle are read from nl here, so this must be built before nl is changed.
     */
    public UpdateLinkAction(NodeLoad nl, double newLoad, double newAngle) {
        Intrinsics.checkNotNullParameter(nl, "nl");
        this.newLoad = newLoad;
        this.newAngle = newAngle;
        this.oldLoad = nl.getLoad();
        this.oldAngle = nl.getAngle();
        this.linkId = nl.getLoadId();
    }

    private static final Unit undoFromSnackbar(UpdateLinkAction updateLinkAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        updateLinkAction.undo(false);
        return Unit.INSTANCE;
    }

    private static final Unit redoFromSnackbar(UpdateLinkAction updateLinkAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        updateLinkAction.execute(false);
        return Unit.INSTANCE;
    }

    @Override // app.undo.UndoAction
    public void execute(boolean isFirstTime) {
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            // Both directions use the same updated message, so the snackbar text does not tell
            // undo and redo apart.
            String string = appContext != null ? appContext.getString(StringIds.nodeLoadUpdated) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> UpdateLinkAction.undoFromSnackbar(this, (View) view));
        }
        ArrayList<NodeLoad> nodeLoads = UiHelper.getStash().getNodeLoads();
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= nodeLoads.size()) {
                break;
            }
            NodeLoad nodeLoad = nodeLoads.get(i);
            i++;
            NodeLoad nodeLoad2 = nodeLoad;
            // Only the first load with a matching id is changed. Example: a load of 10 at angle 90
            // edited to 15 at 45 becomes 15 and 45 here.
            if (nodeLoad2.getLoadId() == this.linkId) {
                nodeLoad2.setLoad(this.newLoad);
                nodeLoad2.setAngle(this.newAngle);
                found = true;
                break;
            }
        }
        // If the load was deleted after this edit, no id matches and this throws; the project is
        // not saved.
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
            String string = appContext != null ? appContext.getString(StringIds.nodeLoadUpdated) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> UpdateLinkAction.redoFromSnackbar(this, (View) view));
        }
        ArrayList<NodeLoad> nodeLoads = UiHelper.getStash().getNodeLoads();
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= nodeLoads.size()) {
                break;
            }
            NodeLoad nodeLoad = nodeLoads.get(i);
            i++;
            NodeLoad nodeLoad2 = nodeLoad;
            if (nodeLoad2.getLoadId() == this.linkId) {
                // Continuing the example, undo sets the load back to 10 and its angle to 90,
                // whatever values it holds right now.
                nodeLoad2.setLoad(this.oldLoad);
                nodeLoad2.setAngle(this.oldAngle);
                found = true;
                break;
            }
        }
        // Same rule as in execute: a missing id throws, and the save is skipped.
        if (!found) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        ProjectStorage.INSTANCE.saveProject();
    }
}
