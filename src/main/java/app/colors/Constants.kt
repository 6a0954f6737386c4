/*
 * Forwards every call to ScaleHolder's companion, so density, scale, the message handler and the
 * structure type are read fresh each time. The nested ScaleHolder object and the companion offer
 * the same values under several names for Java and Kotlin callers.
 */
package app.colors

import android.view.View

/**
 * Names under which the drawing and undo code reads the values ScaleHolder keeps: the density
 * and scale, the structure type and the Undo bar handler. Nothing is stored here.
 */
class Constants {

    object ScaleHolder {
        /**
         * Each getter reads ScaleHolder again, so a handler or provider installed later is seen at
         * once.
         */
        fun density(): Float = app.colors.ScaleHolder.getDensity()

        fun getScale(): Float = app.colors.ScaleHolder.getScale()

        @JvmStatic
        fun getSnackbar(): (String, String, (View) -> Unit) -> Unit = app.colors.ScaleHolder.getSnackbarHandler()

        /**
         * Returns the same handler as getSnackbar.
         */
        @JvmStatic
        fun getUndoBar(): (String, String, (View) -> Unit) -> Unit = app.colors.ScaleHolder.getSnackbarHandler()

        @JvmStatic
        fun getCurrent(): app.colors.ScaleHolder.StructureType = app.colors.ScaleHolder.structureType
    }

    companion object {
        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val instance: Companion = this

        @JvmField
        val scaleHolder: ScaleHolder = ScaleHolder

        @JvmField
        val screen: ScaleHolder = ScaleHolder

        /**
         * Reads the same density as ScaleHolder.density().
         */
        fun getDensity(): Float = app.colors.ScaleHolder.getDensity()

        fun getMessageBar(): (String, String, (View) -> Unit) -> Unit = app.colors.ScaleHolder.getSnackbarHandler()
    }
}
