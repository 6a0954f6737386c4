/*
 * Binds a screen with a ConstraintLayout root that contains a MaterialToolbar, a FreeBodyView and
 * a Spinner. inflate creates the view from LayoutIds.freeBody and passes it to bind, which
 * resolves the children in order and throws naming the first ID it cannot find.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

import np.com.avinab.fea.ui.FreeBodyView;

import app.about.LayoutIds;
import app.about.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class ToolbarFreeBodyBinding {

    private final ConstraintLayout rootView;

    public final MaterialToolbar toolbar;

    public final FreeBodyView freeBodyView;

    /**
     * Holds the root view itself, the same object as rootView.
     */
    public final ConstraintLayout contentLayout;

    public final Spinner spinner;

    private ToolbarFreeBodyBinding(
            ConstraintLayout rootView_,
            MaterialToolbar toolbar_,
            FreeBodyView freeBodyView_,
            ConstraintLayout contentLayout_,
            Spinner spinner_
    ) {
        rootView = rootView_;
        toolbar = toolbar_;
        freeBodyView = freeBodyView_;
        contentLayout = contentLayout_;
        spinner = spinner_;
    }

    public static ToolbarFreeBodyBinding bind(View view) {
        // The toolbar is found under ViewIds.freeBodyToolbar, not under ViewIds.toolbar, which the
        // other bindings use.
        int id = ViewIds.freeBodyToolbar;
        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);

        if(toolbar != null) {
            id = ViewIds.freeBodyView;
            FreeBodyView freeBody = ViewBindings.findChildViewById(view, id);

            if(freeBody != null) {
                // The root is cast only after toolbar and freeBody are found. A root that is not a
                // ConstraintLayout therefore fails with ClassCastException only when those two
                // views exist.
                ConstraintLayout contentLayout = (ConstraintLayout) view;
                id = ViewIds.spinner;
                Spinner spinner = ViewBindings.findChildViewById(view, id);

                if(spinner != null) {
                    return new ToolbarFreeBodyBinding(contentLayout, toolbar, freeBody, contentLayout, spinner);
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ToolbarFreeBodyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarFreeBodyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only. With attachToParent true, a null parent fails at
        // addView.
        View view = inflater.inflate(LayoutIds.freeBody, parent, false);

        if(attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
