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

/**
 * Binding for R.layout.activity_create_sd_coupon_barcode. It is abstract, so callers obtain
 * instances through inflate or bind, never through the constructor.
 */
public abstract class ActivityCreateSdCouponBarcodeBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentCreateSdCouponBarcodeContainer;

  /**
   * Only subclasses call this. The barcode container is assigned once and stays fixed for the
   * binding's lifetime.
   */
  protected ActivityCreateSdCouponBarcodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentCreateSdCouponBarcodeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentCreateSdCouponBarcodeContainer = fragmentCreateSdCouponBarcodeContainer;
  }

  @NonNull
  public static ActivityCreateSdCouponBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null when none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdCouponBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true requires a non-null root to receive the inflated view.
    return ViewDataBinding.<ActivityCreateSdCouponBarcodeBinding>inflateInternal(inflater, R.layout.activity_create_sd_coupon_barcode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateSdCouponBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root receives no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdCouponBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateSdCouponBarcodeBinding>inflateInternal(inflater, R.layout.activity_create_sd_coupon_barcode, null, false, component);
  }

  @NonNull
  public static ActivityCreateSdCouponBarcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #bind(View)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdCouponBarcodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only a view inflated from this layout binds here, because the layout id decides which type
    // the cast receives.
    return (ActivityCreateSdCouponBarcodeBinding)bind(component, view, R.layout.activity_create_sd_coupon_barcode);
  }
}
