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
 * Binding for R.layout.activity_create_sd_prescription_shop. The class is abstract; inflate and
 * bind supply instances, choosing the concrete type from the layout id.
 */
public abstract class ActivityCreateSdPrescriptionShopBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentCreateSdPrescriptionShopListContainer;

  /**
   * Only subclasses construct it. The prescription shop list container is set once and remains
   * fixed.
   */
  protected ActivityCreateSdPrescriptionShopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentCreateSdPrescriptionShopListContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentCreateSdPrescriptionShopListContainer = fragmentCreateSdPrescriptionShopListContainer;
  }

  @NonNull
  public static ActivityCreateSdPrescriptionShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdPrescriptionShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, root must be non-null so the inflated view can be added to it.
    return ViewDataBinding.<ActivityCreateSdPrescriptionShopBinding>inflateInternal(inflater, R.layout.activity_create_sd_prescription_shop, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateSdPrescriptionShopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root receives no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdPrescriptionShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateSdPrescriptionShopBinding>inflateInternal(inflater, R.layout.activity_create_sd_prescription_shop, null, false, component);
  }

  @NonNull
  public static ActivityCreateSdPrescriptionShopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #bind(View)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdPrescriptionShopBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding a view from another layout would not yield this type, so the cast requires this
    // layout's root.
    return (ActivityCreateSdPrescriptionShopBinding)bind(component, view, R.layout.activity_create_sd_prescription_shop);
  }
}
