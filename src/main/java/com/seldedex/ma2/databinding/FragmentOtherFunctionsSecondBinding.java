package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

/**
 * Binding class for the layout file: fragment_other_functions_second.xml.
 */
@SuppressWarnings("WeakerAccess")
public abstract class FragmentOtherFunctionsSecondBinding extends ViewDataBinding {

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
    protected FragmentOtherFunctionsSecondBinding(
        @Nullable Object _bindingComponent,
        @NonNull View _root,
        int _localFieldCount,
        @NonNull com.google.android.material.appbar.AppBarLayout appBar,
        @NonNull androidx.recyclerview.widget.RecyclerView otherFunctionsRecyclerview,
        @NonNull android.widget.ProgressBar progressBar,
        @NonNull android.widget.RelativeLayout progressLayout,
        @NonNull androidx.appcompat.widget.Toolbar toolBar) {
        // No variable is declared for this layout. The observed-field count is whatever the
        // subclass passes.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view reference is final and set once, from the views found in the inflated second
        // layout.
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
     * @return FragmentOtherFunctionsSecondBinding
     */
    @NonNull
    public static FragmentOtherFunctionsSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Takes the default component from DataBindingUtil, which may be null when the app never
        // set one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * @param inflater LayoutInflater
     * @param root ViewGroup
     * @param attachToRoot true if attachToRoot, false otherwise
     * @param component DataBindingComponent
     * @return FragmentOtherFunctionsSecondBinding
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static FragmentOtherFunctionsSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_other_functions_second. Passing a root without attaching still lets
        // that root provide layout parameters.
        return androidx.databinding.ViewDataBinding.<FragmentOtherFunctionsSecondBinding>inflateInternal(inflater, R.layout.fragment_other_functions_second, root, attachToRoot, component);
    }

    /**
     * Inflate.
     *
     * <p>Use this method to just inflate a view when no ViewGroup root is available.</p>
     *
     * @param inflater LayoutInflater
     * @return FragmentOtherFunctionsSecondBinding
     */
    @NonNull
    public static FragmentOtherFunctionsSecondBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component and no parent view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * <p>Use this method to just inflate a view when no ViewGroup root is available.</p>
     *
     * @param inflater LayoutInflater
     * @param component DataBindingComponent
     * @return FragmentOtherFunctionsSecondBinding
     * @deprecated Use {@link #inflate(LayoutInflater)} instead.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static FragmentOtherFunctionsSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the top view's layout_ attributes are ignored until the caller
        // adds it with explicit parameters.
        return androidx.databinding.ViewDataBinding.<FragmentOtherFunctionsSecondBinding>inflateInternal(inflater, R.layout.fragment_other_functions_second, null, false, component);
    }

    /**
     * Bind.
     *
     * <p>Use this method when layout is inflated with the inflate method that does not use DataBindingComponent.</p>
     *
     * @param view android.view.View
     * @return FragmentOtherFunctionsSecondBinding
     */
    @NonNull
    public static FragmentOtherFunctionsSecondBinding bind(@NonNull View view) {
        // Binds an existing view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Bind.
     *
     * <p>Use this method when layout is inflated with the inflate method that does not use DataBindingComponent.</p>
     *
     * @param view android.view.View
     * @param component DataBindingComponent
     * @return FragmentOtherFunctionsSecondBinding
     * @deprecated Use {@link #bind(View)} instead.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static FragmentOtherFunctionsSecondBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast succeeds only for a view inflated from fragment_other_functions_second, not
        // from the similar first layout.
        return (FragmentOtherFunctionsSecondBinding)androidx.databinding.ViewDataBinding.bind(component, view, R.layout.fragment_other_functions_second);
    }

}
