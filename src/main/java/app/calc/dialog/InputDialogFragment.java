/*
 * Shows a general text-input dialog. The factory stores its title, message, hint, button labels,
 * outside-touch behaviour and starting text in the arguments bundle, and onCreateDialog and
 * onStart read them back. The buttons are built without listeners and rewired in onStart, so each
 * click first runs a check on the current text and dismisses only when the check returns true.
 * Whenever the dialog is dismissed, dismissAction runs before the base class handles it.
 */
package app.calc.dialog;

import app.colors.LayoutIds;
import app.colors.ViewIds;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InputDialogFragment extends DialogFragment {
    public static final InputDialogFactory FACTORY = new InputDialogFactory(null);

    private EditText input;
    /**
     * Checks receive the current text; returning false keeps the dialog open, e.g. to reject
     * invalid input. Both start out accepting everything.
     */
    private Function1<String, Boolean> positiveCheck = (input) -> true;
    private Function1<String, Boolean> negativeCheck = (input) -> true;
    /**
     * Runs on every dismissal, whether from a passing check, a cancel or the fragment being
     * dismissed.
     */
    private Function0<Unit> dismissAction = () -> Unit.INSTANCE;

    private static final void onPositiveClick(InputDialogFragment fragment, AlertDialog dialog, View view) {
        if (fragment.positiveCheck.invoke(String.valueOf(fragment.input != null ? fragment.input.getText() : null))) {
            dialog.dismiss();
        }
    }

    private static final void onNegativeClick(InputDialogFragment fragment, AlertDialog dialog, View view) {
        if (fragment.negativeCheck.invoke(String.valueOf(fragment.input != null ? fragment.input.getText() : null))) {
            dialog.dismiss();
        }
    }

    public final void setDismissAction(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.dismissAction = action;
    }

    public final void setPositiveCheck(Function1<String, Boolean> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.positiveCheck = action;
    }

    /**
     * The keys written here are the ones onCreateDialog and onStart read back; a mismatched key
     * would read as null or false from the Bundle.
     */
    private void putArguments(String title, String message, String hint, String positiveButton,
            String negativeButton, boolean cancelable, boolean cancelOnTouch,
            String text) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("hint", hint);
        bundle.putString("positive_button", positiveButton);
        bundle.putString("negative_button", negativeButton);
        bundle.putBoolean("cancelable", cancelable);
        bundle.putBoolean("cancel_on_touch", cancelOnTouch);
        bundle.putString("text", text);
        setArguments(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(getArgs().getString("title"));

        View view = requireActivity().getLayoutInflater().inflate(LayoutIds.dialogInput, null, false);
        // Kept in a field so the button handlers can read the text at click time.
        this.input = view.findViewById(ViewIds.txtInput);

        // An empty message leaves the message label as it was inflated.
        if (!Intrinsics.areEqual(getArgs().getString("message"), "")) {
            ((TextView) view.findViewById(ViewIds.lblMessage)).setText(getArgs().getString("message"));
        }

        ((TextInputLayout) view.findViewById(ViewIds.txtInputLayout)).setHint(getArgs().getString("hint"));
        EditText editText = this.input;
        if (editText != null) {
            editText.setText(getArgs().getString("text"));
        }

        builder.setView(view);
        builder.setPositiveButton(getArgs().getString("positive_button"), null);

        // A null label skips the negative button altogether.
        String negativeButton = getArgs().getString("negative_button");
        if (negativeButton != null) {
            builder.setNegativeButton(getArgs().getString("negative_button"), null);
        }

        AlertDialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // Runs before the base class handles the dismissal.
        this.dismissAction.invoke();
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so the buttons exist by the time getButton is called
        // below.
        super.onStart();
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            Intrinsics.checkNotNull(dialog);
            // The outside-touch setting is applied on each start from the arguments; cancelable
            // itself was set on the fragment by the factory.
            dialog.setCanceledOnTouchOutside(getArgs().getBoolean("cancel_on_touch"));

            Dialog dialog2 = getDialog();
            Intrinsics.checkNotNull(dialog2);
            AlertDialog dialog3 = (AlertDialog) dialog2;

            View positive = dialog3.getButton(DialogInterface.BUTTON_POSITIVE);
            View negative = dialog3.getButton(DialogInterface.BUTTON_NEGATIVE);

            // Replacing the click listeners stops AlertDialog from dismissing on its own; whether
            // the dialog closes now depends on the checks.
            positive.setOnClickListener(v -> onPositiveClick(this, dialog3, v));
            negative.setOnClickListener(v -> onNegativeClick(this, dialog3, v));
        }
    }

    /**
     * requireArguments throws IllegalStateException when the fragment was built without arguments,
     * e.g. not through the factory.
     */
    public final Bundle getArgs() {
        Bundle requireArguments = requireArguments();
        Intrinsics.checkNotNullExpressionValue(requireArguments, "requireArguments(...)");
        return requireArguments;
    }

    public static final class InputDialogFactory {
        private InputDialogFactory() {
        }

        public final InputDialogFragment create(final String title, final String message,
                final String hint, final String positiveButton,
                final String negativeButton, final boolean cancelable, final boolean cancelOnTouch,
                final String text) {
            // negativeButton is left unchecked and may be null, which leaves the dialog without a
            // negative button.
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(message, "message");
            Intrinsics.checkNotNullParameter(hint, "hint");
            Intrinsics.checkNotNullParameter(positiveButton, "positive_button");
            Intrinsics.checkNotNullParameter(text, "text");

            InputDialogFragment fragment = new InputDialogFragment();
            fragment.putArguments(title, message, hint, positiveButton, negativeButton, cancelable,
                    cancelOnTouch, text);
            // Applied to the fragment directly, which controls whether back presses and outside
            // touches can cancel the dialog; the same flag is also kept in the arguments.
            fragment.setCancelable(cancelable);
            return fragment;
        }

        public InputDialogFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
