/*
 * Builds the form for adding or editing a distributed load on one frame member, and turns the
 * entries into one undoable action. onCreateDialog reads the member, fractions, loads and angle
 * from the arguments the Factory sets. It fills the text fields and seek bars, and wires the check
 * boxes and angle buttons. The OK handler is attached only once the dialog is shown. It parses the
 * fields back into internal units, orders and clamps the fractions, then runs AddJointAction or
 * ChangeShapeAction through the shared undo stack before dismissing.
 */
package app.calc.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.binding.ScrollViewBinding
import app.colors.StringIds
import app.colors.UiHelper
import app.colors.bindConversionControls
import colors.parseDoubleLocale
import app.structure.DistributedLoad
import app.structure.FrameMember
import app.undo.AddJointAction
import app.undo.ChangeShapeAction
import app.undo.UndoAction
import app.view.UnitFormat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Dialog for adding a distributed load (selectedId == -1) or editing an existing one. minFraction
 * and maxFraction are positions along the member as fractions from 0 to 1.
 */
class DistanceLoadDialog : DialogFragment() {

    /**
     * Stays -1 in add mode because forElement puts no "selected" key in the arguments. Any other
     * value must match a loadId in the stash when OK is pressed.
     */
    var selectedId: Int = -1
    lateinit var member: FrameMember
    var minFraction: Double = 0.0
    var maxFraction: Double = 0.0
    /**
     * Internal-unit defaults, kept when the arguments carry no "startLoad" or "endLoad" key.
     */
    var startLoadValue = 5000.0
    var endLoadValue = 5000.0
    /**
     * Held in degrees, the unit the home button writes from angleDegrees.
     */
    var angle: Double = 0.0

