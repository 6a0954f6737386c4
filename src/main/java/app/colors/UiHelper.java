/*
 * Holds app-wide statics and UI helpers: the application Context and its default
 * SharedPreferences, a ViewControl, and one shared StructureModel. It parses numbers with a locale
 * fallback. It also wires a switch, seek bar, text field and calculator button so that one value
 * stays in step between a 0..1 ratio of maxValue and an absolute length. setAppContext must run
 * before the preference readers.
 */
package app.colors;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.calc.dialog.AnglePickerDialog;
import app.filter.RangeInputFilter;
import kotlin.math.MathKt;
import app.structure.StructureModel;
import kotlin.text.StringsKt;
import app.view.UnitFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import np.com.avinab.fea.ui.ViewControl;

public abstract class UiHelper {

    /**
     * Created when the class loads and returned by getStash, so every caller shares one model
     * unless code reassigns this public field.
     */
    public static StructureModel stash = new StructureModel();
    /**
     * Stays null until setViewControl runs; getViewControl returns it as is.
     */
    public static ViewControl viewControl;

    /**
     * getPreferences reads through this field, so it must be set before getPreferences or
     * isDarkMode is called.
     */
    public static Context appContext;

    public static final void setAppContext(Context context) {
        appContext = context;
    }

    public static final void setViewControl(ViewControl viewControl) {
        UiHelper.viewControl = viewControl;
    }

    public static final ViewControl getViewControl() {
        return viewControl;
    }

    public static final Context getAppContext() {
        return appContext;
    }

    public static final SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static final boolean isDarkMode() {
        // Defaults to true when pref_dark_mode has never been stored.
        return getPreferences().getBoolean("pref_dark_mode", true);
    }

    public static final StructureModel getStash() {
        return UiHelper.stash;
    }

    /**
     * Null input throws NumberFormatException. Text that Double.parseDouble rejects goes to the
     * default locale's NumberFormat, which reads the leading number, so "12abc" gives 12.0. Text
     * that neither parser can read, such as "", gives 0.0 rather than an error.
     */
    public static final double parseDoubleLocale(String str) {
        double value;
        if (str == null) {
            throw new NumberFormatException();
        }
        try {
            value = Double.parseDouble(str);
        } catch (Exception ignored) {
            // Fall back to the locale's number format, e.g. a comma as decimal separator
            try {
                Number number = NumberFormat.getInstance(Locale.getDefault()).parse(str);
                value = number != null ? number.doubleValue() : 0.0d;
            } catch (ParseException e) {
                e.printStackTrace();
                value = 0.0d;
            }
        }
        return value;
    }

    /**
     * Float counterpart of parseDoubleLocale, with the same null, locale-fallback and 0.0f rules.
     */
    public static final float parseFloatLocale(String str) {
        float value;
        if (str == null) {
            throw new NumberFormatException();
        }
        try {
            value = Float.parseFloat(str);
        } catch (Exception ignored) {
            try {
                Number number = NumberFormat.getInstance(Locale.getDefault()).parse(str);
                value = number != null ? number.floatValue() : 0.0f;
            } catch (ParseException e) {
                e.printStackTrace();
                value = 0.0f;
            }
        }
        return value;
    }

