/*
 * Adds a node at a fixed position under an id reserved when the action is built, and removes that
 * node on undo, saving the project after each step. The id is taken from the stash once, in the
 * constructor, so every redo recreates the node under the same id. Any bar posted with showUndo
 * names that id.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.ProjectStorage;

import geometry.Point2D;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import kotlin.Unit;

import java.util.ArrayList;

public final class AddNodeAction extends UndoAction {
    private final Point2D pos;
    private int nodeId;

    public AddNodeAction(Point2D pos) {
        Intrinsics.checkNotNullParameter(pos, "pos");
        this.pos = pos;
        // Reserving the id here means it is known before the node exists and stays the same across
        // undo and redo.
        this.nodeId = UiHelper.getStash().nextNodeId();
    }

    // Bar action: reverts this change.
    private static final Unit undoClicked(AddNodeAction action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.undo(false);
        return Unit.INSTANCE;
    }

    // Bar action: applies this change again.
    private static final Unit redoClicked(AddNodeAction action, View it) {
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
                ctx.getString(StringIds.nodeAdded,
                    nodeId) : null;
            if (message == null) {
                message = "";
            }
            // The bar's button runs undo with showUndo false, so reverting from the bar posts no
            // further bar.
            bar.invoke(message, "Undo", (Function1) it -> {undoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        // There is no check for an existing node with nodeId, so calling execute twice without
        // an undo adds two nodes sharing it.
        UiHelper.getStash().getNodes().add(new Node(nodeId, pos));
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override
    public void undo(boolean showUndo) {
        if (showUndo) {
            Function3 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                ctx.getString(StringIds.nodeRemoved,
                    nodeId) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {redoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<Node> nodes = UiHelper.getStash().getNodes();
        // The node is found again by id rather than held as a reference, because each execute
        // builds a fresh Node object.
        Node n = UiHelper.getStash().findNode(nodeId);
        TypeIntrinsics.asMutableCollection(nodes).remove(n);
        ProjectStorage.INSTANCE.saveProject();
    }

}
