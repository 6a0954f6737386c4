/*
 * Wraps one inflated circular seek bar screen that adds a plain seek bar, a switch, three text
 * views and a third input pair. inflate builds the tree from LayoutIds.circularSwitchLayout and
 * passes it to bind. bind looks up sixteen child views in a fixed order, throws on the first one
 * absent, and otherwise gives them all to the private constructor. The getters at the end give
 * several of those views a second set of names, grouping them into a load input with its button
 * and a distance input with its layout, switch, seek bar and button.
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

import np.com.avinab.fea.ui.widgets.CircularSeekBar;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the circular seek bar layout with a switch.
 */
public final class CircularSwitchBinding {
    /**
     * Exposed only through getRoot; bind casts the passed view to ConstraintLayout, so this is the
     * same object the caller inflated or supplied.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageButton backButton;

    /**
     * Bound from ViewIds.menuButton; getBtnCalcLoad returns this same button.
     */
    @NonNull
    public final ImageButton menuButton;

    /**
     * Bound from ViewIds.nextButton, not from an id of its own name; getBtnCalcDist returns it.
     */
    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final CircularSeekBar circularSeekBar;

    @NonNull
    public final TextInputEditText secondInput;

    @NonNull
    public final TextInputLayout secondLayout;

    @NonNull
    public final TextInputEditText thirdInput;

    @NonNull
    public final TextInputLayout thirdLayout;

    @NonNull
    public final SeekBar volumeSeekBar;

    @NonNull
    public final MaterialSwitch wifiSwitch;

    /**
     * The three text fields are filled from ViewIds.valueText, ViewIds.captionText and
     * ViewIds.footerText, in that order. So summaryText, not valueText, holds the view under
     * ViewIds.valueText, and valueText holds the one under ViewIds.footerText.
     */
    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextInputEditText inputText;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from bind. Arguments are matched by position from that call,
     * and many share a type: four TextViews, three input pairs and two ImageButtons besides
     * backButton. Swapping two of the same type in either place would still compile but store the
     * wrong views.
     */
    private CircularSwitchBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton backButton, @NonNull ImageButton menuButton,
            @NonNull ImageButton closeButton, @NonNull TextView titleText,
            @NonNull CircularSeekBar circularSeekBar, @NonNull SeekBar volumeSeekBar,
            @NonNull MaterialSwitch wifiSwitch, @NonNull TextView summaryText,
            @NonNull TextView subtitleText, @NonNull TextView valueText,
            @NonNull TextInputEditText inputText, @NonNull TextInputLayout inputLayout,
            @NonNull TextInputEditText secondInput, @NonNull TextInputLayout secondLayout,
            @NonNull TextInputEditText thirdInput, @NonNull TextInputLayout thirdLayout) {
        this.root = rootView;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.circularSeekBar = circularSeekBar;
        this.volumeSeekBar = volumeSeekBar;
        this.wifiSwitch = wifiSwitch;
        this.summaryText = summaryText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
        this.secondInput = secondInput;
        this.secondLayout = secondLayout;
        this.thirdInput = thirdInput;
        this.thirdLayout = thirdLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CircularSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can give the root the
        // parent's layout params without adding it. The addView below does the attaching, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(LayoutIds.circularSwitchLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CircularSwitchBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so the error below can name the missing view.
        int id;
        // A failed lookup breaks out of this block with id still set to the id that was not found,
        // skipping the remaining lookups and the return. For example, if both ViewIds.wifiSwitch
        // and ViewIds.mainInput are absent, only the switch is reported, because it is looked up
        // first.
        missingId: {
            id = ViewIds.backButton;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.menuButton;
            ImageButton menuButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            // The view under ViewIds.nextButton is stored in closeButton.
            id = ViewIds.nextButton;
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // This layout's title is found under ViewIds.titleText, while CircularBinding uses
            // ViewIds.headingText for its title.
            id = ViewIds.titleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.circularSeekBar;
            CircularSeekBar circularSeekBar = (CircularSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (circularSeekBar == null) {
                break missingId;
            }

            id = ViewIds.volumeSeekBar;
            SeekBar volumeSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (volumeSeekBar == null) {
                break missingId;
            }

            id = ViewIds.wifiSwitch;
            MaterialSwitch wifiSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
            if (wifiSwitch == null) {
                break missingId;
            }

            id = ViewIds.valueText;
            TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = ViewIds.captionText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.mainInput;
            TextInputEditText inputText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = ViewIds.mainLayout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            // The name pair becomes secondInput and secondLayout, and the email pair below becomes
            // thirdInput and thirdLayout. getTxtDist reads the second pair and getTxtLoad reads
            // the third.
            id = ViewIds.nameInput;
            TextInputEditText secondInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = ViewIds.nameLayout;
            TextInputLayout secondLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = ViewIds.emailInput;
            TextInputEditText thirdInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (thirdInput == null) {
                break missingId;
            }

            id = ViewIds.emailLayout;
            TextInputLayout thirdLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded. The cast throws ClassCastException
            // if the layout's root is not a ConstraintLayout.
            return new CircularSwitchBinding((ConstraintLayout) rootView, backButton, menuButton,
                    closeButton, titleText, circularSeekBar, volumeSeekBar, wifiSwitch, summaryText,
                    subtitleText, valueText, inputText, inputLayout, secondInput, secondLayout,
                    thirdInput, thirdLayout);
        }
        // getResourceName gives the full package:type/entry name of the id that failed, so the
        // exception message identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The names ElementEditFragment reads: the third pair is the load, the second the distance.
     */
    @NonNull
    public TextInputEditText getTxtLoad() {
        // Same object as thirdInput, the view found under ViewIds.emailInput.
        return thirdInput;
    }

    /**
     * Returns menuButton, the view under ViewIds.menuButton.
     */
    @NonNull
    public ImageButton getBtnCalcLoad() {
        return menuButton;
    }

    /**
     * Returns secondInput, the view under ViewIds.nameInput. Together with getTxtDistLayout,
     * getSwitchDist, getSeekDist and getBtnCalcDist, this groups the distance controls from one
     * binding's tree.
     */
    @NonNull
    public TextInputEditText getTxtDist() {
        return secondInput;
    }

    /**
     * Returns secondLayout, the layout under ViewIds.nameLayout that wraps the distance input.
     */
    @NonNull
    public TextInputLayout getTxtDistLayout() {
        return secondLayout;
    }

    /**
     * Returns wifiSwitch, the only switch this binding holds.
     */
    @NonNull
    public MaterialSwitch getSwitchDist() {
        return wifiSwitch;
    }

    /**
     * Returns volumeSeekBar, the plain SeekBar, as opposed to the circularSeekBar field.
     */
    @NonNull
    public SeekBar getSeekDist() {
        return volumeSeekBar;
    }

    /**
     * Returns closeButton, the view under ViewIds.nextButton.
     */
    @NonNull
    public ImageButton getBtnCalcDist() {
        return closeButton;
    }
}
