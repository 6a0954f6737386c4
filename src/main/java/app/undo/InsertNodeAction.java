/*
 * Places a support of a given type and offset on a node as an undoable step. execute first records
 * whatever support the node already has, then sets the new one through the stash and saves the
 * project. undo removes the node's support and, if one had been recorded, appends that earlier
 * support back to the supports list before saving. Each method shows a snackbar with the node id
 * only on its first call, and the snackbar's action calls the opposite method with isFirstTime
 * false.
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
import app.structure.SupportType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Recorded when a support is placed on a node.
 *
 * The existing support (if any) is saved before placing the new one so that
 * on undo the original state is restored rather than just deleted.
 */
public final class InsertNodeAction extends UndoAction {
    /**
     * Null when the node had no support at the last execute. Each execute refreshes it, including
     * a redo from the snackbar.
     */
    private Support savedSupport;
    private final Node node;
    private final SupportType supportType;
    private final double offset;

    public InsertNodeAction(Node node, SupportType supportType, double offset) {
        Intrinsics.checkNotNullParameter(node, "node");
        Intrinsics.checkNotNullParameter(supportType, "type");
        this.node = node;
        this.supportType = supportType;
        this.offset = offset;
    }

    private static final Unit undoFromSnackbar(InsertNodeAction insertNodeAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        insertNodeAction.undo(false);
        return Unit.INSTANCE;
    }

    private static final Unit redoFromSnackbar(InsertNodeAction insertNodeAction, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        insertNodeAction.execute(false);
        return Unit.INSTANCE;
    }

    @Override // app.undo.UndoAction
    public void execute(boolean isFirstTime) {
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            // The node id is passed as a format argument, so the message names the affected node.
            String string = appContext != null ? appContext.getString(StringIds.supportAdded, Integer.valueOf(this.node.getId())) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> InsertNodeAction.undoFromSnackbar(this, (View) view));
        }
        // Save any existing support before replacing it
        this.savedSupport = UiHelper.getStash().findSupport(this.node.getId());
        UiHelper.getStash().setSupport(this.node.getId(), this.supportType, this.offset);
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override // app.undo.UndoAction
    public void undo(boolean isFirstTime) {
        // The support set by execute is removed first. A recorded earlier support is then appended
        // to the end of the list, not put back at its former index.
        UiHelper.getStash().removeSupport(this.node.getId());
        if (this.savedSupport != null) {
            // Restore the support that existed before the action
            ArrayList<Support> supports = UiHelper.getStash().getSupports();
            Support support = this.savedSupport;
            Intrinsics.checkNotNull(support);
            supports.add(support);
        }
        // Unlike in execute, here the stash is changed before the snackbar is shown.
        if (isFirstTime) {
            Function3 snackbar = Constants.ScaleHolder.getSnackbar();
            Context appContext = UiHelper.getAppContext();
            String string = appContext != null ? appContext.getString(StringIds.supportRemoved, Integer.valueOf(this.node.getId())) : null;
            if (string == null) {
                string = "";
            }
            snackbar.invoke(string, "Undo",
            (Function1) view -> InsertNodeAction.redoFromSnackbar(this, (View) view));
        }
        ProjectStorage.INSTANCE.saveProject();
    }

    /**
     * Uses an offset of 0.0 when bit 4 of the mask is set.
     */
    public InsertNodeAction(Node node, SupportType supportType, double offset, int mask, DefaultConstructorMarker marker) {
        // mask & 4 tests the value 4: a mask of 4 or 6 gives an offset of 0.0, while a mask of 0
        // or 3 passes offset through unchanged.
        this(node, supportType, (mask & 4) != 0 ? 0.0 : offset);
    }
}
