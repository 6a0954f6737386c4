/*
 * Converts the model's stored quantities to and from the unit chosen for each quantity in the
 * app's shared preferences. It also supplies the unit labels and number formats used to display
 * them. Each to* method reads the preferred unit string, dispatches on it and applies a fixed
 * factor. The from* methods invert this by dividing by the to* result for 1.0, and
 * force-per-length and moment are built from the force and length conversions. Preferences are
 * read on every call, so a changed setting takes effect the next time a value is converted or
 * labelled.
 */
package app.view;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.TimeZone;

import app.colors.UiHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * There is one shared instance, because the constructor is private.
 */
public final class UnitFormat {    public static final UnitFormat instance;

    /**
     * These fixed-pattern formats are single static objects shared by every caller. DecimalFormat
     * keeps mutable state, so callers should not alter them; the *PrecisionFormat getters return
     * fresh instances instead.
     */
    private static final DecimalFormat wholeFormat;
    private static final DecimalFormat twoDigitFormat;
    private static final DecimalFormat threeDigitFormat;
    private static final DecimalFormat oneDecimalFormat;
    private static final DecimalFormat twoDecimalFormat;

    private static final DecimalFormat threeDecimalFormat;

    private static final DecimalFormat fourDecimalFormat;

    private static final DecimalFormat fiveDecimalFormat;

    private static final DecimalFormat sixDecimalFormat;

    public final DecimalFormat getOneDecimalFormat() {
        return oneDecimalFormat;
    }

    public final DecimalFormat getThreeDecimalFormat() {
        return threeDecimalFormat;
    }

    private UnitFormat() {
    }

    /**
     * Builds a new DecimalFormat from the stored pattern on each call, so the caller owns the
     * result. The pattern defaults to three decimals when the preference is absent.
     */
    public final DecimalFormat getDisplacementPrecisionFormat() {
        String pattern =
                UiHelper.getPreferences().getString("pref_displacement_precision", "0.000");
        Intrinsics.checkNotNull(pattern);
        return new DecimalFormat(pattern);
    }

    public final DecimalFormat getForcePrecisionFormat() {
        String pattern = UiHelper.getPreferences().getString("pref_force_precision", "0.000");
        Intrinsics.checkNotNull(pattern);
        return new DecimalFormat(pattern);
    }

    public final DecimalFormat getLengthPrecisionFormat() {
        String pattern = UiHelper.getPreferences().getString("pref_length_precision", "0.000");
        Intrinsics.checkNotNull(pattern);
        return new DecimalFormat(pattern);
    }

    public final DecimalFormat getFourDecimalFormat() {
        return fourDecimalFormat;
    }

    public final DecimalFormat getRotationPrecisionFormat() {
        String pattern = UiHelper.getPreferences().getString("pref_rotation_precision", "0.000");
        Intrinsics.checkNotNull(pattern);
        return new DecimalFormat(pattern);
    }

    /**
     * Formats the instant as a date only, in the default locale's date style. It is evaluated in
     * UTC so the calendar day does not depend on the device time zone.
     */
    public final String formatDate(long millis) {
        DateFormat dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatted = dateFormat.format(Long.valueOf(millis));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }

    public final String getAreaUnit() {
        // Because the preference lookup has a default, the label is null only if a null was
        // stored, and checkNotNull then throws. The other unit getters follow the same rule.
        String string = UiHelper.getPreferences().getString("pref_area_unit", "m²");
        Intrinsics.checkNotNull(string);
        return string;
    }

    /**
     * Inverse of toAreaUnit. Dividing by the factor for 1.0 turns a value in the preferred unit
     * back into the stored unit, so 1,000,000 mm² becomes 1.0.
     */
    public final double fromAreaUnit(double n) {
        return n / toAreaUnit(1.0d);
    }

    public final double fromDisplacementUnit(double n) {
        return n / toDisplacementUnit(1.0d);
    }

    public final double fromStressUnit(double n) {
        return n / toStressUnit(1.0d);
    }

    public final double fromForceUnit(double n) {
        return n / toForceUnit(1.0d);
    }

    public final double fromForcePerLengthUnit(double n) {
        return n / toForcePerLengthUnit(1.0d);
    }

    /**
     * Divides by the rounded factor that toLengthUnit returns for 1.0. For feet the divisor is
     * therefore 3.281, not 3.28084.
     */
    public final double fromLengthUnit(double n) {
        return n / toLengthUnit(1.0d);
    }

    public final double fromMomentOfInertiaUnit(double n) {
        return n / toMomentOfInertiaUnit(1.0d);
    }

    public final double fromMomentUnit(double n) {
        return n / toMomentUnit(1.0d);
    }

    public final double fromUnitWeightUnit(double n) {
        return n / toUnitWeightUnit(1.0d);
    }

