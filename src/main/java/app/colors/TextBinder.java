/*
 * Keypad listener that writes the entered number into one text field as String.valueOf text (2.5
 * becomes "2.5"), with no seek bar or unit handling. UiHelper.onNumberButtonClick creates one for
 * each click.
 */
package app.colors;

import com.google.android.material.textfield.TextInputEditText;

import app.calc.dialog.AnglePickerDialog;

public final class TextBinder implements AnglePickerDialog.KeypadListener {

    final TextInputEditText input;

    TextBinder(TextInputEditText input) {
        this.input = input;
    }

    @Override
    public void onValueEntered(double value) {
        input.setText(String.valueOf(value));
    }

}
