/*
 * Abstract data binding type for fragment_create_sd_coupon_barcode. It exposes twelve views as
 * public final fields, which the protected constructor sets once and nothing here changes
 * afterwards. The static inflate and bind overloads route through ViewDataBinding.inflateInternal
 * or bind, together with a binding component. The overloads without a component pass
 * DataBindingUtil's default component. A subclass supplies the actual views from the inflated tree
 * through the constructor, so callers read the fields of the returned instance directly.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;

public abstract class FragmentCreateSdCouponBarcodeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView countDownText;

  @NonNull
  public final TextView countDownTitle;

  @NonNull
  public final TextView couponBarcodePointCardNumber;

  @NonNull
  public final ConstraintLayout couponBarcodePointCardNumberBarcodeArea;

  @NonNull
  public final ImageView couponBarcodePointCardNumberBarcodeImage;

  @NonNull
  public final TextView couponBarcodePointCardNumberBarcodeTitle;

  @NonNull
  public final TextView createSdCouponBarcodeCouponTitle;

  @NonNull
  public final RecyclerView createSdCouponBarcodeRecyclerView;

  @NonNull
  public final LinearLayoutCompat llHeaderBar;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Subclasses pass views in exactly this parameter order, and each one is stored unchanged.
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
   */
  protected FragmentCreateSdCouponBarcodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ConstraintLayout constraintLayout,
      TextView countDownText, TextView countDownTitle, TextView couponBarcodePointCardNumber,
      ConstraintLayout couponBarcodePointCardNumberBarcodeArea,
      ImageView couponBarcodePointCardNumberBarcodeImage,
      TextView couponBarcodePointCardNumberBarcodeTitle, TextView createSdCouponBarcodeCouponTitle,
      RecyclerView createSdCouponBarcodeRecyclerView, LinearLayoutCompat llHeaderBar,
      Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.constraintLayout = constraintLayout;
    this.countDownText = countDownText;
    this.countDownTitle = countDownTitle;
    this.couponBarcodePointCardNumber = couponBarcodePointCardNumber;
    this.couponBarcodePointCardNumberBarcodeArea = couponBarcodePointCardNumberBarcodeArea;
    this.couponBarcodePointCardNumberBarcodeImage = couponBarcodePointCardNumberBarcodeImage;
    this.couponBarcodePointCardNumberBarcodeTitle = couponBarcodePointCardNumberBarcodeTitle;
    this.createSdCouponBarcodeCouponTitle = createSdCouponBarcodeCouponTitle;
    this.createSdCouponBarcodeRecyclerView = createSdCouponBarcodeRecyclerView;
    this.llHeaderBar = llHeaderBar;
    this.toolBar = toolBar;
  }

  @NonNull
  public static FragmentCreateSdCouponBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, but it takes the component from
    // DataBindingUtil.getDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateSdCouponBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id under root and returns its binding. When attachToRoot
    // is true, the inflated view is also added to root.
    return ViewDataBinding.<FragmentCreateSdCouponBarcodeBinding>inflateInternal(inflater, R.layout.fragment_create_sd_coupon_barcode, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateSdCouponBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent view, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateSdCouponBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is returned detached.
    return ViewDataBinding.<FragmentCreateSdCouponBarcodeBinding>inflateInternal(inflater, R.layout.fragment_create_sd_coupon_barcode, null, false, component);
  }

  @NonNull
  public static FragmentCreateSdCouponBarcodeBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateSdCouponBarcodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding the library creates, and the cast expects that result to
    // be this type. A view from another layout would fail here.
    return (FragmentCreateSdCouponBarcodeBinding)bind(component, view, R.layout.fragment_create_sd_coupon_barcode);
  }
}
