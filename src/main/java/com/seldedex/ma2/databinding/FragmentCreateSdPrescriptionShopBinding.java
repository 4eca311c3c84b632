/*
 * Holds direct references to the six named views of the fragment_create_sd_prescription_shop
 * layout and offers static ways to get an instance, either by inflating that layout or by wrapping
 * a view already inflated from it. Each inflate and bind overload without a component argument
 * fills in DataBindingUtil's default component and calls the deprecated overload. That overload
 * hands the layout id to the ViewDataBinding library, which builds the concrete binding and passes
 * the views to the protected constructor.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;

public abstract class FragmentCreateSdPrescriptionShopBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor, so callers read it directly
   * after inflate or bind instead of looking views up by id, and it can never be replaced later.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout buttonLayout;

  @NonNull
  public final ImageButton createSdFavoriteShopSearchShopButton;

  @NonNull
  public final RecyclerView createSdRecyclerView;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final Toolbar toolBar;

  protected FragmentCreateSdPrescriptionShopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, FrameLayout buttonLayout,
      ImageButton createSdFavoriteShopSearchShopButton, RecyclerView createSdRecyclerView,
      RelativeLayout progressLayout, Toolbar toolBar) {
    // The base constructor must run before any final field is assigned; the local field count is
    // forwarded unchanged from the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.buttonLayout = buttonLayout;
    this.createSdFavoriteShopSearchShopButton = createSdFavoriteShopSearchShopButton;
    this.createSdRecyclerView = createSdRecyclerView;
    this.progressLayout = progressLayout;
    this.toolBar = toolBar;
  }

  @NonNull
  public static FragmentCreateSdPrescriptionShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters for the layout's top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateSdPrescriptionShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateSdPrescriptionShopBinding>inflateInternal(inflater, R.layout.fragment_create_sd_prescription_shop, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateSdPrescriptionShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateSdPrescriptionShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false yields a detached tree whose top view gets no parent layout
    // parameters until it is added somewhere.
    return ViewDataBinding.<FragmentCreateSdPrescriptionShopBinding>inflateInternal(inflater, R.layout.fragment_create_sd_prescription_shop, null, false, component);
  }

  public static FragmentCreateSdPrescriptionShopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateSdPrescriptionShopBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library match the view to this layout, and the result is cast back to
    // this type, so a binding of any other type would fail the cast.
    return (FragmentCreateSdPrescriptionShopBinding)bind(component, view, R.layout.fragment_create_sd_prescription_shop);
  }
}
