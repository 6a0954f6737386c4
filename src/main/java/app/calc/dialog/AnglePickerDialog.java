/*
 * Builds a keypad dialog whose buttons edit a text entry kept in a StringBuilder and shown on a
 * display TextView after every change. Digit keys append, the point key adds a decimal point at
 * most once, the sign key toggles a leading minus, and delete and clear shorten or empty the
 * entry. Only the OK button parses the entry and passes the resulting double to the listener. The
 * listener must be set before OK is pressed, or the value is dropped.
 */
package app.calc.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import np.com.softwel.swframe2d.R;

/**
 * The numeric keypad that every calculator button opens. The typed number goes to the keypad
 * listener as one double, in whatever unit the field that opened it shows; OK with nothing typed
 * closes the keypad without a value.
 */
public final class AnglePickerDialog extends DialogFragment {

    /**
     * Receives the number typed on the keypad.
     */
    public interface KeypadListener {
        void onValueEntered(double value);
    }

    /**
     * Indexed by digit value, so DIGIT_KEYS[d] is the button that types d; the loop in
     * onCreateDialog relies on this order.
     */
    private static final int[] DIGIT_KEYS = {R.id.keypad0, R.id.keypad1, R.id.keypad2, R.id.keypad3,
            R.id.keypad4, R.id.keypad5, R.id.keypad6, R.id.keypad7, R.id.keypad8, R.id.keypad9};

    private KeypadListener keypadListener;
    /**
     * The text being typed, shown as it is on the display and parsed only when OK is pressed.
     */
    private final StringBuilder entry = new StringBuilder();
    private TextView display;

    public final void setKeypadListener(KeypadListener keypadListener) {
        this.keypadListener = keypadListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the dialog builder attaches the view itself.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.keypad_dialog, null, false);
        display = view.findViewById(R.id.keypadDisplay);
        for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
            // Created in each iteration, so every lambda types its own digit.
            String key = String.valueOf(digit);
            view.findViewById(DIGIT_KEYS[digit]).setOnClickListener(v -> type(key));
        }
        view.findViewById(R.id.keypadPoint).setOnClickListener(v -> typePoint());
        view.findViewById(R.id.keypadSign).setOnClickListener(v -> toggleSign());
        view.findViewById(R.id.keypadDelete).setOnClickListener(v -> deleteLast());
        view.findViewById(R.id.keypadClear).setOnClickListener(v -> {
            entry.setLength(0);
            display.setText(entry);
        });
        // Cancel has no listener, so it only dismisses; OK runs enter and then the dialog
        // dismisses as well.
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.keypad_title)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> enter())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void type(String key) {
        entry.append(key);
        display.setText(entry);
    }

    private void typePoint() {
        if (entry.indexOf(".") < 0) {
            // An empty entry or a lone minus gets a leading zero, so pressing minus and then point
            // gives "-0."; because of the indexOf check, a second point is ignored.
            type(entry.length() == 0 || entry.toString().equals("-") ? "0." : ".");
        }
    }

    private void toggleSign() {
        // Works at any time: it strips a leading minus if there is one and otherwise prepends one,
        // so on an empty entry it yields "-".
        if (entry.length() > 0 && entry.charAt(0) == '-') {
            entry.deleteCharAt(0);
        } else {
            entry.insert(0, '-');
        }
        display.setText(entry);
    }

    private void deleteLast() {
        if (entry.length() > 0) {
            entry.setLength(entry.length() - 1);
            display.setText(entry);
        }
    }

    /**
     * A lone minus sign is no number, so like an empty entry it hands nothing on.
     */
    private void enter() {
        // Keys only add digits, one point and a leading minus, so any other entry parses; "5."
        // gives 5.0 and "-0." gives -0.0.
        if (keypadListener == null || entry.length() == 0 || entry.toString().equals("-")) {
            return;
        }
        keypadListener.onValueEntered(Double.parseDouble(entry.toString()));
    }
}
