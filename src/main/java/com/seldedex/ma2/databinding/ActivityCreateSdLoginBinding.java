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
 * Binding for R.layout.activity_create_sd_login. It is abstract, so inflate and bind are the only
 * ways to get an instance, picked by layout id.
 */
public abstract class ActivityCreateSdLoginBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentCreateSdLoginContainer;

  /**
   * Protected; the login container is assigned once here and never changed.
   */
  protected ActivityCreateSdLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentCreateSdLoginContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentCreateSdLoginContainer = fragmentCreateSdLoginContainer;
  }

  @NonNull
  public static ActivityCreateSdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component from DataBindingUtil, which is null unless registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true needs a non-null root.
    return ViewDataBinding.<ActivityCreateSdLoginBinding>inflateInternal(inflater, R.layout.activity_create_sd_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateSdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so parent layout params are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateSdLoginBinding>inflateInternal(inflater, R.layout.activity_create_sd_login, null, false, component);
  }

  @NonNull
  public static ActivityCreateSdLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #bind(View)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdLoginBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be this layout's root; the layout id determines the type the cast expects.
    return (ActivityCreateSdLoginBinding)bind(component, view, R.layout.activity_create_sd_login);
  }
}
