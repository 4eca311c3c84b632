/*
 * Binds the views of the fragment_content_detail layout to typed final fields so callers reach
 * them without repeated lookups. Callers either use an inflate overload, which inflates the layout
 * and hands the new root to bind, or pass an already inflated root straight to bind. bind looks up
 * each of the fifteen required children by resource id and builds the binding only when every
 * lookup succeeds. If any lookup fails, it throws an exception naming the first missing id. After
 * construction the object only holds references, and getRoot returns the layout root.
 */
package com.seldedex.ma2.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.content.R;
import com.seldedex.ma2.view.NautilusActionButtonLWide;
import com.seldedex.ma2.view.NautilusLoadingView;

public final
class FragmentContentDetailBinding
implements ViewBinding {

    /**
     * The layout root, which bind casts to LinearLayout, so the inflated layout's top element must
     * be a LinearLayout or bind fails with a ClassCastException.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final LinearLayoutCompat aboveTitle;

    @NonNull public final NautilusActionButtonLWide buttonAction;

    @NonNull public final CheckBox checkboxFavorite;

    @NonNull public final ConstraintLayout constraint;

    @NonNull public final ConstraintLayout footer;

    @NonNull public final ImageView imageViewContent;

    @NonNull public final NautilusLoadingView loadingView;

    @NonNull public final ScrollView scroll;

    @NonNull public final View scrollPaddingBottom;

    @NonNull public final TextView textViewCategory;

    @NonNull public final TextView textViewContentText;

    @NonNull public final TextView textViewPublishStartDatetime;

    @NonNull public final TextView textViewTitle;

    @NonNull public final MaterialToolbar toolbar;

    @NonNull public final View viewFooterShadow;
    /**
     * Private so that only bind creates instances, and only after every lookup returned a view,
     * which is what keeps the NonNull promise on the public fields.
     */
    private FragmentContentDetailBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayoutCompat aboveTitle,
        @NonNull NautilusActionButtonLWide buttonAction,
        @NonNull CheckBox checkboxFavorite,
        @NonNull ConstraintLayout constraint,
        @NonNull ConstraintLayout footer,
        @NonNull ImageView imageViewContent,
        @NonNull NautilusLoadingView loadingView,
        @NonNull ScrollView scroll,
        @NonNull View scrollPaddingBottom,
        @NonNull TextView textViewCategory,
        @NonNull TextView textViewContentText,
        @NonNull TextView textViewPublishStartDatetime,
        @NonNull TextView textViewTitle,
        @NonNull MaterialToolbar toolbar,
        @NonNull View viewFooterShadow
    ) {
        this.rootView = rootView;
        this.aboveTitle = aboveTitle;
        this.buttonAction = buttonAction;
        this.checkboxFavorite = checkboxFavorite;
        this.constraint = constraint;
        this.footer = footer;
        this.imageViewContent = imageViewContent;
        this.loadingView = loadingView;
        this.scroll = scroll;
        this.scrollPaddingBottom = scrollPaddingBottom;
        this.textViewCategory = textViewCategory;
        this.textViewContentText = textViewContentText;
        this.textViewPublishStartDatetime = textViewPublishStartDatetime;
        this.textViewTitle = textViewTitle;
        this.toolbar = toolbar;
        this.viewFooterShadow = viewFooterShadow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent-derived layout params are applied and the root is
        // attached to nothing until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself; a non-null parent is still passed so the
        // root gets layout params from it. When attachToParent is true the view is added by hand
        // below, so parent must be non-null in that case or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_content_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContentDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that after a break it still holds the id whose
        // lookup failed, which the error message below needs.
        int id;
        // Each failed lookup breaks out of this block and skips the return. Reaching the code
        // after the block therefore always means a required view was missing.
        missingId: {
            id = R.id.above_title;
            // findChildViewById searches the views under rootView, and the returned view is typed
            // by the local variable it is assigned to. The checks run in this fixed order, so when
            // several views are missing only the first one in the sequence is reported.
            LinearLayoutCompat aboveTitle = ViewBindings.findChildViewById(rootView, id);
            if (aboveTitle == null) {
                break missingId;
            }

            id = R.id.button_action;
            NautilusActionButtonLWide buttonAction = ViewBindings.findChildViewById(rootView, id);
            if (buttonAction == null) {
                break missingId;
            }

            id = R.id.checkbox_favorite;
            CheckBox checkboxFavorite = ViewBindings.findChildViewById(rootView, id);
            if (checkboxFavorite == null) {
                break missingId;
            }

            id = R.id.constraint;
            ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
            if (constraint == null) {
                break missingId;
            }

            id = R.id.footer;
            ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.image_view_content;
            ImageView imageViewContent = ViewBindings.findChildViewById(rootView, id);
            if (imageViewContent == null) {
                break missingId;
            }

            id = R.id.loading_view;
            NautilusLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.scroll;
            ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.scroll_padding_bottom;
            View scrollPaddingBottom = ViewBindings.findChildViewById(rootView, id);
            if (scrollPaddingBottom == null) {
                break missingId;
            }

            id = R.id.text_view_category;
            TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
            if (textViewCategory == null) {
                break missingId;
            }

            id = R.id.text_view_content_text;
            TextView textViewContentText = ViewBindings.findChildViewById(rootView, id);
            if (textViewContentText == null) {
                break missingId;
            }

            id = R.id.text_view_publish_start_datetime;
            TextView textViewPublishStartDatetime = ViewBindings.findChildViewById(rootView, id);
            if (textViewPublishStartDatetime == null) {
                break missingId;
            }

            id = R.id.text_view_title;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_footer_shadow;
            View viewFooterShadow = ViewBindings.findChildViewById(rootView, id);
            if (viewFooterShadow == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned a view, so every constructor argument
            // is non-null.
            return new FragmentContentDetailBinding((LinearLayout) rootView, aboveTitle,
                buttonAction, checkboxFavorite, constraint, footer, imageViewContent,
                loadingView, scroll, scrollPaddingBottom, textViewCategory, textViewContentText,
                textViewPublishStartDatetime, textViewTitle, toolbar, viewFooterShadow);
        }
        // Turns the numeric id left in id into its resource name for a readable message. For
        // example, if only the toolbar lookup failed, id is still R.id.toolbar and the message
        // ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
