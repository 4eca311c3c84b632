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
 * Binding for R.layout.activity_create_sd_coupon_list. Being abstract, it is obtained through
 * inflate or bind, which select the concrete type by layout id.
 */
public abstract class ActivityCreateSdCouponListBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Protected constructor for subclasses; fragmentContainer is set once and not reassigned.
   */
  protected ActivityCreateSdCouponListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static ActivityCreateSdCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Relies on the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root is needed when attachToRoot is true.
    return ViewDataBinding.<ActivityCreateSdCouponListBinding>inflateInternal(inflater, R.layout.activity_create_sd_coupon_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateSdCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so parent layout params are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateSdCouponListBinding>inflateInternal(inflater, R.layout.activity_create_sd_coupon_list, null, false, component);
  }

  @NonNull
  public static ActivityCreateSdCouponListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #bind(View)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdCouponListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from this layout, or the id-based lookup cannot produce this type for the
    // cast.
    return (ActivityCreateSdCouponListBinding)bind(component, view, R.layout.activity_create_sd_coupon_list);
  }
}
