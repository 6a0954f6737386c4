/*
 * Keeps one palette of colour ints and Paint objects for the whole app in a single instance built
 * at class load. The constructor sizes strokes and text by the display density and applies the
 * light palette. applyTo later switches between light and dark by rewriting the colour fields and
 * recolouring each shared paint in place. Getters return the shared Paint objects, so a style,
 * alpha or colour that one drawer changes stays for the next; only createPaint returns a fresh
 * paint. Many getters are aliases for the same paint or colour.
 */
package app.colors;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Paint;

/**
 * The paints and colours the canvas, the model items, the diagrams and the free-body view draw
 * with. They are shared, so each user sets the style and alpha it needs before drawing.
 * applyTo picks the light or dark palette from the activity's night mode and recolours every
 * paint. The same object is reached as instance, INSTANCE and palette.
 */
public final class PaintStyles {

    /**
     * Built once when the class loads, so sizes use the density read at that moment.
     */
    public static final PaintStyles instance = new PaintStyles();
    public static final PaintStyles INSTANCE = instance;
    public static final PaintStyles palette = instance;

    private int background;
    private int foreground;
    private int selection;
    private int load;
    private int support;
    private int reaction;
    private int axial;
    private int shear;
    private int moment;
    private int slope;
    private int deflection;

    /**
     * Widths and text sizes are given in dp and multiplied by the density, so stroke(2.0F) on a
     * density-3.0 screen is 6 px wide.
     */
    private final Paint gridLinePaint = stroke(1.0F);
    private final Paint zeroLinePaint = stroke(2.0F);
    private final Paint labelPaint = text(12.0F);
    private final Paint zeroLabelPaint = text(12.0F);
    private final Paint axisPaint = stroke(2.0F);
    private final Paint textPaint = text(14.0F);
    private final Paint memberPaint = stroke(3.0F);
    private final Paint selectionPaint = stroke(4.0F);
    private final Paint loadPaint = stroke(2.0F);
    private final Paint selectedLoadPaint = stroke(2.0F);
    private final Paint supportPaint = stroke(2.0F);
    private final Paint reactionPaint = stroke(2.0F);

    private PaintStyles() {
        // These stroke paints also draw text, so they get a 14 dp text size on top of their stroke
        // width.
        for (Paint paint : new Paint[]{axisPaint, loadPaint, selectedLoadPaint, supportPaint, reactionPaint}) {
            paint.setTextSize(14.0F * ScaleHolder.Companion.getDensity());
        }
        // The light colours are set first, so every paint has a colour before applyTo runs.
        setDark(false);
    }

    private static Paint stroke(float widthDp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(widthDp * ScaleHolder.Companion.getDensity());
        return paint;
    }

