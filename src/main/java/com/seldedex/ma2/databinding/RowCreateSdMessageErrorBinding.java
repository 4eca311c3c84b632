/*
 * Gives typed access to the three TextViews of row_create_sd_message_error: an error title, an
 * error message and a setting hyperlink text. Instances are built by inflating that layout or by
 * binding an existing view. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. A subclass performs the lookup and
 * hands the views to the protected constructor.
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

public abstract class RowCreateSdMessageErrorBinding extends ViewDataBinding {
    @NonNull
    public final TextView createSdErrorMessage;

    @NonNull
    public final TextView createSdErrorTitle;

    @NonNull
    public final TextView createSdSettingHyperlink;

    /**
     * Views arrive in alphabetical field order and are stored in the final fields of the same
     * name. A subclass must keep this order: all three parameters are TextViews, so a swap would
     * compile and silently put the text in the wrong view.
     */
    protected RowCreateSdMessageErrorBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView createSdErrorMessage, TextView createSdErrorTitle,
            TextView createSdSettingHyperlink) {
        super(_bindingComponent, _root, _localFieldCount);
        this.createSdErrorMessage = createSdErrorMessage;
        this.createSdErrorTitle = createSdErrorTitle;
        this.createSdSettingHyperlink = createSdSettingHyperlink;
    }

    @NonNull
    public static RowCreateSdMessageErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowCreateSdMessageErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the returned root has no parent until
        // the caller adds it.
        return ViewDataBinding.<RowCreateSdMessageErrorBinding>inflateInternal(inflater, R.layout.row_create_sd_message_error, null, false, component);
    }

    @NonNull
    public static RowCreateSdMessageErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowCreateSdMessageErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated row is added to root, which must then be
        // non-null.
        return ViewDataBinding.<RowCreateSdMessageErrorBinding>inflateInternal(inflater, R.layout.row_create_sd_message_error, root, attachToRoot, component);
    }

    @NonNull
    public static RowCreateSdMessageErrorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowCreateSdMessageErrorBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Casts the result of ViewDataBinding.bind for this layout id, so the view should be the
        // root of row_create_sd_message_error.
        return (RowCreateSdMessageErrorBinding)bind(component, view, R.layout.row_create_sd_message_error);
    }
}
