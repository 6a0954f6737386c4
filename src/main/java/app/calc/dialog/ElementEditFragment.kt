/*
 * Shows a dialog for adding or editing a point load on one frame member, set by a distance along
 * the member, a direction angle and a magnitude. A factory packs the member id and the starting
 * values into the arguments. onCreateDialog unpacks them, fills the inflated binding and links the
 * angle dial, the angle text and the distance controls to each other. On confirm the typed values
 * are parsed and converted to internal units, then wrapped in an add action or an update action,
 * chosen by whether entryId is still -1, and run through the stash's undo stack. AngleListener
 * feeds an angle from a separate picker dialog back into the same text field and dial, so it
 * relies on vi having been set by onCreateDialog.
 */
package app.calc.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.binding.CircularSwitchBinding
import app.colors.StringIds
import app.colors.UiHelper
import app.filter.RangeInputFilter
import app.structure.FrameMember
import app.structure.PointLoad
import app.undo.AddPathAction
import app.undo.UpdatePathAction
import app.view.UnitFormat.INSTANCE as UnitFormat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import np.com.avinab.fea.ui.widgets.CircularSeekBar
import kotlin.math.roundToInt

class ElementEditFragment : DialogFragment() {
    /**
     * Found in the stash by memberId in onCreateDialog. Its length turns the fraction into a
     * distance and sets the upper bound of the distance filter.
     */
    lateinit var member: FrameMember
    lateinit var vi: CircularSwitchBinding
    /**
     * Position along the member as a share of its length. For example, 0.5 on a member of length 6
     * gives a distance of 3 in internal units before unit conversion.
     */
    var fraction = 0.0
    /**
     * Load direction in degrees, shown both as text and on the dial. It stays at 90.0 when the
     * arguments carry no angle.
     */
    var angle = 90.0
    /**
     * The load magnitude in internal units.
     */
    var load = 10000.0
    /**
     * -1 means a new point load. Otherwise it holds the loadId of the PointLoad being edited,
     * used to find it again on confirm.
     */
    var entryId = -1

