/*
 * Holds references to the 34 child views of the LayoutIds.layoutH layout, whose root is a
 * ScrollView. The children are eight image buttons, a linear layout, three table layouts, a
 * spinner, three text views and nine text input fields, each paired with an input layout. inflate
 * creates the tree and hands it to bind. bind looks up every child by id in one fixed order and
 * constructs the holder only when none is missing. The first missing id ends the search and is
 * reported in a NullPointerException, and getScrollView is the only way to reach the root.
 */
package app.binding;

import app.colors.LayoutIds;
import app.colors.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ScrollFormBinding {

    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * The eight buttons are numbered in bind's lookup order, from ViewIds.viewUpperA for
     * imageButton1 through ViewIds.viewUpperT for imageButton8.
     */
    @NonNull
    public final ImageButton imageButton1;
    @NonNull
    public final ImageButton imageButton2;
    @NonNull
    public final ImageButton imageButton3;
    @NonNull
    public final ImageButton imageButton4;
    @NonNull
    public final ImageButton imageButton5;
    @NonNull
    public final ImageButton imageButton6;
    @NonNull
    public final ImageButton imageButton7;
    @NonNull
    public final ImageButton imageButton8;

    /**
     * The single spinner, looked up after the three tables and before the text views.
     */
    @NonNull
    public final Spinner spinner;

    /**
     * Tables are numbered by lookup order: ViewIds.viewLowerU0, ViewIds.viewLowerV0, then
     * ViewIds.viewLowerW0.
     */
    @NonNull
    public final TableLayout tableLayout1;
    @NonNull
    public final TableLayout tableLayout2;
    @NonNull
    public final TableLayout tableLayout3;

    /**
     * Text views are numbered by lookup order: ViewIds.viewUpperN0, ViewIds.viewUpperR0, then
     * ViewIds.viewUpperS0.
     */
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;

    /**
     * editTextN and inputLayoutN are looked up one right after the other in bind, so the shared
     * number marks a pair; editText1 comes from ViewIds.viewUpperZ0 and editText9 from
     * ViewIds.viewUpperN1.
     */
    @NonNull
    public final TextInputEditText editText1;
    @NonNull
    public final TextInputEditText editText2;
    @NonNull
    public final TextInputEditText editText3;
    @NonNull
    public final TextInputEditText editText4;
    @NonNull
    public final TextInputEditText editText5;
    @NonNull
    public final TextInputEditText editText6;
    @NonNull
    public final TextInputEditText editText7;
    @NonNull
    public final TextInputEditText editText8;
    @NonNull
    public final TextInputEditText editText9;

    /**
     * Each input layout's id is looked up directly after its edit text's id, from
     * ViewIds.viewLowerA1 for inputLayout1 to ViewIds.viewUpperO1 for inputLayout9.
     */
    @NonNull
    public final TextInputLayout inputLayout1;
    @NonNull
    public final TextInputLayout inputLayout2;
    @NonNull
    public final TextInputLayout inputLayout3;
    @NonNull
    public final TextInputLayout inputLayout4;
    @NonNull
    public final TextInputLayout inputLayout5;
    @NonNull
    public final TextInputLayout inputLayout6;
    @NonNull
    public final TextInputLayout inputLayout7;
    @NonNull
    public final TextInputLayout inputLayout8;
    @NonNull
    public final TextInputLayout inputLayout9;

    /**
     * Private, and called only from bind once all 35 references are non-null. Many parameters
     * share a type, so the compiler cannot catch two same-typed arguments swapped in bind's call.
     * This order, with the root first, then the buttons and containers, then each edit text
     * directly before its input layout, must match that call.
     */
    private ScrollFormBinding(@NonNull ScrollView rootView, @NonNull ImageButton imageButton1, @NonNull ImageButton imageButton2,
                              @NonNull ImageButton imageButton3, @NonNull ImageButton imageButton4, @NonNull ImageButton imageButton5,
                              @NonNull ImageButton imageButton6, @NonNull ImageButton imageButton7, @NonNull ImageButton imageButton8,
                              @NonNull LinearLayout linearLayout, @NonNull TableLayout tableLayout1, @NonNull TableLayout tableLayout2,
                              @NonNull TableLayout tableLayout3, @NonNull Spinner spinner, @NonNull TextView textView1,
                              @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextInputEditText editText1,
                              @NonNull TextInputLayout inputLayout1, @NonNull TextInputEditText editText2, @NonNull TextInputLayout inputLayout2,
                              @NonNull TextInputEditText editText3, @NonNull TextInputLayout inputLayout3, @NonNull TextInputEditText editText4,
                              @NonNull TextInputLayout inputLayout4, @NonNull TextInputEditText editText5, @NonNull TextInputLayout inputLayout5,
                              @NonNull TextInputEditText editText6, @NonNull TextInputLayout inputLayout6, @NonNull TextInputEditText editText7,
                              @NonNull TextInputLayout inputLayout7, @NonNull TextInputEditText editText8, @NonNull TextInputLayout inputLayout8,
                              @NonNull TextInputEditText editText9, @NonNull TextInputLayout inputLayout9) {
        // Fields are assigned by name in an order unrelated to the parameter list, so reordering
        // these lines has no effect.
        this.rootView = rootView;

        this.linearLayout = linearLayout;
        this.imageButton1 = imageButton1;
        this.imageButton2 = imageButton2;
        this.imageButton3 = imageButton3;
        this.imageButton4 = imageButton4;
        this.imageButton5 = imageButton5;
        this.imageButton6 = imageButton6;
        this.imageButton7 = imageButton7;
        this.imageButton8 = imageButton8;
        this.spinner = spinner;
        this.tableLayout1 = tableLayout1;
        this.tableLayout2 = tableLayout2;
        this.tableLayout3 = tableLayout3;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        // Edit texts are assigned as a block here, then the layouts, whereas the parameters
        // interleave them pair by pair.
        this.editText1 = editText1;
        this.editText2 = editText2;
        this.editText3 = editText3;
        this.editText4 = editText4;
        this.editText5 = editText5;
        this.editText6 = editText6;
        this.editText7 = editText7;
        this.editText8 = editText8;
        this.editText9 = editText9;
        this.inputLayout1 = inputLayout1;
        this.inputLayout2 = inputLayout2;
        this.inputLayout3 = inputLayout3;
        this.inputLayout4 = inputLayout4;
        this.inputLayout5 = inputLayout5;
        this.inputLayout6 = inputLayout6;
        this.inputLayout7 = inputLayout7;
        this.inputLayout8 = inputLayout8;
        this.inputLayout9 = inputLayout9;
    }

    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so parent only supplies layout params for the
        // ScrollView; adding to parent is done explicitly below.
        View view = inflater.inflate(LayoutIds.layoutH, parent, false);
        // Passing true with a null parent fails at addView, so callers that attach must pass a
        // parent.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the optional addView, so a layout missing a child throws after the view
        // has already been added to parent.
        return bind(view);
    }

    @NonNull
    public static ScrollFormBinding bind(@NonNull View rootView) {
        // Holds the id of the latest lookup, and every lookup writes it first, so the throw at the
        // end names exactly the view that was not found. Example: if all eight buttons are found
        // but the linear layout is not, id is ViewIds.viewLowerQ0 when control falls out of the
        // nested checks.
        int id;
        id = ViewIds.viewUpperA;
        // The target type comes from the variable, so a view of a different class under this id
        // throws ClassCastException here instead of failing the null check.
        ImageButton imageButton1 = ViewBindings.findChildViewById(rootView, id);
        if (imageButton1 != null) {
            id = ViewIds.viewUpperB;
            ImageButton imageButton2 = ViewBindings.findChildViewById(rootView, id);
            if (imageButton2 != null) {
                id = ViewIds.viewUpperD;
                ImageButton imageButton3 = ViewBindings.findChildViewById(rootView, id);
                if (imageButton3 != null) {
                    id = ViewIds.viewUpperH;
                    ImageButton imageButton4 = ViewBindings.findChildViewById(rootView, id);
                    if (imageButton4 != null) {
                        // Worked case: if the first four buttons exist but this one does not, id
                        // is ViewIds.viewUpperK and the message names that resource.
                        id = ViewIds.viewUpperK;
                        ImageButton imageButton5 = ViewBindings.findChildViewById(rootView, id);
                        if (imageButton5 != null) {
                            id = ViewIds.viewUpperP;
                            ImageButton imageButton6 = ViewBindings.findChildViewById(rootView, id);
                            if (imageButton6 != null) {
                                id = ViewIds.viewUpperQ;
                                ImageButton imageButton7 = ViewBindings.findChildViewById(rootView, id);
                                if (imageButton7 != null) {
                                    id = ViewIds.viewUpperT;
                                    // The last button checked; if only it is missing, the message
                                    // reports ViewIds.viewUpperT.
                                    ImageButton imageButton8 = ViewBindings.findChildViewById(rootView, id);
                                    if (imageButton8 != null) {
                                        // After the buttons come the containers: the linear
                                        // layout, then the three tables in the order they are
                                        // numbered.
                                        id = ViewIds.viewLowerQ0;
                                        LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (linearLayout != null) {
                                            id = ViewIds.viewLowerU0;
                                            TableLayout tableLayout1 = ViewBindings.findChildViewById(rootView, id);
                                            if (tableLayout1 != null) {
                                                id = ViewIds.viewLowerV0;
                                                TableLayout tableLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                if (tableLayout2 != null) {
                                                    id = ViewIds.viewLowerW0;
                                                    TableLayout tableLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                    if (tableLayout3 != null) {
                                                        // The spinner is checked only after all three tables
                                                        // are found.
                                                        id = ViewIds.viewUpperI0;
                                                        Spinner spinner = ViewBindings.findChildViewById(rootView, id);
                                                        if (spinner != null) {
                                                            id = ViewIds.viewUpperN0;
                                                            // The three text views are looked up next; none of
                                                            // the nine input pairs is looked up until these
                                                            // succeed.
                                                            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
                                                            if (textView1 != null) {
                                                                id = ViewIds.viewUpperR0;
                                                                TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                                                if (textView2 != null) {
                                                                    id = ViewIds.viewUpperS0;
                                                                    TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (textView3 != null) {
                                                                        // From here the nine edit texts and input layouts
                                                                        // alternate, each edit text checked before its
                                                                        // layout, for 18 lookups in all.
                                                                        id = ViewIds.viewUpperZ0;
                                                                        TextInputEditText editText1 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (editText1 != null) {
                                                                            id = ViewIds.viewLowerA1;
                                                                            TextInputLayout inputLayout1 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (inputLayout1 != null) {
                                                                                id = ViewIds.viewLowerD1;
                                                                                TextInputEditText editText2 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (editText2 != null) {
                                                                                    id = ViewIds.viewLowerE1;
                                                                                    TextInputLayout inputLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (inputLayout2 != null) {
                                                                                        id = ViewIds.viewLowerF1;
                                                                                        TextInputEditText editText3 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (editText3 != null) {
                                                                                            id = ViewIds.viewLowerG1;
                                                                                            TextInputLayout inputLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (inputLayout3 != null) {
                                                                                                id = ViewIds.viewLowerN1;
                                                                                                TextInputEditText editText4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (editText4 != null) {
                                                                                                    id = ViewIds.viewLowerO1;
                                                                                                    TextInputLayout inputLayout4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (inputLayout4 != null) {
                                                                                                        id = ViewIds.viewLowerU1;
                                                                                                        TextInputEditText editText5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (editText5 != null) {
                                                                                                            id = ViewIds.viewLowerV1;
                                                                                                            TextInputLayout inputLayout5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (inputLayout5 != null) {
                                                                                                                // Pairs six to nine use the ViewIds.viewUpper*1 ids;
                                                                                                                // the numbering of the fields follows lookup order
                                                                                                                // only.
                                                                                                                id = ViewIds.viewUpperA1;
                                                                                                                TextInputEditText editText6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (editText6 != null) {
                                                                                                                    id = ViewIds.viewUpperB1;
                                                                                                                    TextInputLayout inputLayout6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (inputLayout6 != null) {
                                                                                                                        id = ViewIds.viewUpperI1;
                                                                                                                        TextInputEditText editText7 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (editText7 != null) {
                                                                                                                            id = ViewIds.viewUpperJ1;
                                                                                                                            TextInputLayout inputLayout7 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (inputLayout7 != null) {
                                                                                                                                id = ViewIds.viewUpperK1;
                                                                                                                                TextInputEditText editText8 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (editText8 != null) {
                                                                                                                                    id = ViewIds.viewUpperL1;
                                                                                                                                    TextInputLayout inputLayout8 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (inputLayout8 != null) {
                                                                                                                                        id = ViewIds.viewUpperN1;
                                                                                                                                        TextInputEditText editText9 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (editText9 != null) {
                                                                                                                                            id = ViewIds.viewUpperO1;
                                                                                                                                            // The final lookup; finding inputLayout9 is the last
                                                                                                                                            // condition before construction.
                                                                                                                                            TextInputLayout inputLayout9 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (inputLayout9 != null) {
                                                                                                                                                // Reached only when all 34 lookups succeeded. The
                                                                                                                                                // root is cast to ScrollView only here, so a root of
                                                                                                                                                // the wrong type surfaces as ClassCastException only
                                                                                                                                                // when every child is present.
                                                                                                                                                return new ScrollFormBinding((ScrollView) rootView, imageButton1, imageButton2, imageButton3,
                                                                                                                                                        imageButton4, imageButton5, imageButton6, imageButton7, imageButton8, linearLayout,
                                                                                                                                                        tableLayout1, tableLayout2, tableLayout3, spinner, textView1, textView2, textView3,
                                                                                                                                                        editText1, inputLayout1, editText2, inputLayout2, editText3, inputLayout3,
                                                                                                                                                        editText4, inputLayout4, editText5, inputLayout5, editText6, inputLayout6,
                                                                                                                                                        editText7, inputLayout7, editText8, inputLayout8, editText9, inputLayout9);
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
                    }
                }
            }
        }
        // Reached from any failed check. getResourceName maps the stored id to its resource name,
        // and only the first missing view is reported because the checks stop at the first null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ScrollView getScrollView() {
        // The only accessor for the private root; it returns the same ScrollView that bind
        // received.
        return rootView;
    }
}
