/*
 * Turns touch, pinch, double-tap and mouse-wheel input into edits of a ViewControl: it drags the
 * selected Node onto grid points, pans or flings the view by putting translations in front of its
 * transform, and zooms around a screen point. Two flags are shared between calls. The stash's
 * dragging flag is set in onDown and cleared in onSingleTapUp, and it makes onScroll move the node
 * instead of panning. viewControl.isScaling is set in onScaleBegin and cleared in onScaleEnd, and
 * it stops onScroll from panning during a pinch. Fling and double-tap animations run on
 * java.util.Timer threads but post each step to the UI thread through the view's context cast to
 * Activity.
 */
package app.view

import android.app.Activity
import android.view.GestureDetector
import android.view.InputDevice
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import app.colors.ScaleHolder
import app.colors.UiHelper
import app.structure.Node
import geometry.AffineTransform
import geometry.Point2D
import java.util.Timer
import java.util.TimerTask
import np.com.avinab.fea.ui.ViewControl

class MapGestureListener(val viewControl: ViewControl): GestureDetector.OnGestureListener,
    ScaleGestureDetector.OnScaleGestureListener,
    GestureDetector.OnDoubleTapListener, View.OnGenericMotionListener {

    override fun onDown(e: MotionEvent): Boolean {

        val initialPoint = Point2D(e.x.toDouble(), e.y.toDouble())

        val selected = UiHelper.stash.findSelectedItem()

        // The drag radius is 30 times the screen density, so on a density-2 screen a touch within
        // 60 pixels of the node's screen position starts a drag.
        if (selected is Node) {
            // Start dragging only when the touch lands close to the selected node
            if (viewControl.toScreen(selected.getPosition()).subtract(initialPoint).length() < 30 * ScaleHolder.getDensity()) {
                viewControl.dragStartPosition = selected.getPosition()
                UiHelper.stash.setDragging(true)
                viewControl.invalidate()
            }
        }

        return false

    }

    override fun onShowPress(e: MotionEvent) {}


    override fun onSingleTapUp(e: MotionEvent): Boolean {
        UiHelper.stash.setDragging(false)
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {

        val touchPoint = Point2D(e2.x.toDouble(), e2.y.toDouble())

        val selected = UiHelper.stash.findSelectedItem()

        if (selected is Node && UiHelper.stash.isDragging()) {
            // When no grid point comes back, the node stays where it is, but the info box still
            // shows its text.
            val gridPoint = viewControl.grid.nearestOrDefault(viewControl, touchPoint)
            if (gridPoint != null) {
                selected.moveTo(gridPoint)
            }
            viewControl.infoBox.show(selected.getText())
        } else if (!viewControl.isScaling) {
            // GestureDetector reports distanceX as the previous position minus the current one, so
            // a finger moving 10 pixels right gives -10, and the negation shifts the view 10
            // pixels right.
            viewControl.transform = AffineTransform.translation(
                -distanceX.toDouble(),
                -distanceY.toDouble()
            ).multiply(viewControl.transform)
        } else {
            viewControl.isScaling = true
        }

        viewControl.invalidate()
        return true

    }

    override fun onLongPress(e: MotionEvent) {}

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

        var velocity = Point2D(velocityX.toDouble(), velocityY.toDouble())

        // Each 1 ms tick moves the view by velocity/1000 pixels, treating velocity as pixels per
        // second, then decays it by 0.99. A 2000 px/s fling first moves 2 pixels and stops after
        // about 757 ticks, once the speed drops below 1.
        val timer = Timer()
        timer.schedule(object: TimerTask() {
            override fun run() {
                (viewControl.context as Activity).runOnUiThread {
                    // This check and the transform update run on the UI thread, so they never race
                    // the drawing code.
                    if (velocity.length() < 1) {
                        timer.cancel()
                    }
                    else{

                        val offset = velocity.divide(1000.0)
                        velocity = velocity.scale(0.99)
                        viewControl.transform = AffineTransform.translation(offset.getXComponent(), offset.getYComponent()).multiply(viewControl.transform)
                        viewControl.invalidate()

                    }
                }
            }
        }, 0, 1)

        return true

    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val tapPoint = Point2D(e.x.toDouble(), e.y.toDouble())
        return viewControl.handleTouchAt(tapPoint)
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val start = viewControl.zoom
        // The target is 1.5 times the current zoom, capped at 3000.
        var end = viewControl.zoom * 1.5
        if (end > 3000) {
            end = 3000.0
        }
        // Step factor so that ten steps reach the target zoom
        val ratio = Math.pow(end / start, 0.1)
        // Each step multiplies the zoom by the tenth root of end/start, about every 20 ms. For
        // zoom 100 the target is 150 and each step multiplies by about 1.0414.
        val selection = Point2D(e.x.toDouble(), e.y.toDouble())
        val timer = Timer()
        timer.schedule(object: TimerTask() {
            override fun run() {
                (viewControl.context as Activity).runOnUiThread {
                    if (viewControl.zoom > end) {
                        timer.cancel()
                    }
                    else {
                        viewControl.zoomAtPoint(selection, ratio)
                    }
                }
            }
        }, 0, 20)

        return false

    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {

        val scalePoint = Point2D(detector.focusX.toDouble(), detector.focusY.toDouble())
        // scaleFactor is relative to the previous onScale event, so each call applies only the
        // change since the last one, around the pinch focus.
        viewControl.zoomAtPoint(scalePoint, detector.scaleFactor.toDouble())

        return true

    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        viewControl.isScaling = true
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        viewControl.isScaling = false
    }

    fun handleScrollWheel(event: MotionEvent): Boolean{
        // Get the location of the scroll event
        val screenPoint = Point2D(event.x.toDouble(), event.y.toDouble())

        // Determine the direction of the scroll (zoom out if negative, zoom in if positive)
        val scrollDirection = event.getAxisValue(MotionEvent.AXIS_VSCROLL)


        // Zoom at that location
        if (scrollDirection < 0) { // Zoom out
            viewControl.zoomOutAt(screenPoint)
        } else { // Zoom In
            viewControl.zoomInAt(screenPoint)
        }

        return true

    }

    override fun onGenericMotion(view: View?, event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        // Check if the event comes from a pointing device
        if ((event.source and InputDevice.SOURCE_CLASS_POINTER) != 0) {
            if (event.action == MotionEvent.ACTION_SCROLL) {
                return handleScrollWheel(event)
            }
        }

        return false
    }

}
