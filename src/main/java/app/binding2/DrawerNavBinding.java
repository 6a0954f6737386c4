/*
 * Binds a drawer layout whose root must be a DrawerLayout holding a nested control panel, a
 * NavigationView and a MaterialToolbar. The inflate overloads create the view from
 * LayoutIds.drawerNav and hand it to bind. bind passes the control panel's own children to
 * ControlButtonsBinding.bind and stores the result as a nested binding.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

import app.about.LayoutIds;
import app.about.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class DrawerNavBinding {

    /**
     * Same object as drawerLayout, because bind passes the cast root for both.
     */
    private final DrawerLayout rootView;

    public final ControlButtonsBinding controlPanel;

    public final DrawerLayout drawerLayout;

    public final NavigationView navigationView;

    public final MaterialToolbar toolbar;

    private DrawerNavBinding(
            DrawerLayout rootView_,
            ControlButtonsBinding controlPanel_,
            DrawerLayout drawerLayout_,
            NavigationView navigationView_,
            MaterialToolbar toolbar_
    ) {
        rootView = rootView_;
        controlPanel = controlPanel_;
        drawerLayout = drawerLayout_;
        navigationView = navigationView_;
        toolbar = toolbar_;
    }

    public static DrawerNavBinding bind(View view) {
        int id = ViewIds.controlPanel;
        // Looked up as a plain View because ControlButtonsBinding binds its children. If one of
        // those is missing, that call throws its own error naming the inner ID.
        View control = ViewBindings.findChildViewById(view, id);

        if(control != null) {
            ControlButtonsBinding controlPanel = ControlButtonsBinding.bind(control);
            // The cast happens before the remaining lookups. A root of the wrong type therefore
            // fails with ClassCastException even when later views are also missing.
            DrawerLayout drawerLayout = (DrawerLayout) view;
            id = ViewIds.navigationView;
            NavigationView navigationView = ViewBindings.findChildViewById(view, id);

            if(navigationView != null) {
                id = ViewIds.toolbar;
                MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);

                if(toolbar != null) {
                    return new DrawerNavBinding(drawerLayout, controlPanel, drawerLayout, navigationView, toolbar);
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DrawerNavBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DrawerNavBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so parent only supplies layout parameters and
        // attaching is done separately below. When attachToParent is true, parent must be non-null
        // or addView throws.
        View view = inflater.inflate(LayoutIds.drawerNav, parent, false);

        if(attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public DrawerLayout getRoot() {
        return rootView;
    }
}