    /**
     * Each click builds a new AnglePickerDialog, and its keypad result reaches input through a
     * TextBinder, with no seek bar involved.
     */
    public static final void bindNumberButton(AppCompatActivity activity, ImageButton imageButton, final TextInputEditText input) {
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UiHelper.onNumberButtonClick(activity, input, view);
            }
        });
    }

    private static final void onNumberButtonClick(AppCompatActivity activity, TextInputEditText input, View view) {
        AnglePickerDialog anglePickerDialog = new AnglePickerDialog();
        anglePickerDialog.setKeypadListener(new TextBinder(input));
        anglePickerDialog.show(activity.getSupportFragmentManager(), "");
    }

    /**
     * Sets the click, switch, key and seek-bar listeners, replacing any already on these views. A
     * checked switch means the field holds a 0..1 ratio of maxValue. An unchecked switch means it
     * holds an absolute length that UnitFormat converts.
     */
    public static final void bindConversionControls(AppCompatActivity activity, final double maxValue, final MaterialSwitch materialSwitch, SeekBar seekBar, final TextInputEditText input, final TextInputLayout inputLayout, ImageButton imageButton, final String absoluteLabel, final String relativeLabel) {
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UiHelper.onCalcButtonClick(activity, input, materialSwitch, seekBar, maxValue, view);
            }
        });
        materialSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UiHelper.onUnitSwitchChanged(materialSwitch, input, maxValue, inputLayout, relativeLabel, absoluteLabel, compoundButton, isChecked);
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return UiHelper.onInputKey(input, seekBar, materialSwitch, maxValue, view, keyCode, keyEvent);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                // Only drags by the user rewrite the text. The setProgress calls from onInputKey
                // and ProgressBinder report fromUser as false, so they do not overwrite what was
                // just typed.
                if (fromUser) {
                    // The switch selects a relative value (0..1) or an absolute one in length units
                    double value = materialSwitch.isChecked() ? ((double) progress) / 100.0 : UnitFormat.instance.toLengthUnit((((double) progress) / 100.0) * maxValue);
                    // Example: with the switch unchecked and maxValue 8, progress 25 gives 0.25 ×
                    // 8 = 2.0, which toLengthUnit converts before the four-decimal format writes
                    // it.
                    input.setText(UnitFormat.instance.getFourDecimalFormat().format(value));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar2) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar2) {
            }
        });
        // The hint starts as absoluteLabel whatever the switch state, and each toggle swaps it
        // afterwards.
        inputLayout.setHint(absoluteLabel);
    }

    /**
     * Works like the number button, but the keypad result goes through a ProgressBinder so the
     * seek bar follows the entered value.
     */
    private static final void onCalcButtonClick(AppCompatActivity activity, TextInputEditText input, MaterialSwitch materialSwitch, SeekBar seekBar, double maxValue, View view) {
        AnglePickerDialog anglePickerDialog = new AnglePickerDialog();
        anglePickerDialog.setKeypadListener(new ProgressBinder(input, materialSwitch, seekBar, maxValue));
        anglePickerDialog.show(activity.getSupportFragmentManager(), "");
    }

    /**
     * Converts the field's current text into the new mode rather than clearing it. It reads
     * materialSwitch.isChecked(), which matches isChecked during this callback.
     */
    private static final void onUnitSwitchChanged(MaterialSwitch materialSwitch, TextInputEditText input, double maxValue, TextInputLayout inputLayout, String relativeLabel, String absoluteLabel, CompoundButton compoundButton, boolean isChecked) {
        if (materialSwitch.isChecked()) {
            UnitFormat unitFormat = UnitFormat.instance;
            // Example: maxValue 4 and text that fromLengthUnit turns into 1.0 give a ratio of
            // 0.25. Unreadable text parses to 0.0 and gives 0.
            double ratio = unitFormat.fromLengthUnit(parseDoubleLocale(String.valueOf(input.getText()))) / maxValue;
            inputLayout.setHint(relativeLabel);
            input.setText(unitFormat.getFourDecimalFormat().format(ratio));
            // Here the text is set before the 0..1 filter is installed, while the unchecked branch
            // installs its filter first. setFilters replaces every existing filter on the field.
            input.setFilters(new InputFilter[]{new RangeInputFilter("0", "1")});
            return;
        }
        // Example: text 0.25 with maxValue 8 gives 2.0, shown as toLengthUnit(2.0), and the
        // filter's upper bound becomes toLengthUnit(maxValue).
        double absoluteValue = parseDoubleLocale(String.valueOf(input.getText())) * maxValue;
        inputLayout.setHint(absoluteLabel);
        UnitFormat unitFormat = UnitFormat.instance;
        input.setFilters(new InputFilter[]{new RangeInputFilter("0", String.valueOf(unitFormat.toLengthUnit(maxValue)))});
        input.setText(unitFormat.getFourDecimalFormat().format(unitFormat.toLengthUnit(absoluteValue)));
    }

    /**
     * Always returns false, so the key still reaches the field. Text StringsKt cannot read
     * leaves the seek bar unchanged.
     */
    private static final boolean onInputKey(TextInputEditText input, SeekBar seekBar, MaterialSwitch materialSwitch, double maxValue, View view, int keyCode, KeyEvent keyEvent) {
        double ratio;
        Double parsed = StringsKt.toDoubleOrNull(String.valueOf(input.getText()));
        if (parsed != null) {
            double value = parsed;
            if (!materialSwitch.isChecked()) {
                ratio = UnitFormat.instance.fromLengthUnit(value) / maxValue;
            } else {
                ratio = value;
            }
            // Example: with the switch unchecked, maxValue 10 and fromLengthUnit(value) 2.5 give
            // progress 25; with it checked, 0.4 gives 40.
            seekBar.setProgress(MathKt.roundToInt(ratio * 100));
            return false;
        }
        return false;
    }

    /**
     * Returns the result of FileCopier.copy, or false when opening either stream or copying
     * throws.
     */
    public static final boolean copyFile(File source, File destination) {
        try {
            // The source stream opens first, so a missing source returns false before
            // FileOutputStream creates or truncates the destination.
            return FileCopier.copy(new FileInputStream(source), new FileOutputStream(destination));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
