/*
 * Shows a dialog where a roller support angle is picked on a circular seek bar or typed into a
 * text field, and on Add pushes an InsertNodeAction for the node onto the shared undo stack. The
 * factory puts only the node's id into the fragment arguments, and onCreateDialog looks the node
 * up in the stash. onCreateDialog also inflates the layout, binds the two views through their
 * setters and wires them to each other. Dragging the seek bar rewrites the text with the rounded
 * angle, and editing the text moves the seek bar, so the two stay in step while the dialog is
 * open.
 */
package app.calc.dialog;

import app.colors.LayoutIds;
import app.colors.StringIds;
import app.colors.ViewIds;
import app.structure.Node;
import app.structure.SupportType;
import app.undo.InsertNodeAction;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import np.com.avinab.fea.ui.widgets.CircularSeekBar;
import kotlin.math.MathKt;
import app.colors.UiHelper;

public final class AngleDialogFragment extends DialogFragment {
    /**
     * Callers go through FACTORY.create(node), which returns a fragment whose arguments hold that
     * node's id.
     */
    public static final AngleDialogFactory FACTORY = new AngleDialogFactory(null);

    /**
     * Both views are bound in onCreateDialog; reading them through their getters before then
     * throws an uninitialized-property exception.
     */
    public CircularSeekBar seekAngle;
    public TextInputEditText txtAngle;
    /**
     * Looked up again from the arguments on every onCreateDialog, so a value given earlier through
     * setNode is replaced at that point.
     */
    private Node node;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(inflater, "getLayoutInflater(...)");
        
        // Inflated with no parent because the view is handed to the dialog builder below rather
        // than attached to a layout.
        View view = inflater.inflate(LayoutIds.dialogAngle, null, false);
        
        View viewById = view.findViewById(ViewIds.seekAngle);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(...)");
        setSeekAngle((CircularSeekBar) viewById);

        View viewById2 = view.findViewById(ViewIds.txtAngle);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(...)");
        setTxtAngle((TextInputEditText) viewById2);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(view);
        builder.setTitle(getString(StringIds.angleDialogTitle));

        builder.setNegativeButton(getString(StringIds.cancel), (dialog, which) -> {
            dismiss();
        });

        // The node is found by the id the factory keeps in the arguments, which outlive a
        // recreation of the activity; checkNotNull throws if no node has that id. A builder
        // listener dismisses the dialog automatically after the insert.
        this.node = UiHelper.getStash().findNode(requireArguments().getInt("node"));
        builder.setPositiveButton(getString(StringIds.add), (dialog, which) -> {
            Intrinsics.checkNotNull(this.node);
            // The angle is taken from the text field at click time, not from the seek bar, so
            // whatever the user last typed or dragged to is what gets inserted.
            UiHelper.getStash().getUndoStack()
                    .execute(new InsertNodeAction(this.node, SupportType.ROLLER, 
                            UiHelper.parseDoubleLocale(String.valueOf(getTxtAngle().getText()))));
        });

        AlertDialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");

        getSeekAngle().setSeekBarChangeListener(new CircularSeekBar.SeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, float f) {
                // Each seek bar move writes the rounded load angle, e.g. 47.6 becomes "48"; that
                // text change then runs the watcher below, which sets the seek bar to 48.
                getTxtAngle().setText(String.valueOf(MathKt.roundToInt(getSeekAngle().getLoadAngle())));
            }
        });

        // Written before the watcher is attached, so this starting text does not call
        // setLoadAngle.
        getTxtAngle().setText("90.0");
        getTxtAngle().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
            }

            public void afterTextChanged(Editable editable) {
                Intrinsics.checkNotNullParameter(editable, "s");
                // 361 lies above the accepted range: when parsing throws NumberFormatException it
                // stays, and the check below turns it into 0.
                float angle = 361.0f;
                try {
                    angle = UiHelper.parseFloatLocale(editable.toString());
                } catch (NumberFormatException e) {
                    // Ignore invalid input
                }
                
                // Any angle of 360 or more, e.g. 400, is replaced by 0; setText re-enters this
                // watcher with "0", which parses to 0 and stops there, and selectAll lets the next
                // keystroke overwrite it.
                if (angle >= 360.0f) {
                    getTxtAngle().setText("0");
                    getTxtAngle().selectAll();
                    angle = 0.0f;
                }
                getSeekAngle().setLoadAngle(angle);
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
            }
        });

        return dialog;
    }

    /**
     * Throws when read before onCreateDialog binds the view; the throw ends the call, so the null
     * return is never reached.
     */
    public final CircularSeekBar getSeekAngle() {
        CircularSeekBar circularSeekBar = this.seekAngle;
        if (circularSeekBar != null) {
            return circularSeekBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("seekAngle");
        return null;
    }

    /**
     * Same contract as getSeekAngle: throws until onCreateDialog has bound the text field.
     */
    public final TextInputEditText getTxtAngle() {
        TextInputEditText textInputEditText = this.txtAngle;
        if (textInputEditText != null) {
            return textInputEditText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("txtAngle");
        return null;
    }

    public final void setNode(Node node) {
        this.node = node;
    }

    public final void setSeekAngle(CircularSeekBar circularSeekBar) {
        Intrinsics.checkNotNullParameter(circularSeekBar, "<set-?>");
        this.seekAngle = circularSeekBar;
    }

    public final void setTxtAngle(TextInputEditText textInputEditText) {
        Intrinsics.checkNotNullParameter(textInputEditText, "<set-?>");
        this.txtAngle = textInputEditText;
    }

    /**
     * Keeps the node id in the arguments bundle rather than the node itself, so the fragment can
     * find its node again after the system recreates it.
     */
    public static final class AngleDialogFactory {
        private AngleDialogFactory() {
        }

        public final AngleDialogFragment create(final Node node) {
            Intrinsics.checkNotNullParameter(node, "n");
            AngleDialogFragment fragment = new AngleDialogFragment();
            Bundle args = new Bundle();
            args.putInt("node", node.getId());
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * FACTORY is built through this constructor with a null marker, which is ignored.
         */
        public AngleDialogFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
