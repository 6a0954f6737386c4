/*
 * Shows a dialog for a position along a frame member, either as an absolute length in the display
 * unit or, with the unit switch on, as a fraction 0–1 of the member length. The text field, the
 * seek bar (progress read as a percentage) and the switch keep each other in step. A keypad button
 * opens AnglePickerDialog, whose DistanceCalcListener writes back into the same views. On OK the
 * text becomes a fraction and either moves the hinge with hingeId through SetHingeValueAction or,
 * when hingeId is -1, adds a point through AddPointAction, both on the shared undo stack. Member,
 * starting fraction and hinge id come from the factory or setters and are saved in
 * onSaveInstanceState for recreation.
 */
package app.calc.dialog;

import app.colors.LayoutIds;
import app.colors.UiHelper;
import app.colors.ViewIds;
import app.colors.StringIds;
import app.filter.RangeInputFilter;
import app.structure.FrameMember;
import app.undo.AddPointAction;
import app.undo.SetHingeValueAction;
import app.structure.InternalHinge;
import app.view.UnitFormat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class DistanceDialogFragment extends DialogFragment {
    public static final DistanceDialogFactory FACTORY = new DistanceDialogFactory(null);

    public TextInputEditText distanceInput;
    public TextInputLayout distanceLayout;
    public TextView elementLabel;
    public ImageButton calcButton;
    public SeekBar seekbar;
    public MaterialSwitch unitSwitch;
    /**
     * Must be set before onCreateDialog; getMember throws otherwise, and every conversion between
     * absolute and relative divides by its length.
     */
    public FrameMember member;

    /**
     * Starting position as a fraction of the member length, e.g. 0.25 on a member of length 8
     * shows 2 internal units and seek progress 25.
     */
    private double initialValue;
    /**
     * -1 means no hinge is being edited, and OK then adds a new point instead.
     */
    private int hingeId = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Rebuilt after a recreation of the activity, the fragment has none of the values its
        // setters gave; they are read back from what onSaveInstanceState kept.
        if (savedInstanceState != null) {
            // Each frame is compared with the saved id; if none matches, member stays unset and
            // getMember throws when the label is filled below.
            for (FrameMember frame : UiHelper.getStash().getFrames()) {
                if (frame.getMemberId() == savedInstanceState.getInt("member")) setMember(frame);
            }
            setInitialValue(savedInstanceState.getDouble("initialValue"));
            // The hinge id was saved under the key "memberId", so the read here must use that same
            // key.
            setHingeId(savedInstanceState.getInt("memberId"));
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(getString(StringIds.distanceDialogTitle));
        View view = requireActivity().getLayoutInflater().inflate(LayoutIds.dialogDistance, null, false);

        View viewById = view.findViewById(ViewIds.lblElement);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(...)");
        setElementLabel((TextView) viewById);

        View viewById2 = view.findViewById(ViewIds.txtDist);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(...)");
        setDistanceInput((TextInputEditText) viewById2);

        View viewById3 = view.findViewById(ViewIds.txtDistLayout);
        Intrinsics.checkNotNullExpressionValue(viewById3, "findViewById(...)");
        setDistanceLayout((TextInputLayout) viewById3);

        View viewById4 = view.findViewById(ViewIds.unitSwitch);
        Intrinsics.checkNotNullExpressionValue(viewById4, "findViewById(...)");
        setUnitSwitch((MaterialSwitch) viewById4);

        View viewById5 = view.findViewById(ViewIds.seekbar);
        Intrinsics.checkNotNullExpressionValue(viewById5, "findViewById(...)");
        setSeekbar((SeekBar) viewById5);

        View viewById6 = view.findViewById(ViewIds.btnCalc);
        Intrinsics.checkNotNullExpressionValue(viewById6, "findViewById(...)");
        setCalcButton((ImageButton) viewById6);

        getCalcButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DistanceDialogFragment.onCalcClick(DistanceDialogFragment.this, view);
            }
        });

        getUnitSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DistanceDialogFragment.onUnitSwitchChanged(DistanceDialogFragment.this, compoundButton, isChecked);
            }
        });

        getDistanceInput().setOnKeyListener(new View.OnKeyListener() {
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return DistanceDialogFragment.onDistanceKey(DistanceDialogFragment.this, view, keyCode, keyEvent);
            }
        });

        getSeekbar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rewrite the text; setProgress calls from the key handler or
                // keypad listener report fromUser false, so they do not write back into the field
                // they came from.
                if (fromUser) {
                    double distance;
                    if (DistanceDialogFragment.this.getUnitSwitch().isChecked()) {
                        distance = ((double) progress) / 100.0d;
                    } else {
                        // e.g. progress 40 on a member of length 5 gives 2 internal units, which
                        // is then converted to the display unit.
                        distance = UnitFormat.instance.toLengthUnit(((((double) progress) / 100.0d) * DistanceDialogFragment.this.getMember().getLength()));
                    }
                    DistanceDialogFragment.this.getDistanceInput().setText(UnitFormat.instance.getFourDecimalFormat().format(distance));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        getElementLabel().setText(getString(StringIds.elementLabel, getMember().getLabel()));

        UnitFormat unitFormat = UnitFormat.instance;
        // The field always opens in absolute mode: the starting fraction times the member length,
        // converted to the display unit and formatted to four decimals.
        getDistanceInput().setText(unitFormat.getFourDecimalFormat().format(unitFormat.toLengthUnit(this.initialValue * getMember().getLength())));
        getDistanceLayout().setHint(getString(StringIds.distanceHint, unitFormat.getLengthUnit()));
        getSeekbar().setProgress(MathKt.roundToInt(this.initialValue * 100));
        // The text and filter set here are the absolute ones, so the switch is forced off to match
        // them.
        getUnitSwitch().setChecked(false);

        // Typed input is bounded from 0 to the member length in the display unit;
        // onUnitSwitchChanged swaps this for a 0–1 range when relative mode is chosen.
        getDistanceInput().setFilters(new InputFilter[]{
                new RangeInputFilter("0", String.valueOf(unitFormat.toLengthUnit(getMember().getLength())))
        });

        builder.setView(view);
        // The buttons get no listeners here; onDialogShown installs its own, so a click only
        // dismisses when a handler asks for it.
        builder.setPositiveButton(StringIds.ok, null);
        builder.setNegativeButton(StringIds.cancel, null);

        AlertDialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");

        // Dialog buttons exist only once the dialog is shown, so their click handlers are attached
        // from the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public final void onShow(DialogInterface dialogInterface) {
                DistanceDialogFragment.onDialogShown(dialog, DistanceDialogFragment.this, dialogInterface);
            }
        });
        return dialog;
    }

    /**
     * The picker is shown through the activity's fragment manager with an empty tag; its listener
     * keeps this fragment and writes straight into its views.
     */
    private static final void onCalcClick(DistanceDialogFragment fragment, View view) {
        AnglePickerDialog dialog = new AnglePickerDialog();
        dialog.setKeypadListener(new DistanceCalcListener(fragment));
        dialog.show(fragment.requireActivity().getSupportFragmentManager(), "");
    }

    private static final void onUnitSwitchChanged(DistanceDialogFragment fragment, CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        if (fragment.getUnitSwitch().isChecked()) {
            // Switching to relative (0-1)
            UnitFormat unitFormat = UnitFormat.instance;
            // e.g. text 3 on a member of length 6, with identity conversion, becomes 0.5.
            double relative = unitFormat.fromLengthUnit(UiHelper.parseDoubleLocale(String.valueOf(fragment.getDistanceInput().getText()))) / fragment.getMember().getLength();
            fragment.getDistanceLayout().setHint(fragment.getString(StringIds.relativeDistanceHint));
            fragment.getDistanceInput().setText(unitFormat.getFourDecimalFormat().format(relative));
            // The relative text is written while the absolute filter is still installed, and only
            // then is the 0–1 filter put in its place.
            fragment.getDistanceInput().setFilters(new InputFilter[]{new RangeInputFilter("0", "1")});
        } else {
            // Switching to absolute
            double baseLength = UiHelper.parseDoubleLocale(String.valueOf(fragment.getDistanceInput().getText())) * fragment.getMember().getLength();
            fragment.getDistanceLayout().setHint(fragment.getString(StringIds.distanceHint, UnitFormat.instance.getLengthUnit()));
            // TextView runs its input filters on setText as well, so the absolute range is
            // installed before the absolute value is written; otherwise a value over 1 would still
            // be checked against the 0–1 range.
            fragment.getDistanceInput().setFilters(new InputFilter[]{
                    new RangeInputFilter("0", String.valueOf(UnitFormat.instance.toLengthUnit(fragment.getMember().getLength())))
            });
            fragment.getDistanceInput().setText(UnitFormat.instance.getFourDecimalFormat().format(UnitFormat.instance.toLengthUnit(baseLength)));
        }
    }

    private static final boolean onDistanceKey(DistanceDialogFragment fragment, View view, int keyCode, KeyEvent keyEvent) {
        // Empty text leaves the seek bar where it is; other text is read as OK reads it, in the
        // locale's format too. Returning false lets the key event still reach the text field.
        String text = String.valueOf(fragment.getDistanceInput().getText());
        Double parsed = text.isEmpty() ? null : UiHelper.parseDoubleLocale(text);
        if (parsed != null) {
            double relative = fragment.getUnitSwitch().isChecked() ? parsed : UnitFormat.instance.fromLengthUnit(parsed) / fragment.getMember().getLength();
            fragment.getSeekbar().setProgress(MathKt.roundToInt(relative * 100));
        }
        return false;
    }

    private static final void onDialogShown(AlertDialog dialog, DistanceDialogFragment fragment, DialogInterface dialogInterface) {
        View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Cancel needs its own dismiss call because the builder gave it no listener.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> onCancelClick(dialog, v));
        button.setOnClickListener(v -> onOkClick(fragment, dialog, v));
    }

    private static final void onCancelClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onOkClick(DistanceDialogFragment fragment, AlertDialog dialog, View view) {
        // The stored value is always a fraction of the member length: taken as typed in relative
        // mode, otherwise converted from the display unit and divided by the length, e.g. 2.5 on a
        // length of 5 gives 0.5.
        double value = fragment.getUnitSwitch().isChecked()
                ? UiHelper.parseDoubleLocale(String.valueOf(fragment.getDistanceInput().getText()))
                : UnitFormat.instance.fromLengthUnit(UiHelper.parseDoubleLocale(String.valueOf(fragment.getDistanceInput().getText()))) / fragment.getMember().getLength();

        if (fragment.hingeId != -1) {
            ArrayList<?> elements = UiHelper.getStash().getHinges();
            InternalHinge hinge = null;
            // Linear search by id; a missing hinge throws NoSuchElementException rather than
            // falling back to adding a point.
            for (int i = 0; i < elements.size(); i++) {
                InternalHinge candidate = (InternalHinge) elements.get(i);
                if (candidate.getHingeId() == fragment.hingeId) {
                    hinge = candidate;
                    break;
                }
            }
            if (hinge == null) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            
            // An unchanged distance pushes no action, so the undo stack gains no empty step; the
            // comparison is exact on doubles.
            if (hinge.getDistance() != value) {
                SetHingeValueAction action = new SetHingeValueAction(hinge, value);
                UiHelper.getStash().getUndoStack().execute(action);
            }
        } else {
            AddPointAction action = new AddPointAction(fragment.getMember(), value);
            UiHelper.getStash().getUndoStack().execute(action);
        }
        // Reached only after the action has run; an exception above leaves the dialog open.
        dialog.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getMember throws here if the member was never set; these keys must match the reads at
        // the top of onCreateDialog.
        outState.putInt("member", getMember().getMemberId());
        outState.putDouble("initialValue", initialValue);
        outState.putInt("memberId", hingeId);
    }

    public final void setMember(FrameMember value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        member = value;
    }

    public final void setInitialValue(final double value) {
        initialValue = value;
    }

    public final void setHingeId(final int value) {
        hingeId = value;
    }

    public final void setCalcButton(ImageButton imageButton) {
        Intrinsics.checkNotNullParameter(imageButton, "<set-?>");
        this.calcButton = imageButton;
    }

    public final void setDistanceInput(TextInputEditText textInputEditText) {
        Intrinsics.checkNotNullParameter(textInputEditText, "<set-?>");
        this.distanceInput = textInputEditText;
    }

    public final void setElementLabel(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.elementLabel = textView;
    }

    public final void setDistanceLayout(TextInputLayout textInputLayout) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<set-?>");
        this.distanceLayout = textInputLayout;
    }

    public final void setSeekbar(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "<set-?>");
        this.seekbar = seekBar;
    }

    public final void setUnitSwitch(MaterialSwitch materialSwitch) {
        Intrinsics.checkNotNullParameter(materialSwitch, "<set-?>");
        this.unitSwitch = materialSwitch;
    }

    /**
     * Each getter below throws an uninitialized-property exception naming its view when read
     * before onCreateDialog binds that view; the throw ends the call, so the null return is never
     * reached.
     */
    public final TextInputEditText getDistanceInput() {
        TextInputEditText textInputEditText = this.distanceInput;
        if (textInputEditText != null) {
            return textInputEditText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("txtDist");
        return null;
    }

    public final TextInputLayout getDistanceLayout() {
        TextInputLayout textInputLayout = this.distanceLayout;
        if (textInputLayout != null) {
            return textInputLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("txtDistLayout");
        return null;
    }

    public final ImageButton getCalcButton() {
        ImageButton imageButton = this.calcButton;
        if (imageButton != null) {
            return imageButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("btnCalc");
        return null;
    }

    public final SeekBar getSeekbar() {
        SeekBar seekBar = this.seekbar;
        if (seekBar != null) {
            return seekBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("seekbar");
        return null;
    }

    public final MaterialSwitch getUnitSwitch() {
        MaterialSwitch materialSwitch = this.unitSwitch;
        if (materialSwitch != null) {
            return materialSwitch;
        }
        Intrinsics.throwUninitializedPropertyAccessException("switch");
        return null;
    }

    /**
     * Unlike the view getters, the member comes from the factory, a setter or restored state, not
     * from the layout.
     */
    public final FrameMember getMember() {
        FrameMember frameMember = this.member;
        if (frameMember != null) {
            return frameMember;
        }
        Intrinsics.throwUninitializedPropertyAccessException("member");
        return null;
    }

    public final TextView getElementLabel() {
        TextView textView = this.elementLabel;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lblElement");
        return null;
    }

    public static final class DistanceDialogFactory {
        private DistanceDialogFactory() {
        }

        /**
         * Builds a fragment for moving an existing hinge: the member comes from findElement and
         * the starting fraction is the hinge's current distance. The values go into fields rather
         * than arguments, and onSaveInstanceState carries them across recreation.
         */
        public final DistanceDialogFragment create(final InternalHinge h) {
            Intrinsics.checkNotNullParameter(h, "h");
            DistanceDialogFragment fragment = new DistanceDialogFragment();
            fragment.setMember(h.findElement());
            fragment.setInitialValue(h.getDistance());
            fragment.setHingeId(h.getHingeId());
            return fragment;
        }

        public DistanceDialogFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
