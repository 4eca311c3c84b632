/*
 * Binds rows of the rowdata_create_sd_shop_list layout to typed view references through the data
 * binding library. Callers either inflate the layout or bind a view that was already inflated, and
 * get back an object whose five final fields point at the divider, the image and three text views.
 * The non-deprecated inflate and bind methods pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads, which hand the layout id to ViewDataBinding.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

/**
 * The class is abstract, so every instance returned by the factory methods below belongs to a
 * concrete subclass. The view fields are final and are set once, in the constructor.
 */
public abstract class RowdataCreateSdShopListBinding extends ViewDataBinding {
  @NonNull
  public final View createSdDivider;

  @NonNull
  public final TextView createSdFavoriteShopListShopDistanceText;

  @NonNull
  public final ImageView createSdFavoriteShopListShopImage;

  @NonNull
  public final TextView createSdFavoriteShopListShopNameText;

  @NonNull
  public final TextView createSdFavoriteShopListShopOpenTimeText;

  protected RowdataCreateSdShopListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View createSdDivider, TextView createSdFavoriteShopListShopDistanceText,
      ImageView createSdFavoriteShopListShopImage, TextView createSdFavoriteShopListShopNameText,
      TextView createSdFavoriteShopListShopOpenTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createSdDivider = createSdDivider;
    this.createSdFavoriteShopListShopDistanceText = createSdFavoriteShopListShopDistanceText;
    this.createSdFavoriteShopListShopImage = createSdFavoriteShopListShopImage;
    this.createSdFavoriteShopListShopNameText = createSdFavoriteShopListShopNameText;
    this.createSdFavoriteShopListShopOpenTimeText = createSdFavoriteShopListShopOpenTimeText;
  }

  @NonNull
  public static RowdataCreateSdShopListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowdataCreateSdShopListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root is given to the inflater so it can supply layout parameters. The row is added to
    // the root only when attachToRoot is true.
    return ViewDataBinding.<RowdataCreateSdShopListBinding>inflateInternal(inflater, R.layout.rowdata_create_sd_shop_list, root, attachToRoot, component);
  }

  @NonNull
  public static RowdataCreateSdShopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RowdataCreateSdShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the inflated row has no parent and no layout parameters taken
    // from one, so the caller must add it to a container.
    return ViewDataBinding.<RowdataCreateSdShopListBinding>inflateInternal(inflater, R.layout.rowdata_create_sd_shop_list, null, false, component);
  }

  public static RowdataCreateSdShopListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RowdataCreateSdShopListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library returns a loosely typed binding for the view and this layout id, which is cast
    // back to this class.
    return (RowdataCreateSdShopListBinding)bind(component, view, R.layout.rowdata_create_sd_shop_list);
  }
}
