/*
 * Binds a layout with a ConstraintLayout root that contains a content FrameLayout and a
 * MaterialToolbar. inflate builds the view from LayoutIds.frameToolbar and passes it to bind,
 * which fails on the first absent child and names it.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

import app.about.LayoutIds;
import app.about.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class FrameToolbarBinding {

    private final ConstraintLayout rootView;

    public final FrameLayout frame;

    public final MaterialToolbar toolbar;

    private FrameToolbarBinding(
            ConstraintLayout rootView_,
            FrameLayout frame_,
            MaterialToolbar toolbar_
    ) {
        rootView = rootView_;
        frame = frame_;
        toolbar = toolbar_;
    }

    /**
     * Looks up the frame first, then the toolbar, with id tracking the current lookup. If both
     * views are missing, the error reports only contentFrame.
     */
    public static FrameToolbarBinding bind(View view) {
        int id = ViewIds.contentFrame;
        FrameLayout frame = ViewBindings.findChildViewById(view, id);

        if(frame != null) {
            id = ViewIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);

            if(toolbar != null) {
                return new FrameToolbarBinding((ConstraintLayout) view, frame, toolbar);
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FrameToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is used here only for layout parameters. When attachToParent is true, parent must
        // be non-null.
        View view = inflater.inflate(LayoutIds.frameToolbar, parent, false);

        if(attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
