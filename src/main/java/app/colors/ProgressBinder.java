package app.colors;

import android.widget.SeekBar;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import app.calc.dialog.AnglePickerDialog;
import kotlin.math.MathKt;

/**
 * The text always receives String.valueOf(value), unlike the four-decimal format used elsewhere.
 * In relative mode the value maps straight to progress, so 0.42 gives 42.
 */
public final class ProgressBinder implements AnglePickerDialog.KeypadListener {

    final TextInputEditText text;
    final MaterialSwitch unitSwitch;
    final SeekBar seekBar;

    ProgressBinder(TextInputEditText text, MaterialSwitch unitSwitch, SeekBar seekBar) {
        this.text = text;
        this.unitSwitch = unitSwitch;
        this.seekBar = seekBar;
    }

    @Override
    public void onValueEntered(double value) {
        text.setText(String.valueOf(value));
        if (unitSwitch.isChecked()) {
            seekBar.setProgress(MathKt.roundToInt(value * 100));
            return;
        }
        seekBar.setProgress(MathKt.roundToInt(value / StringIds.textUpperX * 100));
    }

}
