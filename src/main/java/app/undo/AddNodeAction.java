package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.ProjectStorage;

import geometry.Point2D;

import m1.l_2;
import m1.q_2;

import n1.k_2;
import n1.u_2;

import z0.r_2;

import java.util.ArrayList;

/**
 * Adds a node at pos under an id fixed when the action is built; undo removes the node with that
 * id.
 */
public final class AddNodeAction extends UndoAction {
    private final Point2D pos;
    private int nodeIndex;

    public AddNodeAction(Point2D pos) {
        k_2.e(pos, "pos");
        this.pos = pos;
        // Taken once here, so every redo re-adds the node under the same id and the messages show
        // that id.
        this.nodeIndex = UiHelper.getStash().getNextNodeId();
    }

    // Bar action: reverts this change.
    private static final r_2 undoClicked(AddNodeAction action, View it) {
        k_2.e(it, "it");
        action.undo(false);
        return r_2.a;
    }

    // Bar action: applies this change again.
    private static final r_2 redoClicked(AddNodeAction action, View it) {
        k_2.e(it, "it");
        action.execute(false);
        return r_2.a;
    }

    @Override
    public void execute(boolean showUndo) {
        if (showUndo) {
            q_2 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                ctx.getString(StringIds.nodeAdded,
                    nodeIndex) : null;
            if (message == null) {
                message = "";
            }
            bar.e(message, "Undo", (l_2) it -> {undoClicked(this, (View) it); return r_2.a;});
        }
        // There is no check for an existing node with nodeIndex, so calling execute twice without
        // an undo adds two nodes sharing it.
        UiHelper.getStash().getNodes().add(new Node(nodeIndex, pos));
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override
    public void undo(boolean showUndo) {
        if (showUndo) {
            q_2 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                ctx.getString(StringIds.nodeRemoved,
                    nodeIndex) : null;
            if (message == null) {
                message = "";
            }
            bar.e(message, "Undo", (l_2) it -> {redoClicked(this, (View) it); return r_2.a;});
        }
        ArrayList<Node> nodes = UiHelper.getStash().getNodes();
        // Looked up by id because a redo builds a new Node object.
        Node n = UiHelper.getStash().findNodeById(nodeIndex);
        u_2.a(nodes).remove(n);
        ProjectStorage.INSTANCE.saveProject();
    }

}
