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

import z0.r_2;

/**
 * Moves one node to new coordinates; the old position is read from the node rather than passed in.
 */
public final class MoveFixedPointAction extends UndoAction {
    private final Node node;
    private final int nodeId;
    private final Point2D oldPos;
    private final Point2D newPos;

    public MoveFixedPointAction(Node n, double newX, double newY) {
        k_2.e(n, "n");
        this.node = n;
        this.nodeId = n.getId();
        // Captured when the action is built, so create it before the node is moved.
        this.oldPos = n.getPosition();
        this.newPos = new Point2D(newX, newY);
    }

    // Bar action: reverts this change.
    private static final r_2 undoClicked(MoveFixedPointAction action, View it) {
        k_2.e(it, "it");
        action.undo(false);
        return r_2.a;
    }

    // Bar action: applies this change again.
    private static final r_2 redoClicked(MoveFixedPointAction action, View it) {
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
                    ctx.getString(StringIds.nodeMoved, this.nodeId) : null;
            if (message == null) {
                message = "";
            }
            bar.e(message, "Undo", (l_2) it -> {undoClicked(this, (View) it); return r_2.a;});
        }
        // Acts on the held Node object, not on a lookup by nodeId; nodeId only fills the bar
        // message.
        this.node.setPosition(this.newPos);
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override
    public void undo(boolean showUndo) {
        if (showUndo) {
            q_2 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.nodeMoved, this.nodeId) : null;
            if (message == null) {
                message = "";
            }
            // After an undo the bar button reapplies the move through redoClicked, even though its
            // label reads Undo.
            bar.e(message, "Undo", (l_2) it -> {redoClicked(this, (View) it); return r_2.a;});
        }
        this.node.setPosition(this.oldPos);
        ProjectStorage.INSTANCE.saveProject();
    }
}
