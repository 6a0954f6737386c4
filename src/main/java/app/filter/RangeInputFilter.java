/*
 * Accepts an edit to a text field only when the resulting text parses as a number between two
 * bounds given as strings. The constructor parses both bounds. filter rebuilds the would-be text
 * from the current contents and the incoming characters, and isInRange then compares it against
 * the bounds in whichever order they were given.
 */
package app.filter;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;

public final class RangeInputFilter implements InputFilter {
    private double maxValue;
    /**
     * The 1.0 default is always replaced by the constructor, which runs after the field
     * initializers.
     */
    private double minValue = 1.0d;

    public RangeInputFilter(String min, String max) {
        Intrinsics.checkNotNullParameter(min, "min");
        Intrinsics.checkNotNullParameter(max, "max");
        // Double.parseDouble throws NumberFormatException for a non-numeric bound, so a bad bound
        // fails at construction rather than during filtering.
        this.minValue = Double.parseDouble(min);
        this.maxValue = Double.parseDouble(max);
    }

    private final boolean isInRange(double minValue, double maxValue, double checkValue) {
        // Bounds may arrive in either order. With min 10 and max 0, a check value of 5 takes the
        // second branch and passes because 0 <= 5 <= 10. Equal bounds accept only that exact
        // value.
        return maxValue > minValue ? minValue <= checkValue && checkValue <= maxValue : maxValue <= checkValue && checkValue <= minValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(dest, "dest");
        try {
            // prefix plus suffix is the current text with the replaced span dest[dstart, dend)
            // removed, and source is then spliced in at dstart. For example, dest "12" with dstart
            // 1, dend 1 and source "5" gives prefix "1", suffix "2" and result "152".
            String prefix = dest.toString().substring(0, dstart);
            Intrinsics.checkNotNullExpressionValue(prefix, "substring(...)");
            String suffix = dest.toString().substring(dend, dest.toString().length());
            Intrinsics.checkNotNullExpressionValue(suffix, "substring(...)");
            String kept = prefix + suffix;
            String keptPrefix = kept.substring(0, dstart);
            Intrinsics.checkNotNullExpressionValue(keptPrefix, "substring(...)");
            String keptSuffix = kept.substring(dstart, kept.length());
            Intrinsics.checkNotNullExpressionValue(keptSuffix, "substring(...)");
            String result = keptPrefix + source + keptSuffix;
            // a lone minus sign is accepted while a negative value is being typed
            if (Intrinsics.areEqual(result, "-") && this.minValue < 0.0d) {
                return null;
            }
            // Returning null keeps the edit as typed; returning the empty string drops the
            // incoming characters.
            if (isInRange(this.minValue, this.maxValue, Double.parseDouble(result))) {
                return null;
            }
            return "";
        } catch (NumberFormatException unused) {
            // Text that does not parse ends up here, such as an empty field, "1.2.3", or "-" when
            // the minimum is not negative. For a deletion the source is already empty, so
            // returning "" still lets the deletion through.
            return "";
        }
    }
}
