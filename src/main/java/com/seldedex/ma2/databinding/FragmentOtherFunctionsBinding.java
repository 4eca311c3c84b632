package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

/**
 * Binding class for the layout file: fragment_other_functions.xml.
 */
@SuppressWarnings("WeakerAccess")
public abstract class FragmentOtherFunctionsBinding extends ViewDataBinding {

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView otherFunctionsRecyclerview;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.RelativeLayout progressLayout;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolBar;



    /**
     * Constructor.
     *
     * @param _bindingComponent DataBindingComponent
     * @param _root Root view
     * @param _localFieldCount Number of fields that have been converted to bind expressions in XML
     * @param appBar com.google.android.material.appbar.AppBarLayout
     * @param otherFunctionsRecyclerview androidx.recyclerview.widget.RecyclerView
     * @param progressBar android.widget.ProgressBar
     * @param progressLayout android.widget.RelativeLayout
     * @param toolBar androidx.appcompat.widget.Toolbar
     */
    protected FragmentOtherFunctionsBinding(
        @Nullable Object _bindingComponent,
        @NonNull View _root,
        int _localFieldCount,
        @NonNull com.google.android.material.appbar.AppBarLayout appBar,
        @NonNull androidx.recyclerview.widget.RecyclerView otherFunctionsRecyclerview,
        @NonNull android.widget.ProgressBar progressBar,
        @NonNull android.widget.RelativeLayout progressLayout,
        @NonNull androidx.appcompat.widget.Toolbar toolBar) {
        // This layout has no bindable variable. The count of observed fields comes from the
        // subclass.
        super(_bindingComponent, _root, _localFieldCount);
        // Every view field is final and assigned once here, from views already found in the
        // inflated layout.
        this.appBar = appBar;
        this.otherFunctionsRecyclerview = otherFunctionsRecyclerview;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.toolBar = toolBar;
    }



    /**
     * Inflate.
     *
     * @param inflater LayoutInflater
     * @param root ViewGroup
     * @param attachToRoot true if attachToRoot, false otherwise
     * @return FragmentOtherFunctionsBinding
     */
    @NonNull
    public static FragmentOtherFunctionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever DataBindingUtil holds as the default component, which may be null when
        // none was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * @param inflater LayoutInflater
     * @param root ViewGroup
     * @param attachToRoot true if attachToRoot, false otherwise
     * @param component DataBindingComponent
     * @return FragmentOtherFunctionsBinding
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static FragmentOtherFunctionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot behave as in LayoutInflater.inflate. A non-null root supplies
        // layout parameters even when the view is not attached.
        return androidx.databinding.ViewDataBinding.<FragmentOtherFunctionsBinding>inflateInternal(inflater, R.layout.fragment_other_functions, root, attachToRoot, component);
    }

    /**
     * Inflate.
     *
     * <p>Use this method to just inflate a view when no ViewGroup root is available.</p>
     *
     * @param inflater LayoutInflater
     * @return FragmentOtherFunctionsBinding
     */
    @NonNull
    public static FragmentOtherFunctionsBinding inflate(@NonNull LayoutInflater inflater) {
        // The same as inflating with a default component, but with no parent view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * <p>Use this method to just inflate a view when no ViewGroup root is available.</p>
     *
     * @param inflater LayoutInflater
     * @param component DataBindingComponent
     * @return FragmentOtherFunctionsBinding
     * @deprecated Use {@link #inflate(LayoutInflater)} instead.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static FragmentOtherFunctionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root view's own layout_ attributes are not applied, so the caller
        // must set layout parameters when adding it.
        return androidx.databinding.ViewDataBinding.<FragmentOtherFunctionsBinding>inflateInternal(inflater, R.layout.fragment_other_functions, null, false, component);
    }

    /**
     * Bind.
     *
     * <p>Use this method when layout is inflated with the inflate method that does not use DataBindingComponent.</p>
     *
     * @param view android.view.View
     * @return FragmentOtherFunctionsBinding
     */
    @NonNull
    public static FragmentOtherFunctionsBinding bind(@NonNull View view) {
        // Wraps an already inflated view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Bind.
     *
     * <p>Use this method when layout is inflated with the inflate method that does not use DataBindingComponent.</p>
     *
     * @param view android.view.View
     * @param component DataBindingComponent
     * @return FragmentOtherFunctionsBinding
     * @deprecated Use {@link #bind(View)} instead.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static FragmentOtherFunctionsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from fragment_other_functions.
        return (FragmentOtherFunctionsBinding)androidx.databinding.ViewDataBinding.bind(component, view, R.layout.fragment_other_functions);
    }

}
