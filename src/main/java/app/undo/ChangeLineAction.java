package app.undo;

import android.content.Context;
import android.view.View;

import app.colors.Constants;
import app.colors.StringIds;
import app.colors.UiHelper;
import app.structure.Moment;
import app.structure.ProjectStorage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * Reversible edit of one moment's magnitude and position, located by moment id.
 */
public final class ChangeLineAction extends UndoAction {
    private final double newMagnitude;
    private final double newPosition;
    private final double oldPosition;
    private final double oldMagnitude;
    private int momentId;

    /**
     * position and magnitude are the new values; the old ones are read from moment here, so build this
     * before moment changes.
     */
    public ChangeLineAction(Moment moment, double position, double magnitude) {
        Intrinsics.checkNotNullParameter(moment, "pl");
        this.newMagnitude = magnitude;
        this.newPosition = position;
        this.oldPosition = moment.getPosition();
        this.oldMagnitude = moment.getMagnitude();
        // Only the id of moment is kept, so the edit still reaches a moment rebuilt under the same id,
        // as DeleteLineAction's undo does.
        this.momentId = moment.getMomentId();
    }

    // Bar action: reverts this change.
    private static final Unit undoClicked(ChangeLineAction action, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        action.undo(false);
        return Unit.INSTANCE;
    }

    // Bar action: applies this change again.
    private static final Unit redoClicked(ChangeLineAction action, View it) {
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
                    ctx.getString(StringIds.momentChanged) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {undoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<Moment>  mls = UiHelper.getStash().getMoments();
        for (Moment m : mls) {
            // Only the first moment with this id gets the values; later ones with the same id are
            // left alone.
            if (m.getMomentId() == momentId) {
                m.setMagnitude(newMagnitude);
                m.setPosition(newPosition);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public void undo(boolean showUndo) {
        if (showUndo) {
            Function3 bar = Constants.INSTANCE.getMessageBar();
            Context ctx = UiHelper.getAppContext();
            String message = ctx != null ?
                    ctx.getString(StringIds.momentChanged) : null;
            if (message == null) {
                message = "";
            }
            bar.invoke(message, "Undo", (Function1) it -> {redoClicked(this, (View) it); return Unit.INSTANCE;});
        }
        ArrayList<Moment>  mls = UiHelper.getStash().getMoments();
        for (Moment m : mls) {
            if (m.getMomentId() == momentId) {
                m.setMagnitude(oldMagnitude);
                m.setPosition(oldPosition);
                ProjectStorage.INSTANCE.saveProject();
                return;
            }
        }
        // Reached when no moment carries momentId; the bar has already been posted by then.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

}
