/*
 * Binds a card layout with a ConstraintLayout root that holds three image views and seven text
 * views. bind walks the ten child IDs in a fixed order and throws on the first one missing.
 * inflate builds the view from LayoutIds.infoCard and binds it. This class offers only the
 * three-argument inflate, so callers always pass a parent, which may be null, and the attach flag.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.about.LayoutIds;
import app.about.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class InfoCardBinding {

    /**
     * The same ConstraintLayout as contentLayout; getRoot returns it.
     */
    private final ConstraintLayout rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final TextView firstText;

    public final TextView secondText;

    /**
     * Not a separate child: bind fills it with the root view itself.
     */
    public final ConstraintLayout contentLayout;

    public final TextView thirdText;

    public final TextView fourthText;

    public final TextView fifthText;

    public final TextView sixthText;

    public final TextView seventhText;

    private InfoCardBinding(
            ConstraintLayout rootView_,
            ImageView firstImage_,
            ImageView secondImage_,
            ImageView thirdImage_,
            TextView firstText_,
            TextView secondText_,
            ConstraintLayout contentLayout_,
            TextView thirdText_,
            TextView fourthText_,
            TextView fifthText_,
            TextView sixthText_,
            TextView seventhText_
    ) {
        rootView = rootView_;
        firstImage = firstImage_;
        secondImage = secondImage_;
        thirdImage = thirdImage_;
        firstText = firstText_;
        secondText = secondText_;
        contentLayout = contentLayout_;
        thirdText = thirdText_;
        fourthText = fourthText_;
        fifthText = fifthText_;
        sixthText = sixthText_;
        seventhText = seventhText_;
    }

    /**
     * Checks firstImage, secondImage, thirdImage, firstText and secondText, then thirdText through
     * seventhText, updating id before each lookup. On failure the exception names whichever ID was
     * tried last. For example, with every image present but fourthText missing, it reports
     * ViewIds.fourthText and never tries fifthText or anything after it.
     */
    public static InfoCardBinding bind(View view) {
        int id = ViewIds.firstImage;
        ImageView firstImage = ViewBindings.findChildViewById(view, id);

        if(firstImage != null) {
            id = ViewIds.secondImage;
            ImageView secondImage = ViewBindings.findChildViewById(view, id);

            if(secondImage != null) {
                id = ViewIds.thirdImage;
                ImageView thirdImage = ViewBindings.findChildViewById(view, id);

                if(thirdImage != null) {
                    id = ViewIds.firstText;
                    TextView firstText = ViewBindings.findChildViewById(view, id);

                    if(firstText != null) {
                        id = ViewIds.secondText;
                        TextView secondText = ViewBindings.findChildViewById(view, id);

                        if(secondText != null) {
                            // The root is cast here, after five lookups have passed. A root of
                            // another type raises ClassCastException instead of the missing-view
                            // error, and only when those five views exist.
                            ConstraintLayout contentLayout = (ConstraintLayout) view;
                            id = ViewIds.thirdText;
                            TextView thirdText = ViewBindings.findChildViewById(view, id);

                            if(thirdText != null) {
                                id = ViewIds.fourthText;
                                TextView fourthText = ViewBindings.findChildViewById(view, id);

                                if(fourthText != null) {
                                    id = ViewIds.fifthText;
                                    TextView fifthText = ViewBindings.findChildViewById(view, id);

                                    if(fifthText != null) {
                                        id = ViewIds.sixthText;
                                        TextView sixthText = ViewBindings.findChildViewById(view, id);

                                        if(sixthText != null) {
                                            id = ViewIds.seventhText;
                                            TextView seventhText = ViewBindings.findChildViewById(view, id);

                                            if(seventhText != null) {
                                                // contentLayout is passed twice, once as rootView
                                                // and once as the public contentLayout field, so
                                                // both fields refer to the same view.
                                                return new InfoCardBinding(contentLayout, firstImage, secondImage,
                                                        thirdImage, firstText, secondText, contentLayout, thirdText,
                                                        fourthText, fifthText, sixthText, seventhText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static InfoCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater only borrows the parent's layout parameters. The
        // optional addView below does the attaching and needs a non-null parent.
        View view = inflater.inflate(LayoutIds.infoCard, parent, false);

        if(attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
