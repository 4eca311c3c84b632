/*
 * Binds the row_other_functions layout without data binding. bind looks up the arrow image, three
 * call-center sentence TextViews and the title under the given root, then passes them with the
 * root itself to the private constructor. The inflate overloads inflate the layout, optionally add
 * it to a parent and then call bind. A missing child makes bind throw a NullPointerException that
 * names the missing id, so a returned binding always has every field set.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class RowOtherFunctionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView otherFunctionsArrowImage;

    @NonNull
    public final TextView otherFunctionsCallCenterSentence1;

    @NonNull
    public final TextView otherFunctionsCallCenterSentence2;

    @NonNull
    public final TextView otherFunctionsCallCenterSentence3;

    /**
     * Holds the same LinearLayout object as rootView, not a separate child.
     */
    @NonNull
    public final LinearLayout otherFunctionsCellLayout;

    @NonNull
    public final TextView otherFunctionsTitle;

    private RowOtherFunctionsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView otherFunctionsArrowImage,
            @NonNull TextView otherFunctionsCallCenterSentence1,
            @NonNull TextView otherFunctionsCallCenterSentence2,
            @NonNull TextView otherFunctionsCallCenterSentence3,
            @NonNull LinearLayout otherFunctionsCellLayout, @NonNull TextView otherFunctionsTitle) {
        this.rootView = rootView;
        this.otherFunctionsArrowImage = otherFunctionsArrowImage;
        this.otherFunctionsCallCenterSentence1 = otherFunctionsCallCenterSentence1;
        this.otherFunctionsCallCenterSentence2 = otherFunctionsCallCenterSentence2;
        this.otherFunctionsCallCenterSentence3 = otherFunctionsCallCenterSentence3;
        this.otherFunctionsCellLayout = otherFunctionsCellLayout;
        this.otherFunctionsTitle = otherFunctionsTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowOtherFunctionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowOtherFunctionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent only for its layout params; the add, if requested, happens next
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.row_other_functions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowOtherFunctionsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child that is missing.
        int id;
        // id is assigned before each lookup, so the value left in it after a break belongs to the
        // lookup that failed.
        missingId: {
            id = R.id.other_functions_arrow_image;
            // findChildViewById searches only the views below rootView and returns null when none
            // has the id.
            ImageView otherFunctionsArrowImage = ViewBindings.findChildViewById(rootView, id);
            if (otherFunctionsArrowImage == null) {
                break missingId;
            }

            id = R.id.other_functions_call_center_sentence_1;
            TextView otherFunctionsCallCenterSentence1 = ViewBindings.findChildViewById(rootView, id);
            if (otherFunctionsCallCenterSentence1 == null) {
                break missingId;
            }

            id = R.id.other_functions_call_center_sentence_2;
            TextView otherFunctionsCallCenterSentence2 = ViewBindings.findChildViewById(rootView, id);
            if (otherFunctionsCallCenterSentence2 == null) {
                break missingId;
            }

            id = R.id.other_functions_call_center_sentence_3;
            TextView otherFunctionsCallCenterSentence3 = ViewBindings.findChildViewById(rootView, id);
            if (otherFunctionsCallCenterSentence3 == null) {
                break missingId;
            }

            // The cell layout is the root itself, so it needs no lookup and cannot be missing; id
            // is not changed for it.
            LinearLayout otherFunctionsCellLayout = (LinearLayout) rootView;

            id = R.id.other_functions_title;
            TextView otherFunctionsTitle = ViewBindings.findChildViewById(rootView, id);
            if (otherFunctionsTitle == null) {
                break missingId;
            }

            // Reached only when all five lookups have succeeded.
            return new RowOtherFunctionsBinding((LinearLayout) rootView, otherFunctionsArrowImage,
                    otherFunctionsCallCenterSentence1, otherFunctionsCallCenterSentence2,
                    otherFunctionsCallCenterSentence3, otherFunctionsCellLayout,
                    otherFunctionsTitle);
        }
        // getResourceName turns the numeric id into its full resource name; for example, the name
        // ends in id/other_functions_title when the title lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
