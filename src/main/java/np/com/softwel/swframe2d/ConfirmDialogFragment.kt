/*
 * Shows an alert with a title, a message and one button; newInstance builds it and onCreateDialog
 * renders it. The three strings go into the argument bundle under fixed keys that onCreateDialog
 * reads back, so both places must use the same keys.
 */
package np.com.softwel.swframe2d

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A message dialog with a title and one button that closes it. The texts travel in the arguments,
 * so the dialog survives being recreated.
 */
class ConfirmDialogFragment : DialogFragment() {

    companion object Factory {
        fun newInstance(title: String, message: String, button: String): ConfirmDialogFragment {
            val fragment = ConfirmDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putString("button", button)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when the fragment was made without newInstance, since only
        // newInstance sets the arguments.
        val args = requireArguments()
        // The positive button gets a null listener, so tapping it only dismisses the dialog.
        return MaterialAlertDialogBuilder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("button"), null)
                .create()
    }
}