    companion object Factory {
        // The values go in the arguments, which outlive a recreation of the activity; onCreateDialog
        // reads them back and finds the member by its id.
        fun createForMember(member: FrameMember, fraction: Double): ElementEditFragment {
            val fragment = ElementEditFragment()
            fragment.arguments = bundleOf("member" to member.memberId, "fraction" to fraction)
            return fragment
        }

        /**
         * Also stores the load's id, angle and magnitude, so the dialog opens on those values and
         * confirm updates the load instead of adding one. The load's position is stored as the
         * fraction.
         */
        fun createForLoad(pointLoad: PointLoad): ElementEditFragment {
            val fragment = ElementEditFragment()
            fragment.arguments = bundleOf("entry" to pointLoad.loadId, "member" to pointLoad.findElement().memberId,
                "fraction" to pointLoad.position, "angle" to pointLoad.angle, "load" to pointLoad.load)
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing key keeps the field's default, so createForMember leaves entryId at -1, angle
        // at 90.0 and load at 10000.0.
        entryId = args.getInt("entry", entryId)
        // first throws if no frame in the stash has this id, and a missing key reads as 0.
        member = UiHelper.stash.frames.first { it.memberId == args.getInt("member") }
        fraction = args.getDouble("fraction")
        angle = args.getDouble("angle", angle)
        load = args.getDouble("load", load)
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(StringIds.pointLoadTitle)
        vi = CircularSwitchBinding.inflate(
            requireActivity().layoutInflater, null, false
        )
        UiHelper.bindNumberButton(activity as AppCompatActivity,vi.btnCalcLoad,vi.txtLoad)
        // Opens the angle picker, whose AngleListener writes the picked value into this dialog's
        // text and dial.
        vi.backButton.setOnClickListener {
            val keypadDialog = AnglePickerDialog()
            keypadDialog.setKeypadListener(AngleListener(this))
            keypadDialog.show(requireActivity().supportFragmentManager, "")
        }
        vi.thirdLayout.hint = getString(StringIds.loadHint,UnitFormat.getForceUnit())
        vi.inputText.setText(angle.toString())
        // A new load resets the field to ten force units in internal units and shows 10. An edited
        // load converts its stored internal value back to the display unit. Confirm reads the
        // text, not this field.
        if (entryId == -1) {
            load = 10* UnitFormat.fromForceUnit(1.0)
            vi.txtLoad.setText(10.toString())
        }
        else
            vi.txtLoad.setText(UnitFormat.toForceUnit(load).toString())
        // Parses the text just set so the dial starts at the same angle; for example, "90.0" puts
        // it at 90.
        vi.circularSeekBar.setLoadAngle(UiHelper.parseFloatLocale(vi.inputText.text.toString()))
        vi.titleText.setText(getString(StringIds.memberText,member.label))
        vi.circularSeekBar.setSeekBarChangeListener(object :
            CircularSeekBar.SeekBarChangeListener {
            // Dragging the dial writes its angle rounded to a whole degree, so 45.6 shows as "46".
            // Setting the text fires the watcher below, which then sets the dial from that text.
            override fun onProgressChanged(seekBar: CircularSeekBar, progress: Float) {
                vi.inputText.setText(vi.circularSeekBar.loadAngle.roundToInt().toString())
            }
        })
        vi.inputText.filters = arrayOf<InputFilter>(RangeInputFilter("0", "360"))
        vi.inputText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // Each edit of the angle text moves the dial, so the two stay in step whether the
                // user types or drags.
                vi.circularSeekBar.setLoadAngle(
                    UiHelper.parseFloatLocale(vi.inputText.text.toString())
                )
            }
        })
        // for distance
        vi.txtDist.setText(UnitFormat.fourDecimalFormat.format(
            UnitFormat
                .toLengthUnit(fraction*member.length)
        ))
        vi.txtDistLayout.hint = getString(StringIds.distanceHint,UnitFormat.getLengthUnit())
        // The seek bar works in whole percent of the member length, so a fraction of 0.333 gives
        // 33.
        vi.seekDist.setProgress((fraction * 100).roundToInt())
        // Starts unchecked, so on confirm the distance text is read as a length, which matches the
        // length value just written into it.
        vi.switchDist.setChecked(false)
        vi.txtDist.filters = arrayOf<InputFilter>(
            RangeInputFilter(
                "0", UnitFormat.toLengthUnit(member.length).toString()
            )
        )
        UiHelper.bindConversionControls(
            requireActivity() as AppCompatActivity,
            member.length,
            vi.switchDist,
            vi.seekDist,
            vi.txtDist,
            vi.txtDistLayout,
            vi.btnCalcDist,
            getString(StringIds.distanceLabel,"(${UnitFormat.getLengthUnit()})"),
            getString(StringIds.distanceLabel,"")
        )
        builder.setView(vi.root)
        // The null listeners are replaced on the buttons themselves in the show listener, so the
        // dialog closes only through the explicit dismiss calls there.
        builder.setPositiveButton(StringIds.positiveLabel, null)
        builder.setNegativeButton(StringIds.negativeLabel, null)
        val alertDialog = builder.create()
        alertDialog.setOnShowListener {
            val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            val negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            positiveButton.setOnClickListener {
                val angle = UiHelper.parseDoubleLocale(vi.inputText.text.toString())
                val load = UnitFormat.fromForceUnit(UiHelper.parseDoubleLocale(vi.txtLoad.text.toString()))
                // With the switch on, the text is taken as the fraction itself. Otherwise it is a
                // length converted to internal units and divided by the member length; for
                // example, 3 over a length of 6 gives 0.5.
                val position = if (vi.switchDist.isChecked)UiHelper.parseDoubleLocale(vi.txtDist.text.toString()) else UnitFormat.fromLengthUnit(UiHelper.parseDoubleLocale(vi.txtDist.text.toString()))/member.length
                // When updating, first throws if no PointLoad with this loadId is left in the
                // stash.
                if (entryId == -1) {
                    UiHelper.stash.undoStack.execute(AddPathAction(member.memberId,position,load,angle))
                }
                else
                    UiHelper.stash.undoStack.execute(UpdatePathAction(UiHelper.stash.pointLoads.first { it.loadId == entryId },position,load,angle))
                alertDialog.dismiss()
            }
            negativeButton.setOnClickListener { alertDialog.dismiss() }
        }
        return alertDialog
    }
    class AngleListener(private val fragment: ElementEditFragment):AnglePickerDialog.KeypadListener{
        override fun onValueEntered(angle: Double) {
            var mAngle = angle
            // Shifts by whole turns into 0 to 360, so -90 becomes 270 and 450 becomes 90, while
            // exactly 360 is kept. The result then sets both the text and the dial.
            while(mAngle<0) mAngle+=360
            while(mAngle>360) mAngle-=360
            fragment.vi.inputText.setText(mAngle.toString())
            fragment.vi.circularSeekBar.setLoadAngle(mAngle.toFloat())
        }
    }
}
