/*
 * A companion object holds the mutable app-wide state: a tag provider function and a message
 * handler, both replaceable through setters. Density and the data folder are computed on each call
 * rather than stored. StructureType keeps no value of its own and calls whichever provider is
 * current on every read.
 */
package app.colors

import android.content.res.Resources
import android.view.View

/**
 * App-wide settings the model and views read without a Context at hand: the display density,
 * the folder that holds the project files, the structure type ("FRAME" or "TRUSS") from the tag
 * provider, and the handler that shows a message with an action (the Undo bar). MainActivity
 * sets the tag provider and the handler. Java reaches the members through Companion, INSTANCE or
 * instance; Constants reads the same values.
 */
class ScaleHolder {

    /**
     * The structure type, asked of the tag provider at each read, so a new provider applies at
     * once.
     */
    class StructureType {
        /**
         * value and type give the same reading.
         */
        val value: String
            get() = tagProvider()

        val type: String
            get() = tagProvider()
    }

    companion object {
        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val instance: Companion = this

        /**
         * Gives "FRAME" until a provider is set.
         */
        private var tagProvider: () -> String = { "FRAME" }

        // Until MainActivity installs its bar, messages are dropped.
        private var snackbarHandler: (String, String, (View) -> Unit) -> Unit = { _, _, _ -> }

        /**
         * One shared instance; because it reads through tagProvider, callers may keep it across
         * provider changes.
         */
        val structureType = StructureType()

        fun setTagProvider(provider: () -> String) {
            tagProvider = provider
        }

        /**
         * The handler takes two strings and the action's click callback; replacing it affects
         * every later read through getSnackbarHandler and Constants.
         */
        fun setSnackbarHandler(handler: (String, String, (View) -> Unit) -> Unit) {
            snackbarHandler = handler
        }

        fun getSnackbarHandler(): (String, String, (View) -> Unit) -> Unit = snackbarHandler

        /**
         * Pixels per density-independent pixel of the device's display.
         */
        fun getDensity(): Float = Resources.getSystem().displayMetrics.density

        /**
         * The factor drawing sizes are multiplied by; it follows the display density.
         */
        fun getScale(): Float = getDensity()

        /**
         * The databases folder of the app, where each project is one SQLite file.
         */
        fun getDataDir(): String = UiHelper.appContext.applicationInfo.dataDir + "/databases"
    }
}
