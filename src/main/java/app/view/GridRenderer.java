/*
 * Draws a labelled background grid over the visible part of a zoomable world view and snaps points
 * to that grid's intersections. drawGrid and gridIntersections pick a spacing from gridSteps,
 * which holds values in the display length unit, and divide it by UnitFormat's length conversion
 * to get world units. They then walk grid lines across the world rectangle found by passing the
 * screen corners through ViewControl.toWorld. The snapping methods scan the point list that
 * gridIntersections builds and keep the closest candidate below a distance limit, measured in
 * screen pixels or in world units depending on the method.
 */
package app.view;

import android.graphics.Canvas;
import android.graphics.Color;

import app.colors.Constants;
import app.colors.PaintStyles;
import app.colors.UiHelper;
import app.structure.Member;
import diagram.DiagramType;
import geometry.Point2D;
import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import np.com.avinab.fea.ui.ViewControl;

public final class GridRenderer {

    /**
     * A spacing is accepted only if at least this many steps fit across the measured span.
     */
    private final int minTickCount = 5;
    /**
     * Candidate spacings in the display length unit, largest first, so the scan settles on the
     * coarsest one that still gives minTickCount divisions. Neighbouring entries differ by a
     * factor of at most 2.5.
     */
    private final double[] gridSteps = new double[]{
            50000, 25000, 10000, 5000, 2500, 1000,
            500, 250, 100, 50, 25, 10,
            5, 2, 1, 0.5, 0.25, 0.1,
            0.05, 0.025, 0.01, 0.005, 0.002, 0.001};

    /**
     * World-unit spacing of the grid that drawGrid last painted. It keeps its old value when
     * drawGrid returns early.
     */
    private double gridStep;
    /**
     * Screen density scale, used to size the axis indicator in density-independent units.
     */
    private final float density = Constants.instance.getDensity();

    /**
     * Bit 4 of mask replaces maxDistance with Double.MAX_VALUE, so any intersection qualifies;
     * other bits and the last argument have no effect. The result is still null when
     * gridIntersections yields no points.
     */
    public static Point2D nearestOrDefault(GridRenderer gridRenderer, ViewControl viewControl, Point2D point, double maxDistance, int mask, Object unused) {
        if ((mask & 4) != 0) {
            maxDistance = Double.MAX_VALUE;
        }

        return gridRenderer.nearestGridPoint(viewControl, point, maxDistance);
    }

    /**
     * The grid intersection nearest to the screen point, at any distance.
     */
    public final Point2D nearestOrDefault(ViewControl viewControl, Point2D point) {
        return nearestOrDefault(this, viewControl, point, 0.0d, 4, null);
    }

    /**
     * Paints vertical grid lines, then horizontal ones, each with a label in display units, and
     * then a fixed X/Y axis indicator. Nothing at all is drawn when the chosen spacing would put
     * more than 25 lines across the span.
     */
    public final void drawGrid(Canvas canvas, ViewControl viewControl) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(viewControl, "viewControl");

        double width = (double) canvas.getWidth();
        double height = (double) canvas.getHeight();
        Point2D topLeft = viewControl.toWorld(new Point2D(0.0d, 0.0d));
        Point2D bottomRight = viewControl.toWorld(new Point2D(width, height));
        // Display units per world unit. With the length unit set to mm this is 1000, so a display
        // step of 500 becomes 0.5 world units.
        double conversion = UnitFormat.instance.toLengthUnit(1.0d);
        // Grid lines are drawn fainter while a solved model shows a result diagram. The alpha is
        // set on the shared paint, so it stays in effect until the next call changes it.
        if (UiHelper.getStash().isSolved() && UiHelper.getStash().getActiveDiagram() != DiagramType.NONE) {
            PaintStyles.instance.gridLinePaint().setAlpha(60);
        } else {
            PaintStyles.instance.gridLinePaint().setAlpha(95);
        }

        // The span is measured along the shorter screen side: the vertical world extent in
        // landscape, the horizontal one otherwise. The vertical span is topLeft minus bottomRight,
        // so world y is treated as growing upward.
        double yRange = width > height
                ? (topLeft.getYComponent() - bottomRight.getYComponent())
                : (bottomRight.getXComponent() - topLeft.getXComponent());
        double[] steps = this.gridSteps;
        double stepCandidate = 1.0d;
        int index = 0;
        int length = steps.length;
        while (index < length) {
            double step = steps[index];
            // Takes the first step that gives at least minTickCount divisions. The last entry,
            // 0.001, is taken regardless, so a step is always set. Example in metres (conversion
            // 1) with a 12-unit span: 10 gives 1.2, 5 gives 2.4 and 2 gives 6, so the step is 2.
            if (yRange / (step / conversion) >= this.minTickCount || step == 0.001d) {
                stepCandidate = step / conversion;
                break;
            }


            index++;
        }

        // Neighbouring steps differ by at most 2.5, so any step after the first gives fewer than
        // 12.5 divisions. This check therefore only fires when even 50000 fits more than 25 times,
        // for example a span over 1,250,000 display units. In that case no lines, labels or axis
        // indicator are drawn.
        if (yRange / stepCandidate > 25.0d) return;


