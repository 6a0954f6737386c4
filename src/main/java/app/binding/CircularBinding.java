/*
 * Wraps one inflated circular seek bar screen so callers reach its views through final fields
 * instead of repeated lookups. inflate builds the view tree from LayoutIds.circularLayout and
 * passes it to bind. bind finds eight child views by id in a fixed order, then either throws on
 * the first one that is absent or hands all eight to the private constructor. So every field of a
 * constructed instance is non-null and tied to that one tree, and the getters at the end return
 * some of the same views under other names.
 */
package app.binding;

import app.colors.LayoutIds;
import app.colors.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import np.com.avinab.fea.ui.widgets.CircularSeekBar;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the circular seek bar layout.
 */
public final class CircularBinding {
    /**
     * Exposed only through getRoot; it is the view that was passed to bind, cast, so it is the
     * same object the caller inflated or supplied.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton nextButton;

    @NonNull
    public final CircularSeekBar circularSeekBar;

    /**
     * Bound from ViewIds.emailInput rather than from an id of its own name; getTxtLoad returns
     * this same object.
     */
    @NonNull
    public final TextInputEditText secondInput;

    @NonNull
    public final TextInputLayout secondLayout;

    @NonNull
    public final TextInputEditText inputText;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so an instance only comes from bind, after every argument has passed its null check
     * there.
     */
    private CircularBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
            @NonNull ImageButton nextButton, @NonNull TextView titleText,
            @NonNull CircularSeekBar circularSeekBar, @NonNull TextInputEditText inputText,
            @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText secondInput,
            @NonNull TextInputLayout secondLayout) {
        this.root = rootView;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.titleText = titleText;
        this.circularSeekBar = circularSeekBar;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
        this.secondInput = secondInput;
        this.secondLayout = secondLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CircularBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater give the root the parent's
        // layout params without adding it yet. The addView below does the attaching, so a call
        // with attachToParent true needs a non-null parent.
        View root = inflater.inflate(LayoutIds.circularLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CircularBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so the error below can name the missing view.
        int id;
        // Any failed lookup breaks out of this block, skipping the return and the remaining
        // lookups, while id still holds the id that was not found. If several views are absent,
        // only the first in this order is reported.
        missingId: {
            id = ViewIds.backButton;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.nextButton;
            ImageButton nextButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            // The titleText field takes its view from ViewIds.headingText.
            id = ViewIds.headingText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.circularSeekBar;
            CircularSeekBar circularSeekBar = (CircularSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (circularSeekBar == null) {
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

            id = ViewIds.emailInput;
            TextInputEditText secondInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = ViewIds.emailLayout;
            TextInputLayout secondLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded. The cast throws ClassCastException if
            // the layout's root is not a ConstraintLayout, even when every child was found.
            return new CircularBinding((ConstraintLayout) rootView, backButton, nextButton,
                    titleText, circularSeekBar, inputText, inputLayout, secondInput, secondLayout);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the absent view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The names LoadEditFragment reads: the second pair is the load.
     */
    @NonNull
    public TextInputEditText getTxtLoad() {
        // Same object as the public secondInput field, the view found under ViewIds.emailInput.
        return secondInput;
    }

    /**
     * Returns nextButton, found under ViewIds.nextButton; no separate button is looked up for this
     * name.
     */
    @NonNull
    public ImageButton getBtnCalcLoad() {
        return nextButton;
    }
}
