/*
 * Binds the views of the LayoutIds.layoutL layout under a ConstraintLayout root: two image
 * buttons, a list view and a text view. inflate builds the tree and passes it to bind. bind finds
 * each child by id in turn and either returns the holder or throws, naming the first id that is
 * missing. The root is also exposed as contentLayout, and both refer to the same object.
 */
package app.binding;

import app.colors.LayoutIds;
import app.colors.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ConstraintListBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageButton imageButton1;
    @NonNull
    public final ImageButton imageButton2;

    @NonNull
    public final ListView listView;

    @NonNull
    public final TextView textView;

    /**
     * Parameters come in a different order from the fields, and the two ImageButtons are matched
     * only by position, so the call in bind must keep them in this order.
     */
    private ConstraintListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton imageButton1, @NonNull ImageButton imageButton2,
                                  @NonNull ListView listView, @NonNull ConstraintLayout contentLayout, @NonNull TextView textView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.imageButton1 = imageButton1;
        this.imageButton2 = imageButton2;
        this.listView = listView;
        this.textView = textView;
    }

    @NonNull
    public static ConstraintListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean addParent) {
        // Inflated unattached so parent only supplies layout params; addParent set to true needs a
        // non-null parent for the addView call below.
        View view = inflater.inflate(LayoutIds.layoutL, parent, false);
        if (addParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ConstraintListBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id here, so if, say, the list view is missing, the throw
        // reports ViewIds.viewUpperC0.
        int id;
        id = ViewIds.viewLowerU;
        ImageButton imageButton1 = ViewBindings.findChildViewById(rootView, id);
        if (imageButton1 != null) {
            id = ViewIds.viewUpperU;
            ImageButton imageButton2 = ViewBindings.findChildViewById(rootView, id);
            if (imageButton2 != null) {
                id = ViewIds.viewUpperC0;
                ListView listView = ViewBindings.findChildViewById(rootView, id);
                if (listView != null) {
                    // Same object as the root; the cast fails with ClassCastException if the root
                    // is not a ConstraintLayout.
                    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

                    id = ViewIds.viewUpperW0;
                    TextView textView = ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        return new ConstraintListBinding((ConstraintLayout) rootView, imageButton1, imageButton2,
                                listView, contentLayout, textView);
                    }
                }
            }
        }
        // Reached only from a failed check; only the first missing view is named, because the
        // checks stop at the first null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }
}
