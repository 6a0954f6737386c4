/*
 * Binds a control-panel layout whose root is a ConstraintLayout, finding four image buttons, a
 * frame and a ViewControl by ID and keeping them in final fields. The static bind method is the
 * only way to build an instance, because the constructor is private. bind either returns a binding
 * whose six child fields have each been checked non-null, or throws on the first required view it
 * cannot find.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import np.com.avinab.fea.ui.ViewControl;

import app.about.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class ControlButtonsBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout; this class has no accessor for it.
     */
    private final ConstraintLayout rootView;

    public final ImageButton firstButton;

    public final ImageButton secondButton;

    public final ImageButton thirdButton;

    public final ImageButton fourthButton;

    public final FrameLayout frame;

    public final ViewControl viewControl;

    private ControlButtonsBinding(
            ConstraintLayout rootView_,
            ImageButton firstButton_,
            ImageButton secondButton_,
            ImageButton thirdButton_,
            ImageButton fourthButton_,
            FrameLayout frame_,
            ViewControl viewControl_
    ) {
        rootView = rootView_;
        firstButton = firstButton_;
        secondButton = secondButton_;
        thirdButton = thirdButton_;
        fourthButton = fourthButton_;
        frame = frame_;
        viewControl = viewControl_;
    }

    /**
     * Searches the given view's children for each required ID in a fixed order and stops at the
     * first one not found. The variable id always holds the ID tried last, so the failure message
     * names exactly that view. For example, if the first two buttons exist but thirdButton is
     * absent, id is ViewIds.thirdButton when the throw below is reached, and the later IDs are
     * never tried.
     */
    public static ControlButtonsBinding bind(View view) {
        int id = ViewIds.firstButton;
        ImageButton firstButton = ViewBindings.findChildViewById(view, id);

        if(firstButton != null) {
            id = ViewIds.secondButton;
            ImageButton secondButton = ViewBindings.findChildViewById(view, id);

            if(secondButton != null) {
                id = ViewIds.thirdButton;
                ImageButton thirdButton = ViewBindings.findChildViewById(view, id);

                if(thirdButton != null) {
                    id = ViewIds.fourthButton;
                    ImageButton fourthButton = ViewBindings.findChildViewById(view, id);

                    if(fourthButton != null) {
                        id = ViewIds.buttonFrame;
                        FrameLayout frame = ViewBindings.findChildViewById(view, id);

                        if(frame != null) {
                            id = ViewIds.viewControl;
                            ViewControl viewControl = ViewBindings.findChildViewById(view, id);

                            if(viewControl != null) {
                                // The cast runs only after all six lookups succeed. A root that is
                                // not a ConstraintLayout therefore fails with ClassCastException
                                // rather than with the missing-view error.
                                return new ControlButtonsBinding((ConstraintLayout) view, firstButton, secondButton,
                                        thirdButton, fourthButton, frame, viewControl);
                            }
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
