/*
 * Maps points both ways between world and screen coordinates and reports the zoom level.
 */
package app.view;

import geometry.Point2D;

public interface ViewTransform {
    Point2D toScreen(Point2D coord);

    Point2D toWorld(Point2D coord);

    double getZoom();
}
