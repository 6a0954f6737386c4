/*
 * Draws a rounded, translucent panel holding one or more lines of text. The panel is sized to the
 * widest line and placed either top left or bottom centre, depending on the flag given at
 * construction. setText, show and showText all store the text, with null becoming empty. draw then
 * measures, places and paints it on each frame.
 */
package app.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.colors.ArrowRenderer;
import app.colors.PaintStyles;
import app.colors.ScaleHolder;
import np.com.avinab.fea.ui.ViewControl;

/**
 * A text panel drawn over the canvas: the info box (the selected item's text) sits at the top
 * left, the status box (what a tap does in the current state) at the bottom, centred. Lines are
 * split at '\n'; nothing is drawn while the text is empty.
 */
public final class InfoBox {

    private final boolean status;
    private String text = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InfoBox(boolean status) {
        this.status = status;
        // The text size is 14 density-independent units, turned into pixels once at construction.
        textPaint.setTextSize(14.0F * ScaleHolder.Companion.getDensity());
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public final void show(String text) {
        setText(text);
    }

    public final void showText(String text) {
        setText(text);
    }

    public final void draw(Canvas canvas, ViewControl viewControl) {
        if (text.isEmpty()) {
            return;
        }
        float density = ScaleHolder.Companion.getDensity();
        float margin = 8.0F * density;
        float padding = 6.0F * density;
        String[] lines = text.split("\n");
        float width = 0.0F;
        for (String line : lines) {
            width = Math.max(width, textPaint.measureText(line));
        }
        float lineHeight = textPaint.getFontSpacing();
        float boxWidth = width + 2 * padding;
        float boxHeight = lines.length * lineHeight + 2 * padding;
        // For example, at density 1 a 100-pixel-wide box in a 400-pixel-wide view starts at x 150
        // as a status box, or at the 8-pixel margin otherwise.
        float left = status ? (viewControl.getWidth() - boxWidth) / 2 : margin;
        float top = status ? viewControl.getHeight() - boxHeight - margin : margin;

        textPaint.setColor(PaintStyles.instance.foregroundColor());
        // Background alpha 200 out of 255 lets the structure show faintly through the panel.
        boxPaint.setColor(ArrowRenderer.withAlpha(PaintStyles.backgroundColor(), 200));
        canvas.drawRoundRect(new RectF(left, top, left + boxWidth, top + boxHeight), padding, padding, boxPaint);
        // ascent is negative, so subtracting it lowers the first baseline by the text's height
        // above the baseline, and the first line sits just inside the top padding.
        float baseline = top + padding - textPaint.ascent();
        for (String line : lines) {
            canvas.drawText(line, left + padding, baseline, textPaint);
            baseline += lineHeight;
        }
    }
}
