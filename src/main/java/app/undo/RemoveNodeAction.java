/*
 * Removes a node's support from the stash and puts it back on undo. execute stores whatever
 * findSupport returns for the node id, removes the support under that id and saves. undo re-adds
 * the stored object if there is one, and saves in either case. With withUndo true, each call shows
 * an undo bar that runs the opposite call with false.
 */
package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.Node;
import app.structure.ProjectStorage;
import app.structure.Support;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Removes the support of the given node's id and keeps it for undo.
 */
public final class RemoveNodeAction extends UndoAction {

    private final Node node;
    /**
     * Null before execute, or when the node had no support; each execute overwrites it.
     */
    private Support removedSupport;

    public RemoveNodeAction(Node n) {
        Intrinsics.checkNotNullParameter(n, "n");
        this.node = n;
    }

    @Override
    public void execute(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.nodeRemoved, this.node.getId())) == null) {
                message = "";
            }

            Constants.ScaleHolder.getUndoBar().invoke(message, "Undo", new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    RemoveNodeAction.this.undo(false);
                    return Unit.INSTANCE;
                }
            });
        }

        // Keep the node's support so that undo can put it back
        removedSupport = UiHelper.getStash().findSupport(node.getId());
        // The support is kept first, and then removed under the same node id.
        UiHelper.getStash().removeSupport(node.getId());
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override
    public void undo(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.nodeRestored, this.node.getId())) == null) {
                message = "";
            }

            Constants.ScaleHolder.getUndoBar().invoke(message, "Undo", new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    RemoveNodeAction.this.execute(false);
                    return Unit.INSTANCE;
                }
            });
        }


        // With no stored support, such as an undo before any execute, nothing is added but the
        // project is still saved.
        if (removedSupport != null) {
            Support support = removedSupport;
            Intrinsics.checkNotNull(support);
            // The removed object itself is appended, so it carries the values it had when removed.
            // It goes to the end of the supports list.
            UiHelper.getStash().getSupports().add(support);
        }
        ProjectStorage.INSTANCE.saveProject();
    }
}
