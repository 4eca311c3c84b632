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
 * Binding for R.layout.activity_create_sd_favorite_shop_list. Instances come only from inflate or
 * bind, since the class is abstract and the concrete type follows from the layout id.
 */
public abstract class ActivityCreateSdFavoriteShopListBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentCreateSdFavoriteShopListContainer;

  /**
   * Called by subclasses only; the shop list container is fixed after construction.
   */
  protected ActivityCreateSdFavoriteShopListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentCreateSdFavoriteShopListContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentCreateSdFavoriteShopListContainer = fragmentCreateSdFavoriteShopListContainer;
  }

  @NonNull
  public static ActivityCreateSdFavoriteShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdFavoriteShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root has to be non-null to take the inflated view.
    return ViewDataBinding.<ActivityCreateSdFavoriteShopListBinding>inflateInternal(inflater, R.layout.activity_create_sd_favorite_shop_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateSdFavoriteShopListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so no parent layout params reach the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdFavoriteShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateSdFavoriteShopListBinding>inflateInternal(inflater, R.layout.activity_create_sd_favorite_shop_list, null, false, component);
  }

  @NonNull
  public static ActivityCreateSdFavoriteShopListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #bind(View)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCreateSdFavoriteShopListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root of this exact layout, because the cast depends on the layout id giving this
    // type.
    return (ActivityCreateSdFavoriteShopListBinding)bind(component, view, R.layout.activity_create_sd_favorite_shop_list);
  }
}
