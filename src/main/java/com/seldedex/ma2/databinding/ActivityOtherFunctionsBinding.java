/*
 * Binds the activity_other_functions layout and exposes its FragmentContainerView, the container
 * into which the screen's fragment goes. Inflation paths call ViewDataBinding.inflateInternal and
 * binding paths call ViewDataBinding.bind, both keyed by R.layout.activity_other_functions.
 * Overloads without a component argument pass the default component from DataBindingUtil.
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

public abstract class ActivityOtherFunctionsBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentOtherContainer;

  /**
   * The superclass call must come first. It records the binding component, the root view and the
   * count of observable local fields before the container reference is stored.
   */
  protected ActivityOtherFunctionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentOtherContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentOtherContainer = fragmentOtherContainer;
  }

  @NonNull
  public static ActivityOtherFunctionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtherFunctionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherFunctionsBinding>inflateInternal(inflater, R.layout.activity_other_functions, root, attachToRoot, component);
  }

  /**
   * Short form for a detached view. It forwards to the component overload, which inflates with a
   * null parent and attachToRoot false.
   */
  @NonNull
  public static ActivityOtherFunctionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtherFunctionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOtherFunctionsBinding>inflateInternal(inflater, R.layout.activity_other_functions, null, false, component);
  }

  /**
   * Use this for a view tree already inflated from activity_other_functions. The default binding
   * component is filled in before delegating.
   */
  public static ActivityOtherFunctionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtherFunctionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityOtherFunctionsBinding)bind(component, view, R.layout.activity_other_functions);
  }
}
