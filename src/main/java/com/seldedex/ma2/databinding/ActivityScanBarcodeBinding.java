/*
 * Provides a typed handle on the activity_scan_barcode layout, whose single exposed view is the
 * FragmentContainerView for that screen's fragment. inflate creates the views through
 * ViewDataBinding.inflateInternal, and bind wraps existing ones through ViewDataBinding.bind, both
 * with R.layout.activity_scan_barcode. Overloads lacking a component use the default one from
 * DataBindingUtil.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.seldedex.ma2.R;

public abstract class ActivityScanBarcodeBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentScanBarcodeContainer;

  /**
   * Hands the component, root and local field count to ViewDataBinding, then keeps the container
   * so callers can reach it without a view lookup.
   */
  protected ActivityScanBarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentScanBarcodeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentScanBarcodeContainer = fragmentScanBarcodeContainer;
  }

  @NonNull
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScanBarcodeBinding>inflateInternal(inflater, R.layout.activity_scan_barcode, root, attachToRoot, component);
  }

  /**
   * Parentless inflate using the default component. The caller must attach the returned root
   * itself.
   */
  @NonNull
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityScanBarcodeBinding>inflateInternal(inflater, R.layout.activity_scan_barcode, null, false, component);
  }

  public static ActivityScanBarcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects view to be the root of an activity_scan_barcode hierarchy. The explicit component
   * replaces the default one.
   */
  @Deprecated
  public static ActivityScanBarcodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityScanBarcodeBinding)bind(component, view, R.layout.activity_scan_barcode);
  }
}