        this.gridStep = stepCandidate;
        double lengthDisplay = stepCandidate;

        DecimalFormat format;
        // Label precision depends on the world-unit step, while the labels themselves show values
        // converted to display units.
        if (lengthDisplay >= 1.0D) {
            format = new DecimalFormat("0");
        } else if (lengthDisplay < 1.0D && lengthDisplay >= 0.1D) {
            format = new DecimalFormat("0.00");
        } else {
            format = new DecimalFormat("0.000");
        }

        // Starts at the first multiple of the step at or to the right of the left edge. Because
        // this is a do-while loop, at least one vertical line is drawn.
        double stepValue = Math.ceil(topLeft.getXComponent() / lengthDisplay) * lengthDisplay;


        do {
            Point2D lineStart = new Point2D(stepValue, topLeft.getYComponent());
            Point2D lineEnd = new Point2D(stepValue, bottomRight.getYComponent());
            Point2D screenStart = viewControl.toScreen(lineStart);
            Point2D screenEnd = viewControl.toScreen(lineEnd);

            String stepText = format.format(stepValue * conversion);

            // A tolerance is used instead of an exact comparison because adding the step
            // repeatedly leaves rounding error near zero. The line through the origin gets the
            // zero-line and zero-label paints.
            if (Math.abs(stepValue) < 1.0E-8D) {
                canvas.drawLine(screenStart.getXFloat(), screenStart.getYFloat(), screenEnd.getXFloat(), screenEnd.getYFloat() - 2.0F, PaintStyles.instance.zeroLinePaint());
                // Vertical-line labels sit near the bottom of the screen, shifted by the view's
                // bottom offset. The line end is pulled up 2 pixels.
                canvas.drawText(stepText, screenEnd.getXFloat() + 2.0F, screenEnd.getYFloat() + viewControl.getBottomOffset() - 10.0F, PaintStyles.instance.zeroLabelPaint());
            } else {

                canvas.drawLine(screenStart.getXFloat(), screenStart.getYFloat(), screenEnd.getXFloat(), screenEnd.getYFloat() - 2.0F, PaintStyles.instance.gridLinePaint());
                canvas.drawText(stepText, screenEnd.getXFloat() + 2.0F, screenEnd.getYFloat() + viewControl.getBottomOffset() - 10.0F, PaintStyles.instance.labelPaint());
            }



            stepValue += lengthDisplay;
        } while (stepValue < bottomRight.getXComponent());

        // Horizontal lines run upward from the bottom edge's world y to the top edge's, starting
        // at the first multiple of the step. This loop also always draws at least one line.
        double start1 = Math.ceil(bottomRight.getYComponent() / stepCandidate) * stepCandidate;

        do {
            Point2D lineStart = new Point2D(topLeft.getXComponent(), start1);
            Point2D lineEnd = new Point2D(bottomRight.getXComponent(), start1);
            Point2D screenStart = viewControl.toScreen(lineStart);
            Point2D screenEnd = viewControl.toScreen(lineEnd);

            String label = format.format(start1 * conversion);

            if (Math.abs(start1) < 1.0E-8D) {
                canvas.drawLine(screenStart.getXFloat(), screenStart.getYFloat(), screenEnd.getXFloat(), screenEnd.getYFloat(), PaintStyles.instance.zeroLinePaint());
                // Horizontal-line labels sit just above their line at its left end.
                canvas.drawText(label, screenStart.getXFloat() + (float) 4, screenStart.getYFloat() - (float) 2, PaintStyles.instance.zeroLabelPaint());
            } else {
                canvas.drawLine(screenStart.getXFloat(), screenStart.getYFloat(), screenEnd.getXFloat(), screenEnd.getYFloat(), PaintStyles.instance.gridLinePaint());
                canvas.drawText(label, screenStart.getXFloat() + (float) 4, screenStart.getYFloat() - (float) 2, PaintStyles.instance.labelPaint());
            }

            start1 += stepCandidate;
        } while (start1 < topLeft.getYComponent());


        // Axis indicator near the bottom-left corner of the screen
        Point2D originScreenPos = new Point2D(density * 100.0,
                (double) (height - 50 * density) + viewControl.getBottomOffset());

        // setColor changes the shared axis paint, so after this method the paint is left blue.
        // Each arm is 50 dp long, with its letter placed about 60 dp out.
        PaintStyles.instance.axisPaint().setColor(Color.RED);
        canvas.drawLine(originScreenPos.getXFloat(), originScreenPos.getYFloat(), originScreenPos.getXFloat(), originScreenPos.getYFloat() - 50 * density,
                PaintStyles.instance.axisPaint());
        canvas.drawText("Y", originScreenPos.getXFloat(), originScreenPos.getYFloat() - 60 * density,
                PaintStyles.instance.axisPaint());

