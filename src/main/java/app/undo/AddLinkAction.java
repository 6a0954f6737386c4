/*
 * Places a load on a node as an undoable step and takes it off again. execute looks up the node by
 * sourceId, builds a NodeLoad from the kept load and angle, and appends it to the stash's
 * node-load list. It then stores the new load's id in linkId and saves the project; undo removes
 * the load with that id and saves. On its first call each method shows a snackbar whose action
 * runs the opposite method with isFirstTime false, so the user can switch back and forth without
 * more snackbars appearing.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.NodeLoad;
import app.structure.ProjectStorage;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Recorded when a load is placed on a node.
 * Keeps the node id and the two load values so the load can be re-created
 * on redo; undo removes it again by its id.
 */
public final class AddLinkAction extends UndoAction {
    private final double angle;
    private final int sourceId;
    /**
     * Stays -1 until execute runs, and each execute overwrites it with the id of the load it just
     * created; undo removes only the load carrying this id.
     */
    private int linkId;
    private final double load;

    public AddLinkAction(int sourceId, double load, double angle) {
        this.load = load;
        this.angle = angle;
        this.sourceId = sourceId;
        this.linkId = -1;
    }

    /**
     * Snackbar callback: the view argument must not be null, and undo runs with isFirstTime false
     * so it does not show a snackbar of its own.
     */
    private static final Unit undoFromSnackbar(AddLinkAction addLinkAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        addLinkAction.undo(false);
        return Unit.INSTANCE;
    }

    private static final Unit redoFromSnackbar(AddLinkAction addLinkAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        addLinkAction.execute(false);
        return Unit.INSTANCE;
    }

    @Override // app.undo.UndoAction
    public void execute(boolean isFirstTime) {
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            // Without an app context the message falls back to an empty string, and the snackbar
            // is still shown.
            String string = appContext != null ? appContext.getString(StringIds.nodeLoadAdded) : null;
            if (string == null) {
                string = "";
            }
            // The three arguments are the message, the action label and the callback run when the
            // action is tapped.
            snackbar.invoke(string, "Undo",
            (Function1) view -> AddLinkAction.undoFromSnackbar(this, (View) view));
        }
        Node node = UiHelper.getStash().findNode(this.sourceId);
        // Throws NullPointerException when no node has sourceId, before any load is added or the
        // project is saved.
        Intrinsics.checkNotNull(node);
        NodeLoad nodeLoad = new NodeLoad(node,  this.load,  this.angle);
        this.linkId = nodeLoad.getLoadId();
        UiHelper.getStash().getNodeLoads().add(nodeLoad);
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override // app.undo.UndoAction
    public void undo(boolean isFirstTime) {
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            String string = appContext != null ? appContext.getString(StringIds.nodeLoadRemoved) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> AddLinkAction.redoFromSnackbar(this, (View) view));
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
            if (nodeLoad.getLoadId() == this.linkId) {
                // Only the first load whose id matches is removed, because the loop stops right
                // after it.
                nodeLoads.remove(nodeLoad);
                found = true;
                break;
            }
        }
        // If no load has linkId, for example when undo runs before any execute while linkId is
        // still -1, this throws and the project is not saved.
        if (!found) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        ProjectStorage.INSTANCE.saveProject();
    }
}
