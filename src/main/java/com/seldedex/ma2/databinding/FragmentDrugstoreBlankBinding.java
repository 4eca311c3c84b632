/*
 * Gives access to the progress bar and its RelativeLayout container in fragment_drugstore_blank.
 * It creates the binding either by inflating that layout or by binding an existing view. The
 * overloads that take a component are deprecated, and the others reach them through
 * DataBindingUtil.getDefaultComponent().
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

public abstract class FragmentDrugstoreBlankBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final RelativeLayout progressLayout;

  /**
   * Both views arrive already looked up; the constructor only stores them next to the base-class
   * state.
   */
  protected FragmentDrugstoreBlankBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, RelativeLayout progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
  }

  @NonNull
  public static FragmentDrugstoreBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDrugstoreBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflating path ends here or in the parentless variant, and each names
    // fragment_drugstore_blank.
    return ViewDataBinding.<FragmentDrugstoreBlankBinding>inflateInternal(inflater, R.layout.fragment_drugstore_blank, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDrugstoreBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDrugstoreBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the new root is detached and must be added by the caller.
    return ViewDataBinding.<FragmentDrugstoreBlankBinding>inflateInternal(inflater, R.layout.fragment_drugstore_blank, null, false, component);
  }

  public static FragmentDrugstoreBlankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDrugstoreBlankBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses an existing view instead of inflating one; the cast holds only for views from
    // fragment_drugstore_blank.
    return (FragmentDrugstoreBlankBinding)bind(component, view, R.layout.fragment_drugstore_blank);
  }
}
