/*
 * Checks how DeflectionDiagram draws, by solving small frames with FrameSolver and drawing each
 * plot on a canvas whose drawPath or drawLine records geometry instead of painting. VIEW scales
 * world units by 100 px and flips y, so a downward sag shows as positive screen y. The first test
 * keeps a copy of the plot list and redraws it after a failed solve has emptied the solver's list,
 * and again after the member is highlighted. The second test highlights a column, picks a point on
 * it and checks which way the marker line runs.
 */
package diagram;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.colors.Fixtures;
import app.structure.FrameMember;
import app.structure.Node;
import app.structure.PointLoad;
import app.structure.StructureModel;
import app.structure.SupportType;
import app.view.ViewTransform;
import geometry.Point2D;

@RunWith(RobolectricTestRunner.class)
public class DeflectionDiagramTest {
    /** 100 px per unit, screen y pointing down. */
    private static final ViewTransform VIEW = new ViewTransform() {
        public Point2D toScreen(Point2D p) {
            // World y is flipped into screen y, so world (2, -0.01) maps to (200, 1).
            return new Point2D(p.getXComponent() * 100, -p.getYComponent() * 100);
        }

        public Point2D toWorld(Point2D p) {
            // Exact inverse of toScreen, dividing by the same 100.
            return new Point2D(p.getXComponent() / 100, -p.getYComponent() / 100);
        }

        public double getZoom() {
            return 100;
        }
    };

    // A simply supported beam loaded downward sags: the true-size plot and the scaled plot are
    // both drawn below the member. They still draw, with or without a selection, while the
    // solver's plot list is empty, as it is while the next solve runs.
    @Test
    public void scaledAndUnscaledPlotsSagTheSameWay() {
        StructureModel model = Fixtures.stash("test");
        FrameMember beam = Fixtures.beam("0");
        model.setSupport(1, SupportType.HINGE, 0.0);
        model.setSupport(2, SupportType.ROLLER, 90.0);
        // With EI = 2e11 × 1e-4 = 2e7 and L = 4, a 1e6 load at mid-span sags 1e6·64/(48·2e7) ≈
        // 0.067 units, about 6.7 px, well past the 1 px the check needs.
        model.getPointLoads().add(new PointLoad(1, 1, 0.5, 1e6, 90.0));
        assertTrue(FrameSolver.instance.solve());
        // A copy is kept because the solver's own list is emptied by the next failing solve, as
        // the assertion below shows.
        List<Object> plots = new ArrayList<>(FrameSolver.instance.getPlots());
        assertSag(plots);
        model.getPointLoads().clear();
        // With the load cleared the solve fails and the plot list is empty, yet the copied plots
        // must still draw the same sag.
        assertFalse(FrameSolver.instance.solve());
        assertTrue(FrameSolver.instance.getPlots().isEmpty());
        assertSag(plots);
        // With the member highlighted the plots draw with a selection, which must not change the
        // sag.
        beam.setHighlighted(true);
        assertSag(plots);
    }

    private static void assertSag(List<Object> plots) {
        // The member lies on screen y = 0.
        for (Object plot : plots) {
            RectF bounds = new RectF();
            Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawPath(Path path, Paint paint) {
                    // Each drawPath call overwrites bounds, so the check applies to the last path
                    // the plot draws.
                    path.computeBounds(bounds, true);
                }
            };
            ((DeflectionDiagram) plot).draw(canvas, VIEW);
            // A bottom past 1 px means the curve reaches at least a pixel below the member line,
            // and a top above -1e-3 allows only rounding above it.
            assertTrue(((DeflectionDiagram) plot).isScaled() + " " + bounds, bounds.bottom > 1 && bounds.top > -1e-3f);
        }
    }

    // A column pushed to the right by a load at its top: the marker at the picked point goes from
    // the member to the deflected curve, to the right.
    @Test
    public void markerAtPickedPointFollowsTheCurve() {
        StructureModel model = Fixtures.stash("test");
        model.getNodes().add(new Node(1, 0.0, 0.0));
        model.getNodes().add(new Node(2, 0.0, 4.0));
        FrameMember column = new FrameMember(1, 1, 2, "0");
        model.getFrames().add(column);
        model.setSupport(1, SupportType.FIXED, 0.0);
        // The load sits at the top end (fraction 1.0); at angle 180 it pushes the column to the
        // right, as the test comment says.
        model.getPointLoads().add(new PointLoad(1, 1, 1.0, 1e5, 180.0));
        assertTrue(FrameSolver.instance.solve());
        column.setHighlighted(true);
        // Position 0.5 puts the marker at mid-height, where a 1e5 tip load on this 4-unit
        // cantilever gives 1e5·2²·(12−2)/(6·2e7) ≈ 0.033 units, about 3.3 px.
        column.setSelectedPosition(0.5);
        for (Object plot : FrameSolver.instance.getPlots()) {
            float[] marker = new float[4];
            Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
                    // Only the x ends are kept, and a later drawLine overwrites earlier ones.
                    marker[0] = x1;
                    marker[2] = x2;
                }
            };
            ((DeflectionDiagram) plot).draw(canvas, VIEW);
            // The marker's far end must lie more than 1 px right of its start on the member.
            assertTrue(((DeflectionDiagram) plot).isScaled() + " " + marker[0] + " " + marker[2], marker[2] > marker[0] + 1);
        }
    }
}
