/*
 * Wraps the activity_input_authentication_information layout in a typed binding that exposes one
 * FragmentContainerView, the slot the screen's fragment is placed in. inflate creates the view
 * tree from the layout, while bind attaches to a tree that already exists. Each short overload
 * forwards to a deprecated form that takes an explicit binding component, filling that component
 * with DataBindingUtil.getDefaultComponent().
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

/**
 * Declared abstract with a protected constructor, so instances come through inflate or bind rather
 * than direct construction.
 */
public abstract class ActivityInputAuthenticationInformationBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentInputAuthInfoContainer;

  protected ActivityInputAuthenticationInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentInputAuthInfoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentInputAuthInfoContainer = fragmentInputAuthInfoContainer;
  }

  /**
   * Passing a parent with attachToRoot true adds the inflated root to that parent before the
   * binding is returned.
   */
  @NonNull
  public static ActivityInputAuthenticationInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputAuthenticationInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityInputAuthenticationInformationBinding>inflateInternal(inflater, R.layout.activity_input_authentication_information, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInputAuthenticationInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputAuthenticationInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityInputAuthenticationInformationBinding>inflateInternal(inflater, R.layout.activity_input_authentication_information, null, false, component);
  }

  public static ActivityInputAuthenticationInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInputAuthenticationInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses the views already under view instead of inflating new ones. The general
    // ViewDataBinding returned for this layout id is cast back to this type.
    return (ActivityInputAuthenticationInformationBinding)bind(component, view, R.layout.activity_input_authentication_information);
  }
}
