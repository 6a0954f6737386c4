/*
 * Shows an X/Y form for adding a node or moving an existing one, and applies the entry as one
 * undoable action. The id comes from the arguments forPoint sets, with -1 meaning add. In edit
 * mode the fields open on the node's position in display length units. The OK handler is attached
 * once the dialog is shown, so the dialog closes only after it runs. It converts both fields back
 * to internal units and executes MoveFixedPointAction or AddNodeAction on the shared undo stack.
 */
package app.calc.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.colors.LayoutIds
import app.colors.StringIds
import app.colors.UiHelper
import app.colors.ViewIds
import colors.parseDoubleLocale
import app.undo.AddNodeAction
import app.undo.MoveFixedPointAction
import app.undo.UndoAction
import app.view.UnitFormat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import geometry.Point2D

class PointDialog() : DialogFragment() {

    var pointId = -1
    lateinit var txtX: TextInputEditText
    lateinit var txtY: TextInputEditText
    lateinit var btnCalcX: ImageButton
    lateinit var btnCalcY: ImageButton

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A dialog created without arguments opens in add mode.
        pointId = arguments?.getInt("point") ?: -1
        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())

        val contentView = requireActivity().layoutInflater.inflate(LayoutIds.pointDialog, null)
        txtX = contentView.findViewById(ViewIds.txtX)
        txtY = contentView.findViewById(ViewIds.txtY)
        btnCalcX = contentView.findViewById(ViewIds.btnCalcX)
        btnCalcY = contentView.findViewById(ViewIds.btnCalcY)
        UiHelper.bindNumberButton(activity as AppCompatActivity, btnCalcX, txtX)
        UiHelper.bindNumberButton(activity as AppCompatActivity, btnCalcY, txtY)

        if (pointId != -1)
        {
            // !! throws if the id no longer names a node in the stash.
            val previousPoint = UiHelper.stash.findNode(pointId)!!.position
            txtX.setText(UnitFormat.instance.toLengthUnit(previousPoint.xComponent).toString())
            txtY.setText(UnitFormat.instance.toLengthUnit(UiHelper.stash.findNode(pointId)!!.position.yComponent).toString())
        }

        alertDialogBuilder.setView(contentView)
        alertDialogBuilder.setTitle(
            if (pointId == -1) StringIds.addNode
            else StringIds.editNode
        )
        alertDialogBuilder.setPositiveButton(
            if (pointId == -1) StringIds.add else StringIds.ok,
            null
        )

        alertDialogBuilder.setNegativeButton(StringIds.cancel, null)

        val alertDialog = alertDialogBuilder.create()

        // The buttons exist only after show, and replacing the OK listener here keeps a tap from
        // dismissing the dialog before the action runs.
        alertDialog.setOnShowListener { di ->
            val buttonOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val buttonCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)

            buttonCancel.setOnClickListener {
                alertDialog.dismiss()
            }

            buttonOk.setOnClickListener {

                // Both coordinates are typed in display length units and stored in internal units.
                val x = UnitFormat.instance.fromLengthUnit(txtX.text.toString().parseDoubleLocale())
                val y = UnitFormat.instance.fromLengthUnit( txtY.text.toString().parseDoubleLocale())
                var action: UndoAction

                // The choice rests on the lookup rather than on pointId. Whenever findNode returns
                // null, OK creates a new node at (x, y) instead of moving one.
                val node = UiHelper.stash.findNode(pointId)
                if (node != null)
                    action = MoveFixedPointAction(node, x, y)
                else
                    action = AddNodeAction(Point2D(x, y))

                UiHelper.stash.undoStack.execute(action)
                alertDialog.dismiss()
            }
        }
        return alertDialog
    }

    companion object Factory {
        // The id goes in the arguments, which outlive a recreation of the activity.
        fun forPoint(id: Int): PointDialog {
            val fragment = PointDialog()
            fragment.arguments = bundleOf("point" to id)
            return fragment
        }
    }
}
