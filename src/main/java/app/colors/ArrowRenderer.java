/*
 * Static drawing helpers built on Canvas and Point2D. An arrow is derived from the tail-to-tip
 * vector, its unit direction and a perpendicular, then drawn as a stroked shaft and a filled
 * triangular head. Label drawing is passed on to DeflectionDiagram.drawLabel, alpha changes
 * rebuild the colour from its channels, and unitLabel turns display unit names into plain text.
 * The class keeps no state and cannot be instantiated.
 */
package app.colors;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import geometry.Point2D;
import diagram.DeflectionDiagram;

/**
 * Drawing helpers shared by the loads, members and diagrams: arrows, labels beside a point,
 * colours with another alpha, and unit names for the report.
 */
public final class ArrowRenderer {

    private ArrowRenderer() {
    }

    /**
     * Draws a shaft from tail to tip and a filled head at the tip, headLength long along the shaft
     * and headWidth wide. The paint's style is left as it was.
     */
    public static void drawArrow(Canvas canvas, Point2D tail, Point2D tip, double headLength, double headWidth, Paint paint) {
        Point2D direction = tip.subtract(tail);
        // A zero-length arrow has no direction to normalise, so nothing is drawn.
        if (direction.length() == 0.0) {
            return;
        }
        Point2D along = direction.normalize();
        // Rotating the unit direction by 90° gives the perpendicular, and scaling it by half the
        // width puts the head's corners headWidth apart. For tail (0,0), tip (10,0), headLength 3
        // and headWidth 4: along is (1,0), across is (0,2), headBase is (7,0), and the corners are
        // (7,2) and (7,-2).
        Point2D across = new Point2D(-along.getYComponent(), along.getXComponent()).scale(headWidth / 2);
        Point2D headBase = tip.subtract(along.scale(headLength));
        Point2D left = headBase.add(across);
        Point2D right = headBase.subtract(across);

        // The style is saved because the shaft needs STROKE and the head needs FILL, and the paint
        // may be shared with other drawing.
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        // The shaft stops at the head's base, so the stroke does not stick out past the tip.
        canvas.drawLine(tail.getXFloat(), tail.getYFloat(), headBase.getXFloat(), headBase.getYFloat(), paint);
        paint.setStyle(Paint.Style.FILL);
        Path head = new Path();
        head.moveTo(tip.getXFloat(), tip.getYFloat());
        head.lineTo(left.getXFloat(), left.getYFloat());
        head.lineTo(right.getXFloat(), right.getYFloat());
        head.close();
        canvas.drawPath(head, paint);
        paint.setStyle(style);
    }

    /**
     * Draws newline-separated text beside the point (x, y), pushed away from it along direction
     * (a unit vector in screen space), as the deflection diagram places its labels.
     */
    public static void drawLabel(Canvas canvas, Paint paint, String text, float x, float y, Point2D direction) {
        DeflectionDiagram.drawLabel(canvas, paint, text, x, y, direction);
    }

    /**
     * Draws exactly as drawLabel does, under another name.
     */
    public static void drawArrowLabel(Canvas canvas, Paint paint, String text, float x, float y, Point2D direction) {
        drawLabel(canvas, paint, text, x, y, direction);
    }

    /**
     * The colour with its alpha replaced, 0 (transparent) to 255 (opaque).
     */
    public static int withAlpha(int color, int alpha) {
        // Color.argb rebuilds the colour, so the original alpha is discarded;
        // withAlpha(0xFF0091EA, 64) gives 0x400091EA.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A unit name as the report's standard font can print it: the part before any bracketed
     * alternative, with superscript digits written as ^2, ^3, ^4. "GPa (kN/mm²)" gives "GPa",
     * "mm⁴" gives "mm^4".
     */
    public static String unitLabel(String unit) {
        // Only a space followed by an opening bracket splits the name; a bracket without the space
        // stays part of it, and "kN/m³" becomes "kN/m^3".
        int bracket = unit.indexOf(" (");
        String name = bracket >= 0 ? unit.substring(0, bracket) : unit;
        return name.replace("²", "^2").replace("³", "^3").replace("⁴", "^4");
    }
}