    lateinit var vi: ScrollViewBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())

        vi = ScrollViewBinding.inflate(requireActivity().layoutInflater, null, false)

        // The arguments are read again on every creation, which restores the form after the
        // activity is recreated.
        arguments?.let { args ->
            selectedId = args.getInt("selected", selectedId)
            // first throws if no member in the stash has the stored id; a missing "member" key
            // reads as 0.
            member = UiHelper.stash.frames.first { it.memberId == args.getInt("member") }
            minFraction = args.getDouble("minFraction")
            maxFraction = args.getDouble("maxFraction")
            startLoadValue = args.getDouble("startLoad", startLoadValue)
            endLoadValue = args.getDouble("endLoad", endLoadValue)
            angle = args.getDouble("loadValue")
        }
        // Without arguments the dialog falls back to the first frame, and first throws when the
        // stash holds none.
        if (!this::member.isInitialized)
            member = UiHelper.stash.frames.first()

        // Each distance gets its own switch, seek bar and text field. As the OK handler reads
        // them, a checked switch means the text is a fraction of the member and an unchecked one
        // means a length in display units.
        bindConversionControls(requireActivity() as AppCompatActivity,
            member.length,
            vi.switchDist,
            vi.seekDist,
            vi.txtStartDist,
            vi.txtDistLayout,
            vi.btnCalcStartDist,
            suffixPrimary = getString(StringIds.startDistance, "(${UnitFormat.instance.lengthUnit})"),
            suffixSecondary = getString(StringIds.startDistance, "")
        )

        bindConversionControls(
            requireActivity() as AppCompatActivity,
            member.length,
            vi.switchEndLocation,
            vi.seekEndDist,
            vi.txtEndDist,
            vi.txtEndDistLayout,
            vi.btnCalcEndDist,
            suffixPrimary = getString(StringIds.endDistance, "(${UnitFormat.instance.lengthUnit})"),
            suffixSecondary = getString(StringIds.endDistance, "")
        )

        UiHelper.bindNumberButton(activity as AppCompatActivity, vi.btnCalcStartLoad, vi.txtStartLoad)
        UiHelper.bindNumberButton(activity as AppCompatActivity, vi.btnCalcEndLoad, vi.txtEndLoad)

        vi.labelText.setText(getString(StringIds.memberName, member.label))

        // Seek bars run in percent, so a fraction of 0.333 gives progress 33.
        vi.seekEndDist.progress = ((100.0 * maxFraction).roundToInt())
        vi.seekDist.progress = ((100.0 * minFraction).roundToInt())

        vi.extraLayout.hint = "Start Load (${UnitFormat.instance.forcePerLengthUnit})"
        vi.passwordLayout.hint = "End Load (${UnitFormat.instance.forcePerLengthUnit})"

        // The text shows a length, not a fraction: fraction 0.5 on a member of length 6 shows the
        // display-unit form of 3.
        vi.txtStartDist.setText(UnitFormat.instance.toLengthUnit(minFraction * member.length).toString())
        vi.txtEndDist.setText(UnitFormat.instance.toLengthUnit(maxFraction * member.length).toString())

        if (selectedId == -1)
        {
            // The internal value of 10 display units. The OK handler parses the text again, so the
            // "10" in the fields is what ends up in the action.
            startLoadValue = 10 * UnitFormat.instance.fromForcePerLengthUnit(1.0)
            endLoadValue = startLoadValue
            vi.txtStartLoad.setText("10")
            vi.txtEndLoad.setText("10")
        }
        else
        {
            vi.txtStartLoad.setText(UnitFormat.instance.toForcePerLengthUnit(startLoadValue).toString())
            vi.txtEndLoad.setText(UnitFormat.instance.toForcePerLengthUnit(endLoadValue).toString())
        }
        // The angle field starts at 0 for a new load and at the stored angle when
        // editing.
        vi.passwordInput.setText(angle.toString())

        // Example: a direction of 30 degrees with a normal whose y component is positive writes
        // -30 to the angle field; a y component of zero or less writes 30.
        vi.homeButton.setOnClickListener {
            // Member direction angle, negated when the member's normal has a positive y component
            val angle = if (member.normal.yComponent > 0.0)
                -member.direction.angleDegrees()
            else
                member.direction.angleDegrees()

            vi.passwordInput.setText(UnitFormat.instance.threeDecimalFormat.format(angle))
        }

        vi.menuButton.setOnClickListener {
            vi.passwordInput.setText("0")
        }

        // Checked means a uniform load. The end field is disabled and gets a one-time copy of the
        // start text, and OK then takes the end load straight from the start load.
        vi.secondCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            vi.txtEndLoad.isEnabled = !isChecked
            if (isChecked)
                vi.txtEndLoad.setText(vi.txtStartLoad.text)
        }

        vi.firstCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->

            // Load over the whole member length
            if (isChecked)
            {
                vi.txtStartDist.setText("0")
                // With the end switch checked the end text is a fraction, so 1 marks the member's
                // far end; otherwise the full length is written in display units.
                if (vi.switchEndLocation.isChecked)
                    vi.txtEndDist.setText("1")
                else
                    vi.txtEndDist.setText(UnitFormat.instance.toLengthUnit(member.length).toString())
            }

            vi.txtStartDist.isEnabled = !isChecked
            vi.seekDist.isEnabled = !isChecked
            vi.txtEndDist.isEnabled = !isChecked
            vi.seekEndDist.isEnabled = !isChecked
        }

        if(selectedId == -1) alertDialogBuilder.setTitle(getString(StringIds.addDistributedLoad))
        else alertDialogBuilder.setTitle(getString(StringIds.editDistributedLoad))

        alertDialogBuilder.setView(vi.root)

        alertDialogBuilder.apply {
            // The null listeners, with the real ones set in the show listener, stop a tap from
            // closing the dialog by itself. It closes only after the action has run.
            setPositiveButton(StringIds.ok, null)
            setNegativeButton(StringIds.cancel, null)
        }

        val alertDialog = alertDialogBuilder.create()

        alertDialog.setOnShowListener { di ->
            val buttonOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val buttonCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)

            buttonOk.setOnClickListener {
                val startDist: Double
                val endDist: Double

                // A checked switch takes the text as a fraction directly; otherwise the text is
                // converted from display length units and divided by the member length.
                if (vi.switchDist.isChecked) startDist = vi.txtStartDist.text.toString().parseDoubleLocale()
                else startDist = UnitFormat.instance.fromLengthUnit(vi.txtStartDist.text.toString().parseDoubleLocale()) / member.length

                if (vi.switchEndLocation.isChecked) endDist = vi.txtEndDist.text.toString().parseDoubleLocale()
                else endDist = UnitFormat.instance.fromLengthUnit(vi.txtEndDist.text.toString().parseDoubleLocale()) / member.length

                // Ordering lets the two ends be entered either way round, and the clamps keep both
                // in 0..1. Example: on a member of length 4, internal distances 5 and 1 give
                // fractions 1.25 and 0.25, so minFraction becomes 0.25 and maxFraction 1.0.
                minFraction = min(startDist, endDist)
                maxFraction = max(startDist, endDist)

                if (maxFraction > 1.0) maxFraction = 1.0
                if (minFraction > 1.0) minFraction = 1.0
                if (minFraction < 0.0) minFraction = 0.0
                if (maxFraction < 0.0) maxFraction = 0.0

                startLoadValue = UnitFormat.instance.fromForcePerLengthUnit( vi.txtStartLoad.text.toString().parseDoubleLocale())
                if (vi.secondCheckBox.isChecked)
                    endLoadValue = startLoadValue
                else
                    endLoadValue = UnitFormat.instance.fromForcePerLengthUnit( vi.txtEndLoad.text.toString().parseDoubleLocale())


                // Whole-member mode overrides whatever the distance fields hold.
                if (vi.firstCheckBox.isChecked)
                {
                    minFraction = 0.0
                    maxFraction = 1.0
                }

                angle = vi.passwordInput.text.toString().parseDoubleLocale()
                val action: UndoAction

                if (selectedId == -1)
                    action = AddJointAction(member.memberId, minFraction, startLoadValue, maxFraction, endLoadValue, angle)
                else
                {
                    // first throws if no load in the stash has this id any more.
                    val dl = UiHelper.stash.distributedLoads.first { it.loadId == selectedId }
                    action = ChangeShapeAction(dl, minFraction, startLoadValue, maxFraction, endLoadValue, angle)
                }

                UiHelper.stash.undoStack.execute(action)
                alertDialog.dismiss()
            }

            buttonCancel.setOnClickListener {
                alertDialog.dismiss()
            }
        }

        return alertDialog
    }

    companion object Factory {
        // The values go in the arguments, which outlive a recreation of the activity;
        // onCreateDialog reads them back and finds the member by its id.

        fun forElement(elem: FrameMember, distance: Double): DistanceLoadDialog {
            val fragment = DistanceLoadDialog()
            // Add mode stores no "selected", "startLoad" or "endLoad" keys, so the field defaults
            // apply. The span covers the whole member, and the angle, stored under "loadValue",
            // starts at 0.
            fragment.arguments = bundleOf("member" to elem.memberId, "minFraction" to 0.0, "maxFraction" to 1.0, "loadValue" to 0.0)
            return fragment
        }

        /**
         * Edit mode keeps the load's id so OK changes this load.
         */
        fun fromLoadRecord(dl: DistributedLoad): DistanceLoadDialog {
            val fragment = DistanceLoadDialog()
            // Every stored value is copied, so the form opens on the load's current span, loads
            // and angle.
            fragment.arguments = bundleOf("selected" to dl.loadId, "member" to dl.element.memberId,
                "minFraction" to dl.startDistance, "startLoad" to dl.startLoad, "maxFraction" to dl.endDistance,
                "endLoad" to dl.endLoad, "loadValue" to dl.angle)
            return fragment
        }
    }
}
