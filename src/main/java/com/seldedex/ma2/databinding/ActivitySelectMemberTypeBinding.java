/*
 * Binds the activity_select_member_type layout and exposes its FragmentContainerView, where the
 * screen's fragment is hosted. All inflate overloads end in ViewDataBinding.inflateInternal and
 * both bind overloads end in ViewDataBinding.bind, keyed by the same layout id. Short forms fill
 * the component from DataBindingUtil.getDefaultComponent().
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
 * Abstract, with a protected constructor that takes the already-found container, so the static
 * methods are the way to get an instance.
 */
public abstract class ActivitySelectMemberTypeBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentSelectMemberTypeContainer;

  protected ActivitySelectMemberTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentSelectMemberTypeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentSelectMemberTypeContainer = fragmentSelectMemberTypeContainer;
  }

  @NonNull
  public static ActivitySelectMemberTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component inflate. root gives layout parameters and becomes the parent only if
   * attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static ActivitySelectMemberTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectMemberTypeBinding>inflateInternal(inflater, R.layout.activity_select_member_type, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectMemberTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectMemberTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectMemberTypeBinding>inflateInternal(inflater, R.layout.activity_select_member_type, null, false, component);
  }

  /**
   * Wraps an existing activity_select_member_type tree instead of inflating a new one, using the
   * default component.
   */
  public static ActivitySelectMemberTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectMemberTypeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySelectMemberTypeBinding)bind(component, view, R.layout.activity_select_member_type);
  }
}
