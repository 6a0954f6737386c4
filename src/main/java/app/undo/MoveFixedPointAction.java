/*
 * Moves a node between two positions for undo and redo. execute sets the new position on the held
 * node and undo sets the old one, each saving the project afterwards. The node id only feeds the
 * bar message posted when showUndo is set, and the bar's button runs the opposite step silently.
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

import kotlin.Unit;

public final class MoveFixedPointAction extends UndoAction {
    /**
     * Positions are set on this exact Node object, not on whatever node the stash holds under
     * nodeId.
     */
    private final Node node;
    private final int nodeId;
    private final Point2D oldPos;
    private final Point2D newPos;

    public MoveFixedPointAction(Node n, double newX, double newY) {
        Intrinsics.checkNotNullParameter(n, "n");
        this.node = n;
        this.nodeId = n.getId();
        // The old position is read from the node here, so the action has to be built before the
        // node moves. Built afterwards, undo would leave the node where it already is.
        this.oldPos = n.getPosition();
        this.newPos = new Point2D(newX, newY);
    }

    // Bar action: reverts this change.
    private static final Unit undoClicked(MoveFixedPointAction action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.undo(false);
        return Unit.INSTANCE;
    }

    // Bar action: applies this change again.
    private static final Unit redoClicked(MoveFixedPointAction action, View it) {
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
                    ctx.getString(StringIds.nodeMoved, this.nodeId) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {undoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        this.node.setPosition(this.newPos);
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override
    public void undo(boolean showUndo) {
        if (showUndo) {
            Function3 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.nodeMoved, this.nodeId) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {redoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        this.node.setPosition(this.oldPos);
        ProjectStorage.INSTANCE.saveProject();
    }
}
