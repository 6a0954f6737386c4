/*
 * Shows a dialog for adding or editing a load applied at one node, set by a direction angle and a
 * magnitude. The factories pack the node id into the arguments, along with the id, angle and
 * magnitude of an existing NodeLoad when editing. onCreateDialog reads them into the fields, fills
 * the inflated binding and links the angle dial with the angle text. Confirm parses both inputs,
 * converts the magnitude to internal units, and runs either an add action or an update action on
 * the matching NodeLoad through the stash's undo stack, depending on entryId. AngleListener
 * returns a value from the separate angle picker into the same text and dial.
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
import app.binding.CircularBinding
import app.colors.StringIds
import app.colors.UiHelper
import app.filter.RangeInputFilter
import app.structure.Node
import app.structure.NodeLoad
import app.undo.AddLinkAction
import app.undo.UpdateLinkAction
import app.view.UnitFormat.INSTANCE as UnitFormat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import np.com.avinab.fea.ui.widgets.CircularSeekBar
import kotlin.math.roundToInt

class LoadEditFragment : DialogFragment() {
    /**
     * Id of the node that receives the load, read from the arguments a factory sets.
     */
    var nodeId: Int = -1
    /**
     * -1 means a new load is being added. Otherwise it holds the loadId of the NodeLoad being
     * edited, and the confirm handler uses it to find that entry again.
     */
    var entryId = -1
    /**
     * Degrees. It stays at 90.0 when the arguments carry no angle.
     */
    var angle = 90.0
    /**
     * Replaced before display: a new load gets ten force units in internal units, and an edited
     * load gets its stored value. Confirm reads the text field instead.
     */
    var load = 10.0
    /**
     * Set in onCreateDialog. AngleListener reaches into it, so it must exist before the picker
     * returns a value.
     */
    lateinit var vi: CircularBinding


    companion object Factory {
        // The values go in the arguments, which outlive a recreation of the activity;
        // onCreateDialog reads them back into the fields.
        fun createForNode(node: Node): LoadEditFragment {
            val fragment = LoadEditFragment()
            // Carries only the node id, so entryId stays -1 and confirm adds a new load.
            fragment.arguments = bundleOf("element" to node.id)
            return fragment
        }
        /**
         * Copies the existing load into the arguments so the dialog opens on its values. A
         * non-negative entryId switches confirm to update mode.
         */
        fun createForEntry(nodeLoad: NodeLoad): LoadEditFragment {
            val fragment = LoadEditFragment()
            fragment.arguments = bundleOf("element" to nodeLoad.nodeId, "entry" to nodeLoad.loadId,
                "angle" to nodeLoad.angle, "load" to nodeLoad.load)
            return fragment
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing key leaves the field default in place: -1 for nodeId and entryId, 90.0 for
        // angle and 10.0 for load.
        nodeId = args.getInt("element", nodeId)
        entryId = args.getInt("entry", entryId)
        angle = args.getDouble("angle", angle)
        load = args.getDouble("load", load)
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(StringIds.nodeLoadTitle)
        vi = CircularBinding.inflate(
            requireActivity().layoutInflater, null, false
        )
        UiHelper.bindNumberButton(activity as AppCompatActivity,vi.btnCalcLoad,vi.txtLoad)
        // Opens the angle picker, whose listener holds this fragment and writes back into vi.
        vi.backButton.setOnClickListener {
            val keypadDialog = AnglePickerDialog()
            keypadDialog.setKeypadListener(AngleListener(this))
            keypadDialog.show(requireActivity().supportFragmentManager, "")
        }
        vi.secondLayout.setHint(getString(StringIds.loadHint,UnitFormat.getForceUnit()))
        vi.inputText.setText(angle.toString())
        // A new load starts at ten display force units, stored in converted form. An edited load
        // shows its internal value converted to the current force unit.
        if (entryId == -1) {
            load = 10* UnitFormat.fromForceUnit(1.0)
            vi.txtLoad.setText(10.toString())
        }
        else {
            vi.txtLoad.setText(UnitFormat.toForceUnit(load).toString())
        }
        // Starts the dial at the parsed angle text; for example, "90.0" gives 90.
        vi.circularSeekBar.setLoadAngle(UiHelper.parseFloatLocale(vi.inputText.text.toString()))
        // The title shows the raw node id, which stays -1 if the arguments lacked it.
        vi.titleText.setText(getString(StringIds.nodeText,nodeId.toString()))
        vi.circularSeekBar.setSeekBarChangeListener(object :
            CircularSeekBar.SeekBarChangeListener {
            override fun onProgressChanged(seekBar: CircularSeekBar, progress: Float) {
                // Writes the dial angle rounded to whole degrees, so 179.5 shows as "180". Setting
                // the text fires the watcher below, which moves the dial to that rounded value.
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
                // Moves the dial to each typed angle so it matches the text.
                vi.circularSeekBar.setLoadAngle(UiHelper.parseFloatLocale(vi.inputText.text.toString()))
            }
        })
        builder.setView(vi.root)
        // The buttons get their real handlers in the show listener, set on the buttons directly,
        // so closing happens only through the dismiss calls there.
        builder.setPositiveButton(StringIds.positiveLabel, null)
        builder.setNegativeButton(StringIds.negativeLabel, null)
        val alertDialog = builder.create()
        alertDialog.setOnShowListener {
            val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            val negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            positiveButton.setOnClickListener {
                val angle = UiHelper.parseDoubleLocale(vi.inputText.text.toString())
                val load = UnitFormat.fromForceUnit(UiHelper.parseDoubleLocale(vi.txtLoad.text.toString()))
                // When updating, first throws if no NodeLoad with this loadId is left in the
                // stash.
                if (entryId == -1) {
                    UiHelper.stash.undoStack.execute(AddLinkAction(nodeId, load, angle))
                }
                else
                    UiHelper.stash.undoStack.execute(UpdateLinkAction(UiHelper.stash.nodeLoads.first { it.loadId == entryId },load,angle))
                alertDialog.dismiss()
            }
            negativeButton.setOnClickListener { alertDialog.dismiss() }
        }
        return alertDialog
    }
    class AngleListener(private val fragment: LoadEditFragment):AnglePickerDialog.KeypadListener{
        override fun onValueEntered(angle: Double) {
            var mAngle = angle
            // Shifts by whole turns into 0 to 360, so -30 becomes 330 and 725 becomes 5, while
            // exactly 360 stays as it is.
            while(mAngle<0) mAngle+=360
            while(mAngle>360) mAngle-=360
            fragment.vi.inputText.setText(mAngle.toString())
            fragment.vi.circularSeekBar.setLoadAngle(mAngle.toFloat())
        }
    }
}
