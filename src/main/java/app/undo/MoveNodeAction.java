/*
 * Changes a node's support offsets and rotation, and reverts them on undo. execute looks up the
 * support by node id and keeps it in the support field together with its current dx, dy and
 * rotation. It then writes the target values and saves. undo writes the kept values back to that
 * same object and saves. undo therefore needs a prior execute, because the support field is empty
 * until then. With withUndo true, each call shows an undo bar that runs the opposite call with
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sets dx, dy and rotation of the support at a node's id. Undo puts back the values it held
 * before.
 */
public final class MoveNodeAction extends UndoAction {

    private final Node node;
    private final double targetDx;
    private final double targetDy;
    private final double targetRotation;
    /**
     * Filled by each execute from the support's values just before they are overwritten; undo
     * reads them.
     */
    private double savedDx;
    private double savedRotation;
    private double savedDy;
    /**
     * Set only by execute through setSupport. undo and getSupport need it to be set.
     */
    public Support support;

    public MoveNodeAction(Node node, double targetDx, double targetDy, double targetRotation) {
        Intrinsics.checkNotNullParameter(node, "node");
        this.node = node;
        this.targetDx = targetDx;
        this.targetDy = targetDy;
        this.targetRotation = targetRotation;
    }

    @Override
    public void execute(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.supportChanged)) == null) {
                message = "";
            }
            Constants.ScaleHolder.getUndoBar().invoke(message,
                    "Undo",
                    new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            MoveNodeAction.this.undo(false);
                            return Unit.INSTANCE;
                        }
                    });
        }


        Support nodeSupport = UiHelper.getStash().findSupport(node.getId());
        // A node without a support stops execute here, before any value is saved or changed.
        Intrinsics.checkNotNull(nodeSupport);
        setSupport(nodeSupport);
        // The old values are read again on every execute. Example: dx 0 is moved to 5, undo writes
        // 0 back, and a redo saves 0 again before writing 5.
        savedDx = getSupport().getDx();
        savedDy =  getSupport().getDy();
        savedRotation =  getSupport().getRotation();
        getSupport().setDx(targetDx);
        getSupport().setDy(targetDy);
        getSupport().setRotation(targetRotation);
        ProjectStorage.INSTANCE.saveProject();
    }

    @Override
    public void undo(boolean withUndo) {
        if (withUndo) {
            Context context = UiHelper.getAppContext();
            String message;
            if (context == null || (message = context.getString(StringIds.supportChanged)) == null) {
                message = "";
            }
            Constants.ScaleHolder.getUndoBar().invoke(message,
                    "Undo",
                    new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            execute(false);
                            return Unit.INSTANCE;
                        }
                    });
        }


        // No second lookup happens here. The values go to the support object found by the last
        // execute, even if the stash now holds a different support for the node.
        getSupport().setDx(savedDx);
        getSupport().setDy(savedDy);
        getSupport().setRotation(savedRotation);

        ProjectStorage.INSTANCE.saveProject();
    }

    /**
     * Throws UninitializedPropertyAccessException when called before execute has set the support.
     */
    public final Support getSupport() {
        Support current = this.support;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("support");
        }

        return current;
    }

    public final void setSupport(Support support) {
        Intrinsics.checkNotNullParameter(support, "<set-?>");
        this.support = support;
    }
}