    public final String getDisplacementUnit() {
        String string = UiHelper.getPreferences().getString("pref_displacement_unit", "mm");
        Intrinsics.checkNotNull(string);
        return string;
    }

    /**
     * Dispatches on String.hashCode first and confirms with equals. m² and any unrecognised unit
     * return the value unchanged. The ft² and in² factors square the metre-to-foot and
     * metre-to-inch ratios, and mm² multiplies by one million.
     */
    public final double toAreaUnit(double n) {
        if (Double.isNaN(n)) return Double.NaN;

        String unit = getAreaUnit();
        int hashCode = unit.hashCode();
        if (hashCode != 3557) {
            if (hashCode == 101796) {
                if (unit.equals("ft²")) {
                    return n * 3.28084 * 3.28084;
                }
            } else if (hashCode == 104493) {
                if (unit.equals("in²")) {
                    return n * 39.3700787 * 39.3700787;
                }
            } else if (hashCode == 108306 && unit.equals("mm²")) {
                return n * 1000 * 1000;
            }
        } else unit.equals("m²");
        return n;
    }

    /**
     * Works the same way as toLengthUnit: the input is metres and the result is rounded to three
     * decimals of the target unit with roundToInt. Example for mm: 0.0123456 m becomes 12345.6,
     * which rounds to 12346 and divides down to 12.346.
     */
    public final double toDisplacementUnit(double n) {
        if (Double.isNaN(n)) return Double.NaN;

        String unit = getDisplacementUnit();
        switch (unit.hashCode()) {
            case 3278:
                if (unit.equals("ft")) return MathKt.roundToInt(n * 3.28084 * 1000) / 1000.0;
                break;
            case 3365:
                if (unit.equals("in")) return MathKt.roundToInt(n * 39.3700787 * 1000) / 1000.0;
                break;
            case 3488:
                if (unit.equals("mm")) return (double) MathKt.roundToInt(n * 1000 * 1000) / 1000.0;
                break;
            case 109:
                if (unit.equals("m")) return (double) MathKt.roundToInt(n * 1000) / 1000.0;
                break;
        }
        /* fall through */
        return (double) MathKt.roundToInt(n * 1000) / 1000.0;
    }

    /**
     * The input is pascals. psi divides by pascals per psi, and ksi divides by a further 1000.
     * With the default unit, GPa, 200e9 Pa becomes 200. Unknown units return n.
     */
    public final double toStressUnit(double n) {
        if (Double.isNaN(n)) return Double.NaN;

        String unit = getStressUnit();
        switch (unit.hashCode()) {
            case -1759500438:
                if (unit.equals("Pa (N/m²)")) return n;
                break;
            case -1586771453:
                if (unit.equals("GPa (kN/mm²)")) return n / 1e9;
                break;
            case 106497:
                if (unit.equals("ksi")) return n / 6894.75729 / 1000;
                break;
            case 111302:
                if (unit.equals("psi")) return n / 6894.75729;
                break;
            case 363698078:
                if (unit.equals("MPa (N/mm²)")) return n / 1e6;
                break;
        }
        return n;
    }

    /**
     * The input is newtons. kN divides by 1000, lb and kgf multiply by their per-newton factors,
     * and kip takes the pound value over 1000. Unknown units return n unchanged.
     */
    public final double toForceUnit(double n) {
        if (Double.isNaN(n)) return Double.NaN;

        String unit = getForceUnit();
        switch (unit.hashCode()) {
            case 78:
                if (unit.equals("N")) return n;
                break;
            case 3395:
                if (unit.equals("kN")) return n / 1000;
                break;
            case 3446:
                if (unit.equals("lb")) return n * 0.22480894387096;
                break;
            case 106122:
                if (unit.equals("kgf")) return n * 0.101971621;
                break;
            case 106194:
                if (unit.equals("kip")) return n * 0.22480894387096 / 1000;
                break;
        }
        return n;
    }

    /**
     * Combines the two single-unit factors. With kN and m, 5000 N/m becomes 5000 × 0.001 / 1 = 5
     * kN/m. The length factor comes rounded from toLengthUnit, so feet use 3.281.
     */
    public final double toForcePerLengthUnit(double n) {
        if (Double.isNaN(n)) return Double.NaN;

        return n * toForceUnit(1.0d) / toLengthUnit(1.0d);
    }

