/*
 * Gives typed access to the views of the favorite-shop list layout and offers static factories
 * that either inflate that layout or attach to a view that is already inflated. Each factory
 * without a component argument passes the default binding component to its deprecated twin. That
 * twin does the actual inflate or bind and casts the result to this type. The concrete subclass
 * finds the view instances and passes them in through the protected constructor, and that
 * constructor assigns each field exactly once.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;

public abstract class FragmentCreateSdFavoriteShopListBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout buttonLayout;

  @NonNull
  public final TextView createSdFavoriteShopEmptyMessage;

  @NonNull
  public final TextView createSdFavoriteShopEmptyTitle;

  @NonNull
  public final ConstraintLayout createSdFavoriteShopEmptyView;

  @NonNull
  public final ListView createSdFavoriteShopListView;

  @NonNull
  public final ImageButton createSdFavoriteShopSearchShopButton;

  @NonNull
  public final TextView listViewLabel;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final Toolbar toolBar;

  /**
   * _localFieldCount is the number of observer slots the base class reserves; the list subclass
   * passes 0 because this layout watches no observable value.
   */
  protected FragmentCreateSdFavoriteShopListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, FrameLayout buttonLayout,
      TextView createSdFavoriteShopEmptyMessage, TextView createSdFavoriteShopEmptyTitle,
      ConstraintLayout createSdFavoriteShopEmptyView, ListView createSdFavoriteShopListView,
      ImageButton createSdFavoriteShopSearchShopButton, TextView listViewLabel,
      RelativeLayout progressLayout, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.buttonLayout = buttonLayout;
    this.createSdFavoriteShopEmptyMessage = createSdFavoriteShopEmptyMessage;
    this.createSdFavoriteShopEmptyTitle = createSdFavoriteShopEmptyTitle;
    this.createSdFavoriteShopEmptyView = createSdFavoriteShopEmptyView;
    this.createSdFavoriteShopListView = createSdFavoriteShopListView;
    this.createSdFavoriteShopSearchShopButton = createSdFavoriteShopSearchShopButton;
    this.listViewLabel = listViewLabel;
    this.progressLayout = progressLayout;
    this.toolBar = toolBar;
  }

  @NonNull
  public static FragmentCreateSdFavoriteShopListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Only adds the default binding component, so that callers never have to supply one
    // themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCreateSdFavoriteShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The parent is null and attachToRoot is false, so the returned root is detached and the
    // layout params of its XML root are not resolved against any parent container.
    return (FragmentCreateSdFavoriteShopListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_sd_favorite_shop_list, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentCreateSdFavoriteShopListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Keeps the caller's parent, so the root's layout params are built for that container;
    // attachToRoot decides whether the root is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCreateSdFavoriteShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds because the layout id named here always yields a binding of this type.
    return (FragmentCreateSdFavoriteShopListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_sd_favorite_shop_list, root, attachToRoot, bindingComponent);
  }

  public static FragmentCreateSdFavoriteShopListBinding bind(@NonNull View view) {
    // Used when the layout was inflated some other way, for example by a fragment's own inflater;
    // it supplies the default component and delegates.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method instead.
   */
  @Deprecated
  public static FragmentCreateSdFavoriteShopListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must be the root of fragment_create_sd_favorite_shop_list, otherwise the binding
    // that comes back will not be of this type and the cast fails.
    return (FragmentCreateSdFavoriteShopListBinding)bind(bindingComponent, view, R.layout.fragment_create_sd_favorite_shop_list);
  }
}
