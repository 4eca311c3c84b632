/*
 * Gives typed access to the views of the fragment_select_coupon_type layout. Its static factories
 * either inflate that layout or attach to a view tree that is already inflated. The inflate and
 * bind overloads without a component argument forward to their deprecated twins with
 * DataBindingUtil.getDefaultComponent(), and those call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the layout id. The class is abstract, so the object returned is a
 * subclass such as FragmentSelectCouponTypeBindingImpl, which looks up the views and passes them
 * to the protected constructor, where all ten final view fields are set once.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

public abstract class FragmentSelectCouponTypeBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout progressLayout;

    @NonNull
    public final ImageButton selectPointCouponButton;

    @NonNull
    public final TextView selectPointCouponDescription;

    @NonNull
    public final TextView selectPointCouponTitle;

    @NonNull
    public final TextView selectSpecialCouponBadge;

    @NonNull
    public final ImageButton selectSpecialCouponButton;

    @NonNull
    public final ConstraintLayout selectSpecialCouponButtonLayout;

    @NonNull
    public final TextView selectSpecialCouponTitle;

    @NonNull
    public final Toolbar toolBar;

    /**
     * Receives the views a subclass has already looked up and stores each parameter in the field
     * of the same name. A subclass must pass them in this exact order, which is alphabetical by
     * field name. _localFieldCount goes to ViewDataBinding and counts the observable fields the
     * subclass watches.
     */
    protected FragmentSelectCouponTypeBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ProgressBar progressBar, RelativeLayout progressLayout,
            ImageButton selectPointCouponButton, TextView selectPointCouponDescription,
            TextView selectPointCouponTitle, TextView selectSpecialCouponBadge,
            ImageButton selectSpecialCouponButton,
            ConstraintLayout selectSpecialCouponButtonLayout, TextView selectSpecialCouponTitle,
            Toolbar toolBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.selectPointCouponButton = selectPointCouponButton;
        this.selectPointCouponDescription = selectPointCouponDescription;
        this.selectPointCouponTitle = selectPointCouponTitle;
        this.selectSpecialCouponBadge = selectSpecialCouponBadge;
        this.selectSpecialCouponButton = selectSpecialCouponButton;
        this.selectSpecialCouponButtonLayout = selectSpecialCouponButtonLayout;
        this.selectSpecialCouponTitle = selectSpecialCouponTitle;
        this.toolBar = toolBar;
    }

    @NonNull
    public static FragmentSelectCouponTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSelectCouponTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attach set to false returns a root view that has no parent yet, so
        // the caller must add it where it is needed.
        return ViewDataBinding.<FragmentSelectCouponTypeBinding>inflateInternal(inflater, R.layout.fragment_select_coupon_type, null, false, component);
    }

    @NonNull
    public static FragmentSelectCouponTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSelectCouponTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, root must be a non-null ViewGroup, and the inflated layout is
        // added to it.
        return ViewDataBinding.<FragmentSelectCouponTypeBinding>inflateInternal(inflater, R.layout.fragment_select_coupon_type, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSelectCouponTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSelectCouponTypeBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The view should be the root of this layout, because the result of ViewDataBinding.bind
        // is cast; a binding for another layout type would fail here with ClassCastException.
        return (FragmentSelectCouponTypeBinding)bind(component, view, R.layout.fragment_select_coupon_type);
    }
}
