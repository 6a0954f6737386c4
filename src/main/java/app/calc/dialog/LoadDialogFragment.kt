/*
 * Shows a dialog that adds a load to a frame member or edits an existing one, with direction,
 * magnitude and position along the member. The factory functions put ids and values into the
 * arguments. onCreateDialog reads them back, finds the member in stash.frames and fills the views.
 * When the dialog is shown, the buttons are rebound so that confirming runs saveEntry. saveEntry
 * converts the input into a signed magnitude and a position fraction, then runs an add or change
 * action on stash.undoStack.
 */
package app.calc.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.binding.ConstraintBinding
import app.colors.StringIds
import app.colors.bindConversionControls
import app.colors.bindNumberButton
import app.colors.parseDoubleLocale
import app.colors.stash
import app.filter.RangeInputFilter
import app.structure.FrameMember
import app.structure.Moment
import app.undo.AddLineAction
import app.undo.ChangeLineAction
import app.view.UnitFormat.INSTANCE as UnitFormat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.math.abs
import kotlin.math.roundToInt

class LoadDialogFragment : DialogFragment() {
    /**
     * -1 means a new load; any other value is the momentId that saveEntry looks up in
     * stash.moments to change.
     */
    var loadId = -1
    var fraction = 0.0
    lateinit var member: FrameMember
    /**
     * Holds the magnitude as a non-negative number; the sign is kept separately in positive.
     */
    var value = 10000.0
    var positive = true

    companion object Factory {
        /**
         * loadId stays -1 here, so confirming adds a new load at that fraction along elem. The values
         * go in the arguments, which outlive a recreation of the activity; onCreateDialog reads
         * them back and finds the member by its id.
         */
        fun create(elem: FrameMember, fraction: Double): LoadDialogFragment {
            val frag = LoadDialogFragment()
            frag.arguments = bundleOf("member" to elem.memberId, "fraction" to fraction)
            return frag
        }

        /**
         * The magnitude is split into abs and sign, so a magnitude of exactly 0 arrives with
         * positive set to false.
         */
        fun fromLoad(m: Moment): LoadDialogFragment {
            val frag = LoadDialogFragment()
            frag.arguments = bundleOf("load" to m.momentId, "member" to m.findElement().memberId,
                "fraction" to m.position, "value" to abs(m.magnitude), "positive" to (m.magnitude > 0))
            return frag
        }

        private fun bindButtons(dialog: AlertDialog, binding: ConstraintBinding, frag: LoadDialogFragment, di: DialogInterface) {
            val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            // The buttons only exist once the dialog is shown, which is why this runs from the
            // show listener; these listeners replace the builder's, and saveEntry dismisses the
            // dialog itself.
            positive.setOnClickListener { v -> saveEntry(binding, frag, dialog, v) }
            negative.setOnClickListener { v -> onCancel(dialog, v) }

        }

        private fun saveEntry(binding: ConstraintBinding, frag: LoadDialogFragment, dialog: AlertDialog, view: View) {
            val value = parseDoubleLocale(binding.txtLoad.text.toString())
            // With the direction switch off, the sign flips: entering 5 gives fromMomentUnit(5) *
            // -1.
            val magnitude = UnitFormat.fromMomentUnit(value).let { d -> if (!binding.switchDirection.isChecked) d * -1 else d }
            val isFraction = binding.switchDist.isChecked
            val distanceText: String = binding.txtDist.text.toString()
            // With the switch on, the distance is already a fraction of the member length
            val position = if (isFraction) parseDoubleLocale(distanceText) else UnitFormat.fromLengthUnit(parseDoubleLocale(distanceText)) / frag.member.length
            // first throws NoSuchElementException if no moment with loadId is left in
            // stash.moments.
            if (frag.loadId == -1) stash.undoStack.execute(AddLineAction(frag.member.memberId, position, magnitude))
            else stash.undoStack.execute(ChangeLineAction(
                stash.moments.first { it.momentId == frag.loadId }, position, magnitude))
            dialog.dismiss()
        }

        private fun onCancel(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Arguments from create have no "load" key, so loadId keeps its default of -1.
        loadId = args.getInt("load", loadId)
        // Throws if the member id from the arguments is no longer in stash.frames, for example
        // after the stash has changed.
        member = stash.frames.first { it.memberId == args.getInt("member") }
        fraction = args.getDouble("fraction")
        value = args.getDouble("value", value)
        positive = args.getBoolean("positive", positive)
        val builder = MaterialAlertDialogBuilder(requireContext())
        val binding = ConstraintBinding.inflate(requireActivity().layoutInflater, null, false)

        if (loadId == -1) builder.setTitle(getString(StringIds.addLoadTitle))
        else builder.setTitle(getString(StringIds.editLoadTitle))
        if (loadId == -1) {
            // A new load starts at 10 display units; value stores the same amount in the base
            // unit.
            value = 10 * UnitFormat.fromMomentUnit(1.0)
            binding.txtLoad.setText("10")
        } else binding.txtLoad.setText(UnitFormat.toMomentUnit(value).toString())

        binding.titleText.text = getString(StringIds.memberTitle, member.label)
        binding.txtLoadLayout.hint = getString(StringIds.loadHint, UnitFormat.forceLengthUnit)
        binding.switchDirection.isChecked = positive
        bindNumberButton(activity as AppCompatActivity, binding.btnCalcLoad, binding.txtLoad)
        binding.txtDist.setText(UnitFormat.fourDecimalFormat.format(UnitFormat.toLengthUnit(fraction * member.length)))
        binding.txtDistLayout.hint = getString(StringIds.distanceHint, UnitFormat.lengthUnit)
        // The seek bar shows the fraction as a percentage, so 0.256 becomes 26.
        binding.seekDist.progress = (fraction * 100).roundToInt()
        // The switch starts off, so txtDist shows a length rather than a fraction.
        binding.switchDist.isChecked = false

        // Limits typed distances to between 0 and the member length, in the display unit.
        binding.txtDist.filters = arrayOf(RangeInputFilter("0", UnitFormat.toLengthUnit(member.length).toString()))
        bindConversionControls(requireActivity() as AppCompatActivity, member.length,
            binding.switchDist, binding.seekDist, binding.txtDist, binding.txtDistLayout, binding.btnCalcDist,
            getString(StringIds.distanceLabel, "(${UnitFormat.lengthUnit})"), getString(StringIds.distanceLabel, ""))

        builder.setView(binding.root)
        // Null listeners here; the real handlers are attached in the show listener below.
        builder.setPositiveButton(StringIds.confirm, null)
        builder.setNegativeButton(StringIds.cancel, null)
        val dialog = builder.create()

        dialog.setOnShowListener {
            bindButtons(dialog, binding, this, it)
        }

        return dialog
    }
}
