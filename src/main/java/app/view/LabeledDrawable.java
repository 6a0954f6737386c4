/*
 * A drawable that also supplies a text label for display.
 */
package app.view;

public interface LabeledDrawable extends Drawable {
    String getText();
}