        PaintStyles.instance.axisPaint().setColor(Color.rgb(0, 160, 240));
        canvas.drawLine(originScreenPos.getXFloat(), originScreenPos.getYFloat(), originScreenPos.getXFloat() + 50 * density, originScreenPos.getYFloat(),
                PaintStyles.instance.axisPaint());
        canvas.drawText("X", originScreenPos.getXFloat() + 60 * density, originScreenPos.getYFloat() + 10 * density,
                PaintStyles.instance.axisPaint());
    }


    /**
     * Takes the point at parameter t along the member, which is the start node's position plus t
     * times the direction vector. It snaps that point to the closest grid intersection whose
     * world-unit distance is strictly below maxDistance, and returns null when no intersection is
     * that close. When two are equally close, the one earlier in the list is kept.
     */
    public final Point2D nearestPointOnElement(ViewControl vc, Member el, double t, double maxDistance) {
        Intrinsics.checkNotNullParameter(vc, "vc");
        Intrinsics.checkNotNullParameter(el, "el");
        Point2D raw = el.getStartElement().getPosition().add(el.getDirection().scale(t));

        Iterator candidates = this.gridIntersections(vc).iterator();
        Intrinsics.checkNotNullExpressionValue(candidates, "iterator(...)");
        double bestDistance = maxDistance;
        Point2D result = null;
        while (candidates.hasNext()) {
            Object next = candidates.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            Point2D candidate = (Point2D) next;
            double distance = candidate.subtract(raw).length();
            if (distance < bestDistance) {
                result = candidate;
                bestDistance = distance;
            }
        }


        return result;
    }

    /**
     * maxDistPixels is compared with the on-screen distance from the tapped point. Returns null
     * when no intersection lies strictly within it.
     */
    public final Point2D nearestGridPoint(ViewControl vc, Point2D screenPt, double maxDistPixels) {
        Intrinsics.checkNotNullParameter(vc, "vc");
        Intrinsics.checkNotNullParameter(screenPt, "screenPt");
        Point2D raw = vc.toWorld(screenPt);


        Iterator candidates = this.gridIntersections(vc).iterator();
        Intrinsics.checkNotNullExpressionValue(candidates, "iterator(...)");
        Point2D result = null;
        double bestPixels = maxDistPixels;
        // The strict comparison keeps the first of equally distant candidates and rejects a
        // candidate lying exactly at maxDistPixels.
        while (candidates.hasNext()) {
            Object next = candidates.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            Point2D candidate = (Point2D) next;
            double distPixels = vc.toScreen(candidate).subtract(screenPt).length();
            if (distPixels < bestPixels) {
                result = candidate;
                bestPixels = distPixels;
            }

        }
        return result;
    }

    /**
     * All grid intersections in world coordinates (column by column), using selected grid spacing.
     * minTickCount controls which spacing is picked.
     */
    public final java.util.ArrayList gridIntersections(ViewControl frameView) {
        // Uses the view's own width and height and repeats drawGrid's span rule, with two
        // differences in choosing the step. No step is forced, so when none reaches minTickCount
        // the spacing falls back to one world unit. An over-dense grid gives an empty list rather
        // than being skipped.
        Intrinsics.checkNotNullParameter(frameView, "frameView");
        ArrayList result = new ArrayList();
        ArrayList xLines = new ArrayList();
        ArrayList yLines = new ArrayList();

        double width = (double) frameView.getWidth();
        double height = (double) frameView.getHeight();
        Point2D topLeft = frameView.toWorld(new Point2D(0.0d, 0.0d));
        Point2D bottomRight = frameView.toWorld(new Point2D(width, height));

        double conversion = UnitFormat.instance.toLengthUnit(1.0d);


        double yRange = width > height
                ? (topLeft.getYComponent() - bottomRight.getYComponent())
                : (bottomRight.getXComponent() - topLeft.getXComponent());

        double[] steps = this.gridSteps;
        Number stepCandidate = null;

        double step;
        for (double v : steps) {
            step = v;
            if (yRange / (step / conversion) >= this.minTickCount) {
                stepCandidate = v;
                break;
            }
        }

        // The conversion is applied after the scan, so the stored step is in display units and
        // lengthDisplay is in world units.
        double lengthDisplay = (stepCandidate != null) ? stepCandidate.doubleValue() / conversion : 1.0d;
        if (!(yRange / lengthDisplay > 25.0d)) {


            // The same do-while walks as in drawGrid, so each list holds at least one coordinate.
            double stepValue = Math.ceil(topLeft.getXComponent() / lengthDisplay) * lengthDisplay;

            do {
                xLines.add(stepValue);
                stepValue += lengthDisplay;
            } while (stepValue < bottomRight.getXComponent());

            stepValue = Math.ceil(bottomRight.getYComponent() / lengthDisplay) * lengthDisplay;

            do {
                yLines.add(stepValue);
                stepValue += lengthDisplay;
            } while (stepValue < topLeft.getYComponent());

            // Every x value is paired with every y value, so for example 6 columns and 4 rows give
            // 24 points.
            Iterator<Object> iterator = xLines.iterator();
            Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

            while (iterator.hasNext()) {

                double x = ((Number) iterator.next()).doubleValue();

                for (Object o : yLines) {
                    double y = ((Number) o).doubleValue();
                    result.add(new Point2D(x, y));
                }
            }

            return result;
        } else {
            return result;
        }
    }
}
