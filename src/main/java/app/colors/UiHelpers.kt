/*
 * Top-level wrappers that forward straight to UiHelper's static methods, so all behaviour,
 * including locale parsing and control binding, lives there. stash is a getter, so each read
 * fetches UiHelper's current model rather than a copy taken at load. bindConversionControls passes
 * its nine arguments through in the same order.
 */
package app.colors

import android.widget.ImageButton
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.structure.StructureModel
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * UiHelper's model and input helpers as top-level Kotlin members, for Kotlin callers that
 * import them by name.
 */
val stash: StructureModel
    get() = UiHelper.getStash()

/**
 * No parsing happens here; the locale rules are UiHelper's.
 */
fun parseDoubleLocale(str: String): Double = UiHelper.parseDoubleLocale(str)

/**
 * Returns whatever UiHelper.bindNumberButton returns.
 */
fun bindNumberButton(activity: AppCompatActivity, imageButton: ImageButton, input: TextInputEditText) =
    UiHelper.bindNumberButton(activity, imageButton, input)

/**
 * suffixPrimary labels the field in absolute mode, suffixSecondary in relative mode.
 */
fun bindConversionControls(
    activity: AppCompatActivity, maxValue: Double, materialSwitch: MaterialSwitch, seekBar: SeekBar,
    input: TextInputEditText, inputLayout: TextInputLayout, imageButton: ImageButton,
    suffixPrimary: String, suffixSecondary: String
) = UiHelper.bindConversionControls(
    activity, maxValue, materialSwitch, seekBar, input, inputLayout, imageButton, suffixPrimary, suffixSecondary
)
