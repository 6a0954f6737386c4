/*
 * Keeps an axis-aligned box as four doubles that grow through include and includePoint and are
 * read back as size, center and containment. The no-argument constructor starts inverted, with min
 * at positive infinity and max at negative infinity, so the first point or box included sets every
 * edge. Until something is included, width and height are negative infinity and the center is NaN,
 * so callers must include at least one point or box before reading sizes or calling expand.
 */
package app.structure;

import geometry.Point2D;
import kotlin.jvm.internal.Intrinsics;

public final class Bounds {
    private double maxX;
    private double maxY;
    private double minX;
    private double minY;

    public Bounds() {
        super();
        minX = Double.POSITIVE_INFINITY;
        maxX = Double.NEGATIVE_INFINITY;
        minY = Double.POSITIVE_INFINITY;
        maxY = Double.NEGATIVE_INFINITY;
    }

    public final Point2D getCenter() {
        return new Point2D((minX + maxX) / (double)2, (minY + maxY) / (double)2);
    }

    public final double getHeight() {
        return maxY - minY;
    }

    public final double getMaxX() {
        return maxX;
    }

    public final double getMaxY() {
        return maxY;
    }

    public final double getMinX() {
        return minX;
    }

    public final double getMinY() {
        return minY;
    }

    public final double getWidth() {
        return maxX - minX;
    }

    /**
     * Stores the edges exactly as given and does not check that min is not above max; a reversed
     * pair gives a negative width or height.
     */
    public Bounds(double minX, double minY, double maxX, double maxY) {
        super();
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * Starts as a zero-size box at the point, so width and height stay 0 until more is included.
     */
    public Bounds(Point2D pnt) {
        super();
        Intrinsics.checkNotNullParameter(pnt, "pnt");
        minX = Double.POSITIVE_INFINITY;
        maxX = Double.NEGATIVE_INFINITY;
        minY = Double.POSITIVE_INFINITY;
        maxY = Double.NEGATIVE_INFINITY;
        minX = (double)pnt.getXComponent();
        maxX = (double)pnt.getXComponent();
        minY = (double)pnt.getYComponent();
        maxY = (double)pnt.getYComponent();
    }

    /**
     * Grows this box to the union with other, and a null argument leaves it unchanged. Including
     * an empty box changes nothing, because its infinite edges never beat finite ones.
     */
    public final void include(Bounds other) {
        if (other != null) {
            if (other.maxY > this.maxY) {
                this.maxY = other.maxY;
            }

            if (other.minY < this.minY) {
                this.minY = other.minY;
            }

            if (other.maxX > this.maxX) {
                this.maxX = other.maxX;
            }

            if (other.minX < this.minX) {
                this.minX = other.minX;
            }

        }
    }

    /**
     * Each axis is checked against both ends separately, so the first point put into an empty box
     * sets min and max to the same value.
     */
    public final void includePoint(Point2D pnt) {
        Intrinsics.checkNotNullParameter(pnt, "pnt");
        if ((double)pnt.getXComponent() > maxX) {
            maxX = (double)pnt.getXComponent();
        }

        if ((double)pnt.getYComponent() > maxY) {
            maxY = (double)pnt.getYComponent();
        }

        if ((double)pnt.getXComponent() < minX) {
            minX = (double)pnt.getXComponent();
        }

        if ((double)pnt.getYComponent() < minY) {
            minY = (double)pnt.getYComponent();
        }
    }

    /**
     * Points on the edges count as inside. On an empty box every comparison fails, so it contains
     * nothing.
     */
    public final boolean contains(Point2D pt) {
        Intrinsics.checkNotNullParameter(pt, "pt");
        return minX <= (double)pt.getXComponent() && (double)pt.getXComponent() <= maxX && (minY <= (double)pt.getYComponent() && (double)pt.getYComponent() <= maxY);
    }

    // Scales the box by the given factor around its center
    public final void expand(double n) {
        // Example: with width 10 and n = 2, v0 = 10, so each side moves out by 5 and the width
        // becomes 20 around the same center. n = 1 leaves the box unchanged, and n between 0 and 1
        // shrinks it.
        double v0 = getWidth() * (n - (double)1);
        double v2 = getHeight() * (n - (double)1);
        minX -= v0 / (double)2;
        maxX += v0 / (double)2;
        minY -= v2 / (double)2;
        maxY += v2 / (double)2;
    }
}
