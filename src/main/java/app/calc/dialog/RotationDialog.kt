/*
 * Edits the prescribed displacement and rotation of the support at one node. The node id comes
 * from the arguments forNode sets. onCreateDialog looks up the support, fills the three fields and
 * enables only those that fit the support kind. The OK handler is attached once the dialog is
 * shown. It reads all three fields, converts the two displacements to internal units and runs one
 * MoveNodeAction on the shared undo stack before dismissing.
 */
package app.calc.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.binding.ConstraintFormBinding
import app.colors.StringIds
import app.colors.UiHelper
import colors.parseDoubleLocale
import app.structure.FixedSupport
import app.structure.HingeSupport
import app.structure.Node
import app.structure.RollerSupport
import app.undo.MoveNodeAction
import app.view.UnitFormat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RotationDialog : DialogFragment() {

    /**
     * Node id used to look up the support, read from the arguments forNode sets.
     */
    var nodeId: Int = 0

    lateinit var vi: ConstraintFormBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        alertDialogBuilder.setTitle(StringIds.supportDisplacement)

        // requireArguments throws when the dialog was built without the arguments forNode sets.
        nodeId = requireArguments().getInt("node")
        vi = ConstraintFormBinding.inflate(requireActivity().layoutInflater, null, false)

        UiHelper.bindNumberButton(activity as AppCompatActivity, vi.btnCalcDispX, vi.txtDispX)
        UiHelper.bindNumberButton(activity as AppCompatActivity, vi.btnCalcDispY, vi.txtDispY)
        UiHelper.bindNumberButton(activity as AppCompatActivity, vi.btnCalcRot, vi.txtRot)

        // !! throws if no support is found for this node id.
        val support = UiHelper.stash.findSupport(nodeId)!!

        vi.txtDispX.setText(UnitFormat.instance.toDisplacementUnit(support.dx).toString())
        vi.txtDispY.setText(UnitFormat.instance.toDisplacementUnit(support.dy).toString())
        // Rotation is shown and read back without unit conversion, unlike the two displacements.
        vi.txtRot.setText(support.rotation.toString())

        vi.inputLayout1.hint = getString(
            StringIds.displacementX,
            UnitFormat.instance.displacementUnit
        )

        vi.inputLayout2.hint = getString(
            StringIds.displacementY,
            UnitFormat.instance.displacementUnit
        )

        // A disabled field still keeps its prefilled value. OK reads all three fields, so a
        // component that cannot be edited passes the support's current value back unchanged.
        when (support)
        {
            is FixedSupport -> {
                vi.txtDispX.isEnabled = true
                vi.txtDispY.isEnabled = true
                vi.txtRot.isEnabled = true
            }
            is HingeSupport -> {
                vi.txtDispX.isEnabled = true
                vi.txtDispY.isEnabled = true
                vi.txtRot.isEnabled = false
            }
            is RollerSupport -> {
                // Only axis-aligned roller angles enable a field: 0 or 180 enables X, 90 or 270
                // enables Y, and any other angle, such as 45, leaves both disabled. The
                // comparisons are exact, so 90.0001 enables neither.
                vi.txtDispX.isEnabled = support.angle == 0.0 || support.angle == 180.0
                vi.txtDispY.isEnabled = support.angle == 90.0 || support.angle == 270.0
                vi.txtRot.isEnabled = false
            }
        }

        alertDialogBuilder.setView(vi.root)
        alertDialogBuilder.setPositiveButton(StringIds.ok, null)
        alertDialogBuilder.setNegativeButton(StringIds.cancel, null)
        val alertDialog = alertDialogBuilder.create()

        // Setting the OK listener after show replaces the builder's auto-dismiss, so the dialog
        // closes only once the action has been executed.
        alertDialog.setOnShowListener {
            val buttonOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val buttonCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)

            buttonOk.setOnClickListener {

                val xTranslation = UnitFormat.instance.fromDisplacementUnit(vi.txtDispX.text.toString().parseDoubleLocale())
                val yTranslation = UnitFormat.instance.fromDisplacementUnit( vi.txtDispY.text.toString().parseDoubleLocale())
                val rotation = vi.txtRot.text.toString().parseDoubleLocale()
                // The action targets the support's own node, the one looked up through nodeId.
                val action = MoveNodeAction(support.node, xTranslation, yTranslation, rotation)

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
        /**
         * The dialog stores only the node id, in the arguments, which outlive a recreation of the
         * activity; the support is resolved again when the dialog is created.
         */
        fun forNode(node: Node): RotationDialog {
            val fragment = RotationDialog()
            fragment.arguments = bundleOf("node" to node.id)
            return fragment
        }
    }
}