    private static Paint text(float sizeDp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sizeDp * ScaleHolder.Companion.getDensity());
        return paint;
    }

    /**
     * Follows the activity's night mode, so it is called again on each resume.
     */
    public static void applyTo(Activity activity) {
        // Masking uiMode keeps only the night bits, so both UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED give the light palette.
        int night = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        instance.setDark(night == Configuration.UI_MODE_NIGHT_YES);
    }

    private void setDark(boolean dark) {
        // All colours have full alpha; load is the one colour that is the same in both palettes.
        background = dark ? 0xFF121212 : 0xFFFFFFFF;
        foreground = dark ? 0xFFE0E0E0 : 0xFF212121;
        selection = dark ? 0xFF40C4FF : 0xFF0091EA;
        load = 0xFFFF8C00;
        support = dark ? 0xFF80CBC4 : 0xFF00796B;
        reaction = dark ? 0xFF00E676 : 0xFF00A152;
        axial = dark ? 0xFFCE93D8 : 0xFF8E24AA;
        shear = dark ? 0xFF81C784 : 0xFF2E7D32;
        moment = dark ? 0xFFEF5350 : 0xFFC62828;
        slope = dark ? 0xFFFFD54F : 0xFFF9A825;
        deflection = dark ? 0xFF64B5F6 : 0xFF1565C0;
        gridLinePaint.setColor(dark ? 0xFF37474F : 0xFFCFD8DC);
        zeroLinePaint.setColor(dark ? 0xFF78909C : 0xFF90A4AE);
        labelPaint.setColor(dark ? 0xFF90A4AE : 0xFF607D8B);
        // These paints are set after foreground and selection are assigned, so they take this
        // call's palette rather than the previous one.
        zeroLabelPaint.setColor(foreground);
        textPaint.setColor(foreground);
        memberPaint.setColor(foreground);
        selectionPaint.setColor(selection);
        loadPaint.setColor(load);
        selectedLoadPaint.setColor(selection);
        supportPaint.setColor(support);
        reactionPaint.setColor(reaction);
    }

    /**
     * Static, unlike the other colour getters, so it is read directly from the class.
     */
    public static int backgroundColor() {
        return instance.background;
    }

    public final int foregroundColor() {
        return foreground;
    }

    /**
     * Members are drawn in the foreground colour, so this always equals foregroundColor().
     */
    public final int memberColor() {
        return foreground;
    }

    public final int axialColor() {
        return axial;
    }

    public final int shearColor() {
        return shear;
    }

    public final int reactionColor() {
        return reaction;
    }

    /**
     * Same value as axialColor().
     */
    public final int getAxialColor() {
        return axial;
    }

    /**
     * Same value as shearColor().
     */
    public final int getShearColor() {
        return shear;
    }

    /**
     * Moment and slope exist only as colour ints; no shared paint in this class carries them.
     */
    public final int getMomentColor() {
        return moment;
    }

    public final int getSlopeColor() {
        return slope;
    }

    public final Paint gridLinePaint() {
        return gridLinePaint;
    }

    public final Paint zeroLinePaint() {
        return zeroLinePaint;
    }

    public final Paint labelPaint() {
        return labelPaint;
    }

    public final Paint zeroLabelPaint() {
        return zeroLabelPaint;
    }

    /**
     * The caller sets the colour of each axis.
     */
    public final Paint axisPaint() {
        return axisPaint;
    }

    public final Paint getTextPaint() {
        return textPaint;
    }

    /**
     * Members and hinges.
     */
    public final Paint defaultPaint() {
        return memberPaint;
    }

    public final Paint getDefaultPaint() {
        return memberPaint;
    }

    /**
     * Selected members and hinges.
     */
    public final Paint highlightPaint() {
        return selectionPaint;
    }

    public final Paint getSelectedPaint() {
        return selectionPaint;
    }

    /**
     * Loads, their arrows and their labels.
     */
    public final Paint normalPaint() {
        return loadPaint;
    }

    /**
     * Returns the load paint, not the paint that getTextPaint returns.
     */
    public final Paint textPaint() {
        return loadPaint;
    }

    public final Paint getLoadPaint() {
        return loadPaint;
    }

    /**
     * Also the load paint, so changing it changes load drawing.
     */
    public final Paint getMomentPaint() {
        return loadPaint;
    }

    /**
     * Selected loads.
     */
    public final Paint selectedPaint() {
        return selectedLoadPaint;
    }

    public final Paint getSelectedLoadPaint() {
        return selectedLoadPaint;
    }

    /**
     * Support symbols.
     */
    public final Paint getLinePaint() {
        // getLinePaint and getArcPaint return one shared paint.
        return supportPaint;
    }

    public final Paint getArcPaint() {
        return supportPaint;
    }

    /**
     * Reaction arrows and their values.
     */
    public final Paint getArrowPaint() {
        return reactionPaint;
    }

    /**
     * A new paint for one deflection plot, which the plot changes freely.
     */
    public final Paint createPaint() {
        // Built on every call, so a plot may change its style, width or alpha freely. It takes the
        // current palette's deflection colour, and a later applyTo does not recolour it.
        Paint paint = stroke(2.0F);
        paint.setColor(deflection);
        paint.setTextSize(14.0F * ScaleHolder.Companion.getDensity());
        return paint;
    }
}
