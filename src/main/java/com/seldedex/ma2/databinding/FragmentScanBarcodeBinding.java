/*
 * Holds typed references to the views of the barcode scanning layout and the static entry points
 * that inflate that layout or attach to an existing view of it. Each field is final and is
 * assigned once in the constructor, which a subclass calls with views it has already located.
 * Every inflate and bind overload ends in ViewDataBinding with R.layout.fragment_scan_barcode, and
 * that call creates the concrete binding for the layout.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

public abstract class FragmentScanBarcodeBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final android.widget.RelativeLayout scanBottomView;

    @NonNull
    public final android.view.View scanEndView;

    @NonNull
    public final android.widget.ImageButton scanInputButton;

    @NonNull
    public final android.widget.TextView scanMessage;

    @NonNull
    public final android.widget.LinearLayout scanScanView;

    @NonNull
    public final android.view.View scanStartView;

    @NonNull
    public final android.widget.ImageView scanTargetImage;

    @NonNull
    public final com.pelsalin.chain.tac01000.view.scan.AutoFitTextureView scanTextureView;

    @NonNull
    public final android.view.View scanTopView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolBar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout topConstraintLayout;

    /**
     * A subclass must pass the views in exactly this parameter order. _localFieldCount is the
     * number of observable slots that subclass uses.
     */
    protected FragmentScanBarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.appbar.AppBarLayout appBar, android.widget.RelativeLayout scanBottomView,
        android.view.View scanEndView, android.widget.ImageButton scanInputButton, android.widget.TextView scanMessage,
        android.widget.LinearLayout scanScanView, android.view.View scanStartView, android.widget.ImageView scanTargetImage,
        com.pelsalin.chain.tac01000.view.scan.AutoFitTextureView scanTextureView, android.view.View scanTopView,
        androidx.appcompat.widget.Toolbar toolBar,
        androidx.constraintlayout.widget.ConstraintLayout topConstraintLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.scanBottomView = scanBottomView;
        this.scanEndView = scanEndView;
        this.scanInputButton = scanInputButton;
        this.scanMessage = scanMessage;
        this.scanScanView = scanScanView;
        this.scanStartView = scanStartView;
        this.scanTargetImage = scanTargetImage;
        this.scanTextureView = scanTextureView;
        this.scanTopView = scanTopView;
        this.toolBar = toolBar;
        this.topConstraintLayout = topConstraintLayout;
    }

    @NonNull
    public static FragmentScanBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentScanBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentScanBarcodeBinding>inflateInternal(inflater, R.layout.fragment_scan_barcode, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentScanBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, using the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentScanBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent, the root element's layout parameters are not resolved against any
        // container, and the view is not attached anywhere.
        return ViewDataBinding.<FragmentScanBarcodeBinding>inflateInternal(inflater, R.layout.fragment_scan_barcode, null, false, component);
    }

    @NonNull
    public static FragmentScanBarcodeBinding bind(@NonNull View view) {
        // view must be the root of a view tree inflated from fragment_scan_barcode.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentScanBarcodeBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the binding looked up for
        // R.layout.fragment_scan_barcode has to extend this class.
        return (FragmentScanBarcodeBinding)bind(component, view, R.layout.fragment_scan_barcode);
    }
}
