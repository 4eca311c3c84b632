/*
 * Gives typed access to the views of fragment_select_member_type: an app bar with its toolbar, a
 * top ConstraintLayout and two image buttons. Instances are created by inflating that layout or by
 * binding an existing view. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. A subclass supplies the looked-up views
 * to the protected constructor.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;

public abstract class FragmentSelectMemberTypeBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageButton selectMemberLoginButton;

    @NonNull
    public final ImageButton selectMemberRegisterButton;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final ConstraintLayout topConstraintLayout;

    /**
     * Each view parameter lands in the final field of the same name, so a subclass must keep this
     * parameter order; the two ImageButtons share a type, so swapping them would not fail to
     * compile.
     */
    protected FragmentSelectMemberTypeBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppBarLayout appBar, ImageButton selectMemberLoginButton,
            ImageButton selectMemberRegisterButton, Toolbar toolBar,
            ConstraintLayout topConstraintLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.selectMemberLoginButton = selectMemberLoginButton;
        this.selectMemberRegisterButton = selectMemberRegisterButton;
        this.toolBar = toolBar;
        this.topConstraintLayout = topConstraintLayout;
    }

    @NonNull
    public static FragmentSelectMemberTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSelectMemberTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root.
        return ViewDataBinding.<FragmentSelectMemberTypeBinding>inflateInternal(inflater, R.layout.fragment_select_member_type, null, false, component);
    }

    @NonNull
    public static FragmentSelectMemberTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSelectMemberTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated layout is added to root, which must then be
        // non-null.
        return ViewDataBinding.<FragmentSelectMemberTypeBinding>inflateInternal(inflater, R.layout.fragment_select_member_type, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSelectMemberTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSelectMemberTypeBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Casts whatever ViewDataBinding.bind returns for this layout id, so the view should be
        // the root of fragment_select_member_type.
        return (FragmentSelectMemberTypeBinding)bind(component, view, R.layout.fragment_select_member_type);
    }
}
