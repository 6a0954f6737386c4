/*
 * Wraps one inflated scroll view screen with six buttons, two check boxes, two seek bars, two
 * switches, seven text views and four input pairs. inflate builds the tree from
 * LayoutIds.scrollViewLayout and passes it to bind. bind looks up twenty-nine children in a fixed
 * order, throws on the first one absent, and otherwise passes all of them to the private
 * constructor. Several fields take views from ids of a different name. The getters at the end
 * regroup fields into a start and an end distance, each with input, switch, seek bar and button,
 * plus a start and an end load, each with input and button.
 */
package app.binding;

import app.colors.LayoutIds;
import app.colors.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the scroll view layout.
 */
public final class ScrollViewBinding {
    /**
     * The root is a ScrollView rather than a ConstraintLayout; bind casts the passed view to this
     * type, and getRoot returns it.
     */
    @NonNull
    private final ScrollView root;

    @NonNull
    public final CheckBox firstCheckBox;

    @NonNull
    public final CheckBox secondCheckBox;

    /**
     * Bound from ViewIds.titleText; this layout has no field named titleText.
     */
    @NonNull
    public final TextView labelText;

    /**
     * Bound from ViewIds.titleInput, while nameLayout comes from ViewIds.nameLayout;
     * getTxtStartDist returns this input.
     */
    @NonNull
    public final TextInputEditText nameInput;

    @NonNull
    public final TextInputLayout nameLayout;

    /**
     * Bound from ViewIds.descriptionInput, and emailLayout below from ViewIds.descriptionLayout;
     * getTxtEndDist and getTxtEndDistLayout return them.
     */
    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputEditText extraInput;

    @NonNull
    public final TextInputLayout extraLayout;

    /**
     * The backButton and nextButton fields hold the views under ViewIds.previousButton and
     * ViewIds.forwardButton, and are returned by getBtnCalcStartDist and getBtnCalcEndDist.
     */
    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton nextButton;

    @NonNull
    public final ImageButton refreshButton;

    @NonNull
    public final ImageButton stopButton;

    @NonNull
    public final ImageButton homeButton;

    /**
     * Bound from ViewIds.moreButton.
     */
    @NonNull
    public final ImageButton menuButton;

    /**
     * volumeSeekBar serves the start distance (getSeekDist) and brightnessSeekBar the end distance
     * (getSeekEndDist).
     */
    @NonNull
    public final SeekBar volumeSeekBar;

    @NonNull
    public final SeekBar brightnessSeekBar;

    /**
     * wifiSwitch serves the start distance (getSwitchDist) and bluetoothSwitch the end
     * (getSwitchEndLocation).
     */
    @NonNull
    public final MaterialSwitch wifiSwitch;

    @NonNull
    public final MaterialSwitch bluetoothSwitch;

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
    public final TextView footerText;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final TextInputEditText confirmInput;

    @NonNull
    public final TextInputLayout confirmLayout;

