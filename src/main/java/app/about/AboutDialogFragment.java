/*
 * Builds a Material alert dialog that shows an inflated info card with a formatted version line, a
 * formatted fixed timestamp and a Close button. onCreateDialog creates the dialog, stores it
 * through setAlertDialog, then reads it back through getAlertDialog. The getter therefore succeeds
 * only after onCreateDialog has run.
 */
package app.about;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.binding2.InfoCardBinding;
import app.colors.StringIds;
import kotlin.jvm.internal.Intrinsics;
import app.view.UnitFormat;

public final class AboutDialogFragment extends DialogFragment {
	
	/**
	 * Holds the dialog built in onCreateDialog. It is null until then, and getAlertDialog throws
	 * while it is unset.
	 */
	public AlertDialog alertDialog;
	
	public AboutDialogFragment()
	{
	}
	
	public final AlertDialog getAlertDialog()
	{
		AlertDialog alertDialog = this.alertDialog;
		if (alertDialog != null) {
			return alertDialog;
		}
		// Reached only when no dialog has been stored yet. The Kotlin helper throws
		// UninitializedPropertyAccessException, so the null return below is never reached.
		Intrinsics.throwUninitializedPropertyAccessException("dlg");
		return null;
	}
	
	public final void setAlertDialog(AlertDialog alertDialog)
	{
		Intrinsics.checkNotNullParameter(alertDialog, "<set-?>");
		this.alertDialog = alertDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		FragmentActivity requireActivity = requireActivity();
		LayoutInflater layoutInflater = requireActivity.getLayoutInflater();
		Intrinsics.checkNotNullExpressionValue(layoutInflater, "getLayoutInflater(...)");
		// Inflated with no parent and without attaching, because the builder takes the card's root
		// view through setView instead.
		InfoCardBinding binding = InfoCardBinding.inflate(layoutInflater, null, false);
		Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
		// The fixed version string is substituted into the StringIds.versionFormat resource.
		binding.secondText.setText(getString(StringIds.versionFormat, "3.0.1"));
		// A fixed long timestamp goes through UnitFormat's shared instance to produce the
		// displayed date text.
		binding.firstText.setText(UnitFormat.instance.formatDate(1761745833847L));
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
		builder.setView(binding.getRoot());
		// With a null listener the button only dismisses the dialog.
		builder.setNegativeButton("Close", null);
		AlertDialog created = builder.create();
		Intrinsics.checkNotNullExpressionValue(created, "create(...)");
		setAlertDialog(created);
		return getAlertDialog();
	}
}
