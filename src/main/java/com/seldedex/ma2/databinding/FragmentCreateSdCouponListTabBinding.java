/*
 * Abstract data binding type for fragment_create_sd_coupon_list_tab. It exposes twelve views as
 * public final fields, including a toolbar, tabs with a ViewPager, a progress layout, and a
 * floating area of cards and text views. The protected constructor sets every field once, and
 * nothing here reassigns them. Each static inflate or bind overload either takes a binding
 * component or uses DataBindingUtil's default. It reaches ViewDataBinding.inflateInternal or bind
 * with this layout id and casts the result to this type, so callers read the views straight from
 * the returned fields.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldedex.ma2.R;

public abstract class FragmentCreateSdCouponListTabBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager container;

  @NonNull
  public final FrameLayout dividerVertical;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final AppCompatTextView tvCountNumber;

  @NonNull
  public final TextView tvCouponCountdownTimer;

  @NonNull
  public final TextView tvTitleCountNumber;

  @NonNull
  public final TextView tvUse;

  @NonNull
  public final ConstraintLayout viewFloating;

  @NonNull
  public final CardView viewFloatingCount;

  @NonNull
  public final CardView viewFloatingTimer;

  /**
   * Subclasses must pass the views in exactly this order, and each one is kept as given.
   * _localFieldCount is forwarded to ViewDataBinding as the number of observable fields tracked.
   */
  protected FragmentCreateSdCouponListTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager container, FrameLayout dividerVertical,
      RelativeLayout progressLayout, TabLayout tabs, Toolbar toolBar,
      AppCompatTextView tvCountNumber, TextView tvCouponCountdownTimer, TextView tvTitleCountNumber,
      TextView tvUse, ConstraintLayout viewFloating, CardView viewFloatingCount,
      CardView viewFloatingTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.dividerVertical = dividerVertical;
    this.progressLayout = progressLayout;
    this.tabs = tabs;
    this.toolBar = toolBar;
    this.tvCountNumber = tvCountNumber;
    this.tvCouponCountdownTimer = tvCouponCountdownTimer;
    this.tvTitleCountNumber = tvTitleCountNumber;
    this.tvUse = tvUse;
    this.viewFloating = viewFloating;
    this.viewFloatingCount = viewFloatingCount;
    this.viewFloatingTimer = viewFloatingTimer;
  }

  @NonNull
  public static FragmentCreateSdCouponListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent as the component for the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateSdCouponListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id under root and returns the matching binding. When
    // attachToRoot is true, the view is added to root as well.
    return ViewDataBinding.<FragmentCreateSdCouponListTabBinding>inflateInternal(inflater, R.layout.fragment_create_sd_coupon_list_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateSdCouponListTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without any parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateSdCouponListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root detached from any container.
    return ViewDataBinding.<FragmentCreateSdCouponListTabBinding>inflateInternal(inflater, R.layout.fragment_create_sd_coupon_list_tab, null, false, component);
  }

  @NonNull
  public static FragmentCreateSdCouponListTabBinding bind(@NonNull View view) {
    // Binds a view that already holds this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateSdCouponListTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    // This layout id picks the binding that the library creates. The cast expects a view from this
    // layout.
    return (FragmentCreateSdCouponListTabBinding)bind(component, view, R.layout.fragment_create_sd_coupon_list_tab);
  }
}
