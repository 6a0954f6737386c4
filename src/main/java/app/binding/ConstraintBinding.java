/*
 * Wraps one inflated constraint layout screen holding two input pairs, a seek bar, two switches,
 * two buttons and six text views. inflate builds the tree from LayoutIds.constraintLayout and
 * passes it to bind. bind looks up fifteen children in a fixed order, stops and throws on the
 * first one absent, and otherwise passes all of them to the private constructor. Several fields
 * take their views from ids of a different name. The getters at the end expose some fields as a
 * load input, a direction switch and a distance input with its switch, seek bar and button.
 */
package app.binding;

import app.colors.LayoutIds;
import app.colors.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the constraint layout screen.
 */
public final class ConstraintBinding {
    /**
     * Exposed through getRoot; it is the view passed to bind after its cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextInputEditText nameInput;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputLayout emailLayout;

    /**
     * Bound from ViewIds.menuButton, not ViewIds.backButton; getBtnCalcLoad returns it.
     */
    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton nextButton;

    @NonNull
    public final SeekBar volumeSeekBar;

    /**
     * Bound from ViewIds.syncSwitch, while the bluetoothSwitch field below holds the view under
     * ViewIds.wifiSwitch.
     */
    @NonNull
    public final MaterialSwitch wifiSwitch;

    @NonNull
    public final MaterialSwitch bluetoothSwitch;

    /**
     * The five text fields come from ViewIds.noteText, valueText, statusText, captionText and
     * footerText, in field order. So subtitleText holds the valueText view, valueText holds
     * statusText, hintText holds captionText and captionText holds footerText.
     */
    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from bind. Arguments are matched by position from that call;
     * with six TextViews and two MaterialSwitches among them, swapping two of one type would
     * compile and quietly bind the wrong views.
     */
    private ConstraintBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
            @NonNull ImageButton nextButton, @NonNull TextView titleText,
            @NonNull SeekBar volumeSeekBar, @NonNull MaterialSwitch wifiSwitch,
            @NonNull MaterialSwitch bluetoothSwitch, @NonNull TextView summaryText,
            @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull TextView hintText,
            @NonNull TextView captionText, @NonNull TextInputEditText nameInput,
            @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText emailInput,
            @NonNull TextInputLayout emailLayout) {
        this.root = rootView;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.titleText = titleText;
        this.volumeSeekBar = volumeSeekBar;
        this.wifiSwitch = wifiSwitch;
        this.bluetoothSwitch = bluetoothSwitch;
        this.summaryText = summaryText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.captionText = captionText;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here (attachToRoot false); the addView below
        // attaches the root, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(LayoutIds.constraintLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so the error below can name the missing view.
        int id;
        // A failed lookup breaks out of this block, past the return, with id still holding the id
        // that was not found; the remaining lookups are skipped.
        missingId: {
            // This is the first lookup, so a layout without ViewIds.menuButton is reported by that
            // id even if other views are also absent.
            id = ViewIds.menuButton;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.nextButton;
            ImageButton nextButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.volumeSeekBar;
            SeekBar volumeSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (volumeSeekBar == null) {
                break missingId;
            }

            // The first switch looked up is ViewIds.syncSwitch, and it fills the field named
            // wifiSwitch.
            id = ViewIds.syncSwitch;
            MaterialSwitch wifiSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
            if (wifiSwitch == null) {
                break missingId;
            }

            id = ViewIds.wifiSwitch;
            MaterialSwitch bluetoothSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
            if (bluetoothSwitch == null) {
                break missingId;
            }

            id = ViewIds.noteText;
            TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = ViewIds.valueText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.statusText;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.captionText;
            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.nameInput;
            TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = ViewIds.nameLayout;
            TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = ViewIds.emailInput;
            TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = ViewIds.emailLayout;
            TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException
            // if the root view is not a ConstraintLayout.
            return new ConstraintBinding((ConstraintLayout) rootView, backButton, nextButton,
                    titleText, volumeSeekBar, wifiSwitch, bluetoothSwitch, summaryText,
                    subtitleText, valueText, hintText, captionText, nameInput, nameLayout,
                    emailInput, emailLayout);
        }
        // getResourceName expands the failing id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The names LoadDialogFragment reads: the name pair is the moment, the email pair the distance.
     */
    @NonNull
    public TextInputEditText getTxtLoad() {
        // Returns nameInput, the view under ViewIds.nameInput.
        return nameInput;
    }

    /**
     * Returns nameLayout, the layout that wraps the input returned by getTxtLoad.
     */
    @NonNull
    public TextInputLayout getTxtLoadLayout() {
        return nameLayout;
    }

    /**
     * Returns the field backButton, whose view was found under ViewIds.menuButton.
     */
    @NonNull
    public ImageButton getBtnCalcLoad() {
        return backButton;
    }

    /**
     * Returns wifiSwitch, the view under ViewIds.syncSwitch.
     */
    @NonNull
    public MaterialSwitch getSwitchDirection() {
        return wifiSwitch;
    }

    /**
     * Returns emailInput, the view under ViewIds.emailInput.
     */
    @NonNull
    public TextInputEditText getTxtDist() {
        return emailInput;
    }

    /**
     * Returns emailLayout, the layout that wraps the input returned by getTxtDist.
     */
    @NonNull
    public TextInputLayout getTxtDistLayout() {
        return emailLayout;
    }

    /**
     * Returns bluetoothSwitch, the view under ViewIds.wifiSwitch, so getSwitchDirection and
     * getSwitchDist always return two different switches.
     */
    @NonNull
    public MaterialSwitch getSwitchDist() {
        return bluetoothSwitch;
    }

    /**
     * Returns volumeSeekBar, the only seek bar in this binding.
     */
    @NonNull
    public SeekBar getSeekDist() {
        return volumeSeekBar;
    }

    /**
     * Returns nextButton, the view under ViewIds.nextButton.
     */
    @NonNull
    public ImageButton getBtnCalcDist() {
        return nextButton;
    }
}
