/*
 * Takes a number from AnglePickerDialog's keypad, writes it into a text field and moves a seek bar
 * to match. The value is read as a 0..1 ratio when the switch is checked, or as a length measured
 * against maxValue when it is not. UiHelper.onCalcButtonClick builds one of these for each click.
 */
package app.colors;

import android.widget.SeekBar;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import app.calc.dialog.AnglePickerDialog;
import app.view.UnitFormat;
import kotlin.math.MathKt;

public final class ProgressBinder implements AnglePickerDialog.KeypadListener {

    final TextInputEditText input;
    final MaterialSwitch unitSwitch;
    final SeekBar seekBar;
    final double maxValue;

    ProgressBinder(TextInputEditText input, MaterialSwitch unitSwitch, SeekBar seekBar, double maxValue) {
        this.input = input;
        this.unitSwitch = unitSwitch;
        this.seekBar = seekBar;
        this.maxValue = maxValue;
    }

    @Override
    public void onValueEntered(double value) {
        input.setText(String.valueOf(value));
        if (unitSwitch.isChecked()) {
            // Ratio example: 0.375 gives 37.5, which roundToInt rounds up to 38 because ties go
            // toward positive infinity.
            seekBar.setProgress(MathKt.roundToInt(value * 100));
            return;
        }
        // Absolute text is in the display length unit, so the member length is converted to it.
        seekBar.setProgress(MathKt.roundToInt(value / UnitFormat.instance.toLengthUnit(maxValue) * 100));
    }

}
