/*
 * Gives typed access to the activity_input_authentication_code layout, whose one exposed view is
 * the FragmentContainerView that hosts that screen's fragment. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and every bind overload ends in
 * ViewDataBinding.bind with the same id. The overloads that take no component argument supply
 * DataBindingUtil.getDefaultComponent() instead.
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

public abstract class ActivityInputAuthenticationCodeBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentInputAuthCodeContainer;

  protected ActivityInputAuthenticationCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentInputAuthCodeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentInputAuthCodeContainer = fragmentInputAuthCodeContainer;
  }

  /**
   * root supplies layout parameters for the inflated view. When attachToRoot is true, root also
   * becomes the view's parent.
   */
  @NonNull
  public static ActivityInputAuthenticationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputAuthenticationCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityInputAuthenticationCodeBinding>inflateInternal(inflater, R.layout.activity_input_authentication_code, root, attachToRoot, component);
  }

  /**
   * Inflates with a null root and attachToRoot false, so the view stays detached and takes no
   * layout parameters from a container until the caller adds it.
   */
  @NonNull
  public static ActivityInputAuthenticationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputAuthenticationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityInputAuthenticationCodeBinding>inflateInternal(inflater, R.layout.activity_input_authentication_code, null, false, component);
  }

  public static ActivityInputAuthenticationCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast only holds if the view was inflated from activity_input_authentication_code. That
   * layout id tells ViewDataBinding.bind which binding to build.
   */
  @Deprecated
  public static ActivityInputAuthenticationCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityInputAuthenticationCodeBinding)bind(component, view, R.layout.activity_input_authentication_code);
  }
}
