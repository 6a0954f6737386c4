/*
 * Moves a node between an old and a new position, both given by the caller. execute sets the new
 * one on the held node and undo sets the old one, and each saves the project. With showUndo set,
 * both post a bar naming the node id, whose button runs the opposite step without another bar.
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

public final class MoveNodeAction2 extends UndoAction {
    private final Node node;
    private final int nodeId;
    private final Point2D oldPos;
    private final Point2D newPos;

    /**
     * Both positions come from the arguments, so the action can be built after a drag has already
     * moved the node, provided the caller passes the coordinates from before the drag. For
     * example, a node dragged from (0, 0) to (4, 3) needs oldX 0, oldY 0, newX 4 and newY 3, and
     * undo then puts it back at (0, 0).
     */
    public MoveNodeAction2(Node n, double oldX, double oldY, double newX, double newY) {
        Intrinsics.checkNotNullParameter(n, "n");
        this.node = n;
        this.nodeId = n.getId();
        this.oldPos = new Point2D(oldX, oldY);
        this.newPos = new Point2D(newX, newY);
    }

    // Bar action: reverts this change.
    private static final Unit undoClicked(MoveNodeAction2 action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.undo(false);
        return Unit.INSTANCE;
    }

    // Bar action: applies this change again.
    private static final Unit redoClicked(MoveNodeAction2 action, View it) {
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
