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
 * Binding for R.layout.activity_create_sd_web_view. Being abstract, it is created only through
 * inflate or bind, which resolve the concrete type by layout id.
 */
public abstract class ActivityCreateSdWebViewBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentWebViewContainer;

  /**
   * Protected; fragmentWebViewContainer is assigned once and never reassigned.
   */
  protected ActivityCreateSdWebViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentWebViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentWebViewContainer = fragmentWebViewContainer;
  }

  @NonNull
  public static ActivityCreateSdWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root is required when attachToRoot is true.
    return ViewDataBinding.<ActivityCreateSdWebViewBinding>inflateInternal(inflater, R.layout.activity_create_sd_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateSdWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateSdWebViewBinding>inflateInternal(inflater, R.layout.activity_create_sd_web_view, null, false, component);
  }

  @NonNull
  public static ActivityCreateSdWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #bind(View)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdWebViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only the root of this layout binds here, since the layout id fixes the type the cast
    // receives.
    return (ActivityCreateSdWebViewBinding)bind(component, view, R.layout.activity_create_sd_web_view);
  }
}
