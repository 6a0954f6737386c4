/*
 * Receives a number from the AnglePickerDialog keypad and writes it into the distance dialog's
 * text field, clamped to 0–1 when the unit switch is on or to 0 through the member length when
 * off, then moves the seek bar to match.
 */
package app.calc.dialog;

import app.colors.UiHelper;
import app.view.UnitFormat;

import kotlin.math.MathKt;

public final class DistanceCalcListener implements AnglePickerDialog.KeypadListener {
    final DistanceDialogFragment fragment;
    
    DistanceCalcListener(DistanceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueEntered(double value) {
        if (fragment.getUnitSwitch().isChecked()) {
            double relativeVal = value < 0.0d ? 0.0d : value;
            if (relativeVal > 1.0d) {
                relativeVal = 1.0d;
            }
            fragment.getDistanceInput().setText(UnitFormat.instance.getFourDecimalFormat().format(relativeVal));
        } else {
            // The entry is converted to internal length before clamping against the member length
            // and back for display; e.g. with identity conversion and a member of length 4, an
            // entry of 6 is shown as 4.
            double absoluteVal = UnitFormat.instance.fromLengthUnit(value);
            if (absoluteVal < 0.0d) {
                absoluteVal = 0.0d;
            }
            if (absoluteVal > fragment.getMember().getLength()) {
                absoluteVal = fragment.getMember().getLength();
            }
            fragment.getDistanceInput().setText(UnitFormat.instance.getFourDecimalFormat().format(UnitFormat.instance.toLengthUnit(absoluteVal)));
        }

        // Parsing the text just written keeps the seek bar on the rounded value shown; a null
        // result leaves the bar where it was.
        Double parsed = UiHelper.parseDoubleLocale(String.valueOf(fragment.getDistanceInput().getText()));
        if (parsed != null) {
            double relative = fragment.getUnitSwitch().isChecked() ? parsed : UnitFormat.instance.fromLengthUnit(parsed) / fragment.getMember().getLength();
            fragment.getSeekbar().setProgress(MathKt.roundToInt(relative * 100));
        }
    }
}