    /**
     * The input is metres. Each branch scales the value, rounds to an int of thousandths and
     * divides by 1000, so results have at most three decimals and tiny lengths can round to 0.
     * Example for feet: 1 m gives 3280.84, which rounds to 3281 and gives 3.281.
     */
    public final double toLengthUnit(double n) {
        if (Double.isNaN(n)) return Double.NaN;

        String unit = getLengthUnit();
        switch (unit.hashCode()) {
            case 3278:
                if (unit.equals("ft")) return MathKt.roundToInt(n * 3.28084 * 1000) / 1000.0;
                break;
            case 3365:
                if (unit.equals("in")) return MathKt.roundToInt(n * 39.3700787 * 1000) / 1000.0;
                break;
            case 3488:
                if (unit.equals("mm")) return (double) MathKt.roundToInt(n * 1000 * 1000) / 1000.0;
                break;
            case 109:
                if (unit.equals("m")) return (double) MathKt.roundToInt(n * 1000) / 1000.0;
                break;
        }
        /* fall through */
        return (double) MathKt.roundToInt(n * 1000) / 1000.0;
    }

    /**
     * m⁴ and unknown units return n unchanged. in⁴ and mm⁴ raise the linear factor to the fourth
     * power, so 1e-6 m⁴ becomes 1e6 mm⁴.
     */
    public final double toMomentOfInertiaUnit(double n) {
        if (Double.isNaN(n)) return Double.NaN;

        String unit = getMomentOfInertiaUnit();
        int hashCode = unit.hashCode();
        if (hashCode != 11687) {
            if (hashCode == 112623) {
                if (unit.equals("in⁴")) {
                    return n * Math.pow(39.3700787, 4.0);
                }
            } else if (hashCode == 116436 && unit.equals("mm⁴")) {
                return n * Math.pow(1000.0d, 4.0);
            }
        } else unit.equals("m⁴");
        return n;
    }

    /**
     * Multiplies the force factor by the length factor. With kN and m, 3000 N·m becomes 3 kN·m;
     * with feet, the rounded 3.281 enters the product.
     */
    public final double toMomentUnit(double n) {
        if (Double.isNaN(n)) return Double.NaN;

        return n * toForceUnit(1.0d) * toLengthUnit(1.0d);
    }

    /**
     * kN/m³ returns n unchanged, so the input is taken to be in kN/m³. N/m³ multiplies by 1000 and
     * kgf/m³ by 101.971621. The two per-cubic-foot units divide by 3.28084 cubed. Unknown units
     * return n.
     */
    public final double toUnitWeightUnit(double n) {
        if (Double.isNaN(n)) return Double.NaN;

        String unit = getUnitWeightUnit();
        switch (unit.hashCode()) {
            case -1133438069:
                if (unit.equals("kgf/m³")) return n * 101.971621;
                break;
            case -1111011956:
                if (unit.equals("lb/ft³")) return n * 224.80894387096 / Math.pow(3.28084, 3.0);
                break;
            case -710356760:
                if (unit.equals("kip/ft³")) return n * 0.22480894387096 / Math.pow(3.28084, 3.0);
                break;
            case 2372423:
                if (unit.equals("N/m³")) return n * 1000;
                break;
            case 101189170:
                if (unit.equals("kN/m³")) return n;
                break;
        }
        return n;
    }

    public final String getUnitWeightUnit() {
        String string =
                UiHelper.getPreferences().getString("pref_unitwt_unit", "kN/m\u00b3");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getStressUnit() {
        String string =
                UiHelper.getPreferences().getString("pref_e_unit", "GPa (kN/mm²)");
        Intrinsics.checkNotNull(string);
        return string;
    }

    /**
     * Joins the two labels with a slash, giving for example kN/m. getForceLengthUnit below joins
     * them without one, giving kNm.
     */
    public final String getForcePerLengthUnit() {
        return getForceUnit() + "/" + getLengthUnit();
    }

    public final String getForceUnit() {
        String string = UiHelper.getPreferences().getString("pref_force_unit", "kN");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getMomentOfInertiaUnit() {
        String string =
                UiHelper.getPreferences().getString("pref_moi_unit", "mm\u2074");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getLengthUnit() {
        String string = UiHelper.getPreferences().getString("pref_length_unit", "m");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getForceLengthUnit() {
        return getForceUnit() + getLengthUnit();
    }

    static {
        instance = new UnitFormat();
        wholeFormat = new DecimalFormat("0");
        twoDigitFormat = new DecimalFormat("00");
        threeDigitFormat = new DecimalFormat("000");
        oneDecimalFormat = new DecimalFormat("0.0");
        twoDecimalFormat = new DecimalFormat("0.00");
        threeDecimalFormat = new DecimalFormat("0.000");
        fourDecimalFormat = new DecimalFormat("0.0000");
        fiveDecimalFormat = new DecimalFormat("0.00000");
        sixDecimalFormat = new DecimalFormat("0.000000");
    }

    /**
     * The same object as instance, for callers that use the name INSTANCE. Declared after the
     * static block so it is assigned once instance is set.
     */
    public static final UnitFormat INSTANCE = instance;
}
