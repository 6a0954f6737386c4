/*
 * Contract for objects that paint themselves onto a canvas through a view transform.
 */
package app.view;

import android.graphics.Canvas;

public interface Drawable {
    void draw(Canvas canvas, ViewTransform transform);
}
