package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.ProjectStorage;

import geometry.Point2D;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Recorded when a node is deleted. The node's related entries are collected
 * on execute so that undo can hand them back together with the node.
 */
public final class NodeGroupAction extends UndoAction {
    private final Node node;
    private final int nodeId;
    private final Point2D position;
    private final ArrayList<String> attachedRecords;

    /**
     * Id and position are copied now; undo rebuilds the node from these two values only.
     */
    public NodeGroupAction(Node n) {
        Intrinsics.checkNotNullParameter(n, "n");
        this.node = n;
        this.nodeId = n.getId();
        this.position = n.getPosition();
        this.attachedRecords = new ArrayList<>();
    }

    /**
     * Snackbar callback; false keeps the undo from showing a second snackbar.
     */
    private static final Unit undoFromSnackbar(NodeGroupAction nodeGroupAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        nodeGroupAction.undo(false);
        return Unit.INSTANCE;
    }

    private static final Unit redoFromSnackbar(NodeGroupAction nodeGroupAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        nodeGroupAction.execute(false);
        return Unit.INSTANCE;
    }

    @Override // app.undo.UndoAction
    public void execute(boolean isFirstTime) {
        // Only the first run shows a message with the node id; a redo from the snackbar shows
        // none.
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            String string = appContext != null ? appContext.getString(StringIds.nodeDeleted, Integer.valueOf(this.nodeId)) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> NodeGroupAction.undoFromSnackbar(this, (View) view));
        }
        this.attachedRecords.clear();
        this.attachedRecords.addAll(this.node.getAttachedRecords());
        UiHelper.getStash().removeElements(this.attachedRecords);
        ArrayList<Node> nodes = UiHelper.getStash().getNodes();
        ArrayList<Node> nodes2 = UiHelper.getStash().getNodes();
        Object obj = null;
        int i = 0;
        while (true) {
            if (i >= nodes2.size()) {
                break;
            }
            Object next = nodes2.get(i);
            i++;
            // Only the first node with nodeId is removed.
            if (((Node) next).getId() == this.nodeId) {
                obj = next;
                break;
            }
        }
        // If no node matched, obj stays null and nothing is thrown.
        TypeIntrinsics.asMutableCollection(nodes).remove(obj);
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override // app.undo.UndoAction
    public void undo(boolean isFirstTime) {
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            String string = appContext != null ? appContext.getString(StringIds.nodeRestored, Integer.valueOf(this.nodeId)) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> NodeGroupAction.redoFromSnackbar(this, (View) view));
        }
        // The child records collected by execute are put back before the node is added back.
        UiHelper.getStash().loadElements(this.attachedRecords);
        // A new Node built from nodeId and position is added, not the instance given to the
        // constructor.
        UiHelper.getStash().getNodes().add(new Node(this.nodeId, this.position));
        ProjectStorage.INSTANCE.saveProject();
    }
}
