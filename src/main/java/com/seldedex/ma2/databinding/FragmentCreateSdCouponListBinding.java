/*
 * Abstract data binding type for fragment_create_sd_coupon_list. It exposes five views as public
 * final fields: an empty-state title, its container, a reload button, a progress layout and the
 * list. The protected constructor fills these fields once. The static inflate and bind overloads
 * delegate to ViewDataBinding.inflateInternal or bind, either with an explicit component or with
 * DataBindingUtil's default one, and cast the result to this type.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seldedex.ma2.R;

public abstract class FragmentCreateSdCouponListBinding extends ViewDataBinding {
  @NonNull
  public final TextView createSdCouponEmptyTitle;

  @NonNull
  public final ConstraintLayout createSdCouponListEmptyView;

  @NonNull
  public final Button createSdCouponReloadButton;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Subclasses pass the five views in this order, each stored as given. _localFieldCount tells
   * ViewDataBinding how many observable fields to track.
   */
  protected FragmentCreateSdCouponListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView createSdCouponEmptyTitle,
      ConstraintLayout createSdCouponListEmptyView, Button createSdCouponReloadButton,
      RelativeLayout progressLayout, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createSdCouponEmptyTitle = createSdCouponEmptyTitle;
    this.createSdCouponListEmptyView = createSdCouponListEmptyView;
    this.createSdCouponReloadButton = createSdCouponReloadButton;
    this.progressLayout = progressLayout;
    this.recycler = recycler;
  }

  @NonNull
  public static FragmentCreateSdCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the component from DataBindingUtil.getDefaultComponent and delegates to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateSdCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root. When attachToRoot is true, the view is also added to root.
    return ViewDataBinding.<FragmentCreateSdCouponListBinding>inflateInternal(inflater, R.layout.fragment_create_sd_coupon_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateSdCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateSdCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root comes back detached.
    return ViewDataBinding.<FragmentCreateSdCouponListBinding>inflateInternal(inflater, R.layout.fragment_create_sd_coupon_list, null, false, component);
  }

  @NonNull
  public static FragmentCreateSdCouponListBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateSdCouponListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id decides which binding the library builds. The cast assumes a view from this
    // layout.
    return (FragmentCreateSdCouponListBinding)bind(component, view, R.layout.fragment_create_sd_coupon_list);
  }
}
