/*
 * Holds direct references to the views of one inflated form: three image buttons, three text input
 * fields and three input layouts, all under a ConstraintLayout root. inflate creates the view tree
 * from LayoutIds.layoutI and hands it to bind. bind looks up each child by id in a fixed order and
 * builds the instance only if every lookup succeeds; otherwise it throws, naming the first id it
 * could not find. Callers then read the views through the public final fields or the getters,
 * which return the same objects.
 */
package app.binding;

import app.colors.LayoutIds;
import app.colors.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ConstraintFormBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageButton imageButton1;
    @NonNull
    public final ImageButton imageButton2;
    @NonNull
    public final ImageButton imageButton3;

    @NonNull
    public final TextInputEditText editText1;
    @NonNull
    public final TextInputEditText editText2;
    @NonNull
    public final TextInputEditText editText3;

    @NonNull
    public final TextInputLayout inputLayout1;
    @NonNull
    public final TextInputLayout inputLayout2;
    @NonNull
    public final TextInputLayout inputLayout3;

    /**
     * Private, so instances come only from bind after every view has been found. The parameters
     * are in a different order from the fields, and arguments of the same type are matched only by
     * position, so the call in bind must follow this list exactly.
     */
    private ConstraintFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton imageButton1, @NonNull ImageButton imageButton2,
                                  @NonNull ImageButton imageButton3, @NonNull ConstraintLayout contentLayout, @NonNull TextInputEditText editText1,
                                  @NonNull TextInputLayout inputLayout1, @NonNull TextInputEditText editText2, @NonNull TextInputLayout inputLayout2,
                                  @NonNull TextInputEditText editText3, @NonNull TextInputLayout inputLayout3) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.imageButton1 = imageButton1;
        this.imageButton2 = imageButton2;
        this.imageButton3 = imageButton3;
        this.editText1 = editText1;
        this.inputLayout1 = inputLayout1;
        this.editText2 = editText2;
        this.inputLayout2 = inputLayout2;
        this.editText3 = editText3;
        this.inputLayout3 = inputLayout3;
    }

    @NonNull
    public static ConstraintFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater still uses parent to build the root's layout
        // params without adding the view; adding is done below only when asked.
        View view = inflater.inflate(LayoutIds.layoutI, parent, false);
        // attachToParent set to true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the optional addView, so a layout missing a child throws after the view
        // is already in parent.
        return bind(view);
    }

    @NonNull
    public static ConstraintFormBinding bind(@NonNull View rootView) {
        // Each lookup writes its id here first, so a failed check falls through to the throw with
        // that id; for example, if only the second button is absent, id is still
        // ViewIds.viewUpperF.
        int id;
        id = ViewIds.viewUpperE;
        // findChildViewById is generic, so a view of another class under this id fails with
        // ClassCastException at the assignment rather than at the null check.
        ImageButton imageButton1 = ViewBindings.findChildViewById(rootView, id);
        if (imageButton1 != null) {
            id = ViewIds.viewUpperF;
            ImageButton imageButton2 = ViewBindings.findChildViewById(rootView, id);
            if (imageButton2 != null) {
                id = ViewIds.viewUpperM;
                ImageButton imageButton3 = ViewBindings.findChildViewById(rootView, id);
                if (imageButton3 != null) {
                    // contentLayout is the root itself, taken by cast rather than by lookup; a
                    // root that is not a ConstraintLayout throws ClassCastException here, after
                    // the three buttons were found.
                    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

                    id = ViewIds.viewLowerH1;
                    TextInputEditText editText1 = ViewBindings.findChildViewById(rootView, id);
                    if (editText1 != null) {
                        id = ViewIds.viewLowerI1;
                        TextInputLayout inputLayout1 = ViewBindings.findChildViewById(rootView, id);
                        if (inputLayout1 != null) {
                            id = ViewIds.viewLowerJ1;
                            TextInputEditText editText2 = ViewBindings.findChildViewById(rootView, id);
                            if (editText2 != null) {
                                id = ViewIds.viewLowerK1;
                                TextInputLayout inputLayout2 = ViewBindings.findChildViewById(rootView, id);
                                if (inputLayout2 != null) {
                                    id = ViewIds.viewUpperD1;
                                    TextInputEditText editText3 = ViewBindings.findChildViewById(rootView, id);
                                    if (editText3 != null) {
                                        id = ViewIds.viewUpperE1;
                                        TextInputLayout inputLayout3 = ViewBindings.findChildViewById(rootView, id);
                                        if (inputLayout3 != null) {
                                            return new ConstraintFormBinding((ConstraintLayout) rootView, imageButton1, imageButton2, imageButton3,
                                                    contentLayout, editText1, inputLayout1, editText2, inputLayout2, editText3, inputLayout3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored int id into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * getRoot and getRootLayout return the same root object.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The names RotationDialog reads: row 1 is the X displacement, row 2 the Y displacement and
     * row 3 the rotation.
     */
    @NonNull
    public ImageButton getBtnCalcDispX() {
        return imageButton1;
    }

    @NonNull
    public ImageButton getBtnCalcDispY() {
        return imageButton2;
    }

    @NonNull
    public ImageButton getBtnCalcRot() {
        return imageButton3;
    }

    /**
     * The text getters return only the edit fields; the three TextInputLayouts are reachable only
     * through the public fields.
     */
    @NonNull
    public TextInputEditText getTxtDispX() {
        return editText1;
    }

    @NonNull
    public TextInputEditText getTxtDispY() {
        return editText2;
    }

    @NonNull
    public TextInputEditText getTxtRot() {
        return editText3;
    }
}
