/*
 * Reversible edit: execute applies it, undo reverts it; withUndo also offers undo.
 */
package app.undo;

public abstract class UndoAction {

    public abstract void execute(boolean withUndo);
    public abstract void undo(boolean withUndo);

}
