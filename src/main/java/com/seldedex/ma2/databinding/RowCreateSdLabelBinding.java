/*
 * Gives typed access to the single TextView, createSdLabel, in row_create_sd_label, and creates
 * instances by inflating that layout or binding an existing view. Overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The subclass that does the lookup
 * passes the TextView to the protected constructor.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

public abstract class RowCreateSdLabelBinding extends ViewDataBinding {
    @NonNull
    public final TextView createSdLabel;

    /**
     * _localFieldCount is handed to ViewDataBinding; createSdLabel is final and is set only here.
     */
    protected RowCreateSdLabelBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView createSdLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.createSdLabel = createSdLabel;
    }

    @NonNull
    public static RowCreateSdLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowCreateSdLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent and no attaching, the returned row root stays detached until the caller
        // adds it.
        return ViewDataBinding.<RowCreateSdLabelBinding>inflateInternal(inflater, R.layout.row_create_sd_label, null, false, component);
    }

    @NonNull
    public static RowCreateSdLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowCreateSdLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing the parent lets its layout params apply; with attachToRoot true, the row is also
        // added to root.
        return ViewDataBinding.<RowCreateSdLabelBinding>inflateInternal(inflater, R.layout.row_create_sd_label, root, attachToRoot, component);
    }

    @NonNull
    public static RowCreateSdLabelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowCreateSdLabelBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of row_create_sd_label, since the result is cast to this
        // type.
        return (RowCreateSdLabelBinding)bind(component, view, R.layout.row_create_sd_label);
    }
}
