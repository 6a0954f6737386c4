package app.view;

import app.colors.UiHelper;
import app.undo.UndoAction;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps two command histories: undone commands move to the redo stack.
 */
public final class UndoManager {

    /**
     * Each history is created with capacity 25.
     */
    private final BoundedStack undoStack = new BoundedStack(25);
    private final BoundedStack redoStack = new BoundedStack(25);

    public final void execute(UndoAction cmd) {
        Intrinsics.checkNotNullParameter(cmd, "cmd");
        cmd.execute(true);
        undoStack.push(cmd);
        // A new command starts a fresh branch, so anything undone earlier can no longer be redone.
        redoStack.clear();
    }

    /**
     * Records a change that has already been made (a node dragged on the canvas), so it is not
     * executed again and no bar is shown; it can be undone like any other.
     */
    public final void addAction(UndoAction cmd) {
        undoStack.push(cmd);
        redoStack.clear();
    }

    /**
     * Solves the model again in the background; the update listener reports the result.
     */
    public final void runAnalysis() {
        UiHelper.getStash().solveInBackground();
    }

    public final void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    public final void undo() {
        UndoAction command = (UndoAction) undoStack.pop();
        // A null pop means there is nothing to undo, so the call does nothing.
        if (command == null) {
            return;
        }

        command.undo(true);
        redoStack.push(command);
    }
}