    /**
     * Private, so instances come only from bind. Parameters are matched by position from that
     * call. Four pairs are listed layout first and the extra pair input first, so mixing up those
     * two orders fails to compile, but swapping two TextViews, seek bars or switches would compile
     * and bind the wrong views.
     */
    private ScrollViewBinding(@NonNull ScrollView rootView, @NonNull ImageButton backButton,
            @NonNull ImageButton nextButton, @NonNull ImageButton refreshButton,
            @NonNull ImageButton stopButton, @NonNull ImageButton homeButton,
            @NonNull ImageButton menuButton, @NonNull CheckBox firstCheckBox,
            @NonNull CheckBox secondCheckBox, @NonNull TextView labelText,
            @NonNull SeekBar volumeSeekBar, @NonNull SeekBar brightnessSeekBar,
            @NonNull MaterialSwitch wifiSwitch, @NonNull MaterialSwitch bluetoothSwitch,
            @NonNull TextView summaryText, @NonNull TextView subtitleText,
            @NonNull TextView valueText, @NonNull TextView hintText,
            @NonNull TextView captionText, @NonNull TextView footerText,
            @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText nameInput,
            @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText emailInput,
            @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText passwordInput,
            @NonNull TextInputLayout confirmLayout, @NonNull TextInputEditText confirmInput,
            @NonNull TextInputEditText extraInput, @NonNull TextInputLayout extraLayout) {
        this.root = rootView;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.refreshButton = refreshButton;
        this.stopButton = stopButton;
        this.homeButton = homeButton;
        this.menuButton = menuButton;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.labelText = labelText;
        this.volumeSeekBar = volumeSeekBar;
        this.brightnessSeekBar = brightnessSeekBar;
        this.wifiSwitch = wifiSwitch;
        this.bluetoothSwitch = bluetoothSwitch;
        this.summaryText = summaryText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.captionText = captionText;
        this.footerText = footerText;
        this.nameLayout = nameLayout;
        this.nameInput = nameInput;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
        this.confirmLayout = confirmLayout;
        this.confirmInput = confirmInput;
        this.extraInput = extraInput;
        this.extraLayout = extraLayout;
    }

    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static ScrollViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses the parent only for layout params here; addView below attaches the
        // root, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(LayoutIds.scrollViewLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollViewBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so the error below can name the missing view.
        int id;
        // A failed lookup breaks out of this block with id still holding the id that was not
        // found. The remaining lookups and the return are skipped, so only the first absent view
        // in this order is reported.
        missingId: {
            // The first lookup is ViewIds.previousButton, not ViewIds.backButton, so a layout
            // lacking it fails here before any other view is checked.
            id = ViewIds.previousButton;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.forwardButton;
            ImageButton nextButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = ViewIds.refreshButton;
            ImageButton refreshButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) {
                break missingId;
            }

            id = ViewIds.stopButton;
            ImageButton stopButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (stopButton == null) {
                break missingId;
            }

            id = ViewIds.homeButton;
            ImageButton homeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (homeButton == null) {
                break missingId;
            }

            // Stored in menuButton, so no field is named after ViewIds.moreButton.
            id = ViewIds.moreButton;
            ImageButton menuButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = ViewIds.firstCheckBox;
            CheckBox firstCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (firstCheckBox == null) {
                break missingId;
            }

            id = ViewIds.secondCheckBox;
            CheckBox secondCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (secondCheckBox == null) {
                break missingId;
            }

            // This TextView becomes labelText; the six TextViews below keep fields named after
            // their ids.
            id = ViewIds.titleText;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.volumeSeekBar;
            SeekBar volumeSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (volumeSeekBar == null) {
                break missingId;
            }

            id = ViewIds.brightnessSeekBar;
            SeekBar brightnessSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (brightnessSeekBar == null) {
                break missingId;
            }

            id = ViewIds.wifiSwitch;
            MaterialSwitch wifiSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
            if (wifiSwitch == null) {
                break missingId;
            }

            id = ViewIds.bluetoothSwitch;
            MaterialSwitch bluetoothSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
            if (bluetoothSwitch == null) {
                break missingId;
            }

            id = ViewIds.summaryText;
            TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.valueText;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.hintText;
            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.captionText;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // From here each layout is looked up before its input, except the extra pair at the
            // end. The order only decides which id is reported when several are absent.
            id = ViewIds.nameLayout;
            TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            // The start-distance input is the view under ViewIds.titleInput, placed in nameInput.
            id = ViewIds.titleInput;
            TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = ViewIds.descriptionLayout;
            TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = ViewIds.descriptionInput;
            TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = ViewIds.passwordLayout;
            TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = ViewIds.passwordInput;
            TextInputEditText passwordInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = ViewIds.confirmLayout;
            TextInputLayout confirmLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (confirmLayout == null) {
                break missingId;
            }

