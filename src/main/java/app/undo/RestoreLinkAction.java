/*
 * Deletes a load from a node as an undoable step and puts it back. The constructor copies the
 * load's id, value, angle and node id, so the action no longer depends on the NodeLoad object.
 * execute removes the load with that id from the stash's node-load list and saves. undo builds a
 * new NodeLoad with the same id and values, appends it and saves. Snackbars appear only on first
 * calls, and the action of each snackbar runs the opposite method with isFirstTime false.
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
 * Recorded when a node load is deleted: execute removes the load,
 * undo re-creates it from the values kept here.
 */
public final class RestoreLinkAction extends UndoAction {
    /**
     * Undo re-creates the load with this same id, so a later execute from the snackbar finds it
     * and removes it again.
     */
    private final int linkId;
    private final double load;
    private final double angle;
    private final int nodeId;

    public RestoreLinkAction(NodeLoad nl) {
        Intrinsics.checkNotNullParameter(nl, "nl");
        this.linkId = nl.getLoadId();
        this.load = nl.getLoad();
        this.angle = nl.getAngle();
        this.nodeId = nl.getNodeId();
    }

    private static final Unit undoFromSnackbar(RestoreLinkAction restoreLinkAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        restoreLinkAction.undo(false);
        return Unit.INSTANCE;
    }

    private static final Unit redoFromSnackbar(RestoreLinkAction restoreLinkAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        restoreLinkAction.execute(false);
        return Unit.INSTANCE;
    }

    @Override // app.undo.UndoAction
    public void execute(boolean isFirstTime) {
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            // The messages mirror AddLinkAction's in reverse: execute reports the load removed,
            // and undo reports it added.
            String string = appContext != null ? appContext.getString(StringIds.nodeLoadRemoved) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> RestoreLinkAction.undoFromSnackbar(this, (View) view));
        }
        ArrayList<NodeLoad> nodeLoads = UiHelper.getStash().getNodeLoads();
        ArrayList<NodeLoad> nodeLoads2 = UiHelper.getStash().getNodeLoads();
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= nodeLoads2.size()) {
                break;
            }
            NodeLoad nodeLoad = nodeLoads2.get(i);
            i++;
            // Only the first load with this id is removed, and the loop stops right after.
            if (nodeLoad.getLoadId() == this.linkId) {
                nodeLoads.remove(nodeLoad);
                found = true;
                break;
            }
        }
        // If the load is already gone this throws NoSuchElementException, and the project is not
        // saved.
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
            String string = appContext != null ? appContext.getString(StringIds.nodeLoadAdded) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> RestoreLinkAction.redoFromSnackbar(this, (View) view));
        }
        // The restored load is appended at the end of the list, so its position in the list can
        // differ from before it was deleted.
        NodeLoad nodeLoad = new NodeLoad(this.linkId,  this.nodeId,  this.load,  this.angle);
        UiHelper.getStash().getNodeLoads().add(nodeLoad);
        ProjectStorage.INSTANCE.saveProject();
    }
}