            id = ViewIds.confirmInput;
            TextInputEditText confirmInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (confirmInput == null) {
                break missingId;
            }

            // The extra input feeds getTxtStartLoad, and confirmInput above feeds getTxtEndLoad.
            id = ViewIds.extraInput;
            TextInputEditText extraInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (extraInput == null) {
                break missingId;
            }

            id = ViewIds.extraLayout;
            TextInputLayout extraLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (extraLayout == null) {
                break missingId;
            }

            // Reached only when all twenty-nine lookups succeeded. The cast throws
            // ClassCastException unless the root view is a ScrollView.
            return new ScrollViewBinding((ScrollView) rootView, backButton, nextButton,
                    refreshButton, stopButton, homeButton, menuButton, firstCheckBox,
                    secondCheckBox, labelText, volumeSeekBar, brightnessSeekBar, wifiSwitch,
                    bluetoothSwitch, summaryText, subtitleText, valueText, hintText, captionText,
                    footerText, nameLayout, nameInput, emailLayout, emailInput, passwordLayout,
                    passwordInput, confirmLayout, confirmInput, extraInput, extraLayout);
        }
        // getResourceName expands the failing id into its package:type/entry name so the message
        // identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The names DistanceLoadDialog reads. The layout puts the extra input under the start-load hint
     * and the confirm input under the end-load hint, and the password input (the angle) in the
     * confirm layout.
     */
    @NonNull
    public TextInputEditText getTxtStartDist() {
        // Returns nameInput, the view under ViewIds.titleInput.
        return nameInput;
    }

    /**
     * Returns nameLayout, the view under ViewIds.nameLayout.
     */
    @NonNull
    public TextInputLayout getTxtDistLayout() {
        return nameLayout;
    }

    /**
     * Returns wifiSwitch, the switch for the start distance.
     */
    @NonNull
    public MaterialSwitch getSwitchDist() {
        return wifiSwitch;
    }

    /**
     * Returns volumeSeekBar, the seek bar for the start distance.
     */
    @NonNull
    public SeekBar getSeekDist() {
        return volumeSeekBar;
    }

    /**
     * Returns backButton, the view under ViewIds.previousButton.
     */
    @NonNull
    public ImageButton getBtnCalcStartDist() {
        return backButton;
    }

    /**
     * Returns emailInput, the view under ViewIds.descriptionInput.
     */
    @NonNull
    public TextInputEditText getTxtEndDist() {
        return emailInput;
    }

    /**
     * Returns emailLayout, the view under ViewIds.descriptionLayout.
     */
    @NonNull
    public TextInputLayout getTxtEndDistLayout() {
        return emailLayout;
    }

    /**
     * Returns bluetoothSwitch, the switch for the end distance.
     */
    @NonNull
    public MaterialSwitch getSwitchEndLocation() {
        return bluetoothSwitch;
    }

    /**
     * Returns brightnessSeekBar, so the start and end distances use two different seek bars.
     */
    @NonNull
    public SeekBar getSeekEndDist() {
        return brightnessSeekBar;
    }

    /**
     * Returns nextButton, the view under ViewIds.forwardButton.
     */
    @NonNull
    public ImageButton getBtnCalcEndDist() {
        return nextButton;
    }

    /**
     * Returns extraInput, the view under ViewIds.extraInput.
     */
    @NonNull
    public TextInputEditText getTxtStartLoad() {
        return extraInput;
    }

    /**
     * Returns refreshButton, the button paired with the start load.
     */
    @NonNull
    public ImageButton getBtnCalcStartLoad() {
        return refreshButton;
    }

    /**
     * Returns confirmInput, the view under ViewIds.confirmInput.
     */
    @NonNull
    public TextInputEditText getTxtEndLoad() {
        return confirmInput;
    }

    /**
     * Returns stopButton, the button paired with the end load.
     */
    @NonNull
    public ImageButton getBtnCalcEndLoad() {
        return stopButton;
    }
}
