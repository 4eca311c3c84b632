/*
 * Binds a shop list row layout, a ConstraintLayout root with four children, to typed fields. The
 * inflate methods create the row from R.layout.rowdata_create_sd_favorite_shop_list and call bind.
 * bind finds each child by id and either builds the binding or throws a NullPointerException
 * naming the first missing id.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the row root and four child views. The only way to get an instance is through bind.
 */
public final class RowdataCreateSdFavoriteShopListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView createSdFavoriteShopListShopDistanceText;

  @NonNull
  public final ImageView createSdFavoriteShopListShopImage;

  @NonNull
  public final TextView createSdFavoriteShopListShopNameText;

  @NonNull
  public final TextView createSdFavoriteShopListShopOpenTimeText;

  private RowdataCreateSdFavoriteShopListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createSdFavoriteShopListShopDistanceText,
      @NonNull ImageView createSdFavoriteShopListShopImage,
      @NonNull TextView createSdFavoriteShopListShopNameText,
      @NonNull TextView createSdFavoriteShopListShopOpenTimeText) {
    this.rootView = rootView;
    this.createSdFavoriteShopListShopDistanceText = createSdFavoriteShopListShopDistanceText;
    this.createSdFavoriteShopListShopImage = createSdFavoriteShopListShopImage;
    this.createSdFavoriteShopListShopNameText = createSdFavoriteShopListShopNameText;
    this.createSdFavoriteShopListShopOpenTimeText = createSdFavoriteShopListShopOpenTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are not applied, so callers attaching the
   * row must supply layout params.
   */
  @NonNull
  public static RowdataCreateSdFavoriteShopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataCreateSdFavoriteShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the row root. Attaching, when requested, is
    // done by the addView below.
    View root = inflater.inflate(R.layout.rowdata_create_sd_favorite_shop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains all four ids, or this throws. Lookups stop
   * at the first null, so later ids are not checked once one is missing.
   */
  @NonNull
  public static RowdataCreateSdFavoriteShopListBinding bind(@NonNull View rootView) {
    int id;
    // Any null check breaks out of this block, skipping the return and reaching the throw with id
    // still set to the failed lookup.
    missingId: {
      id = R.id.create_sd_favorite_shop_list_shop_distance_text;
      TextView createSdFavoriteShopListShopDistanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createSdFavoriteShopListShopDistanceText == null) {
        break missingId;
      }

      id = R.id.create_sd_favorite_shop_list_shop_image;
      ImageView createSdFavoriteShopListShopImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (createSdFavoriteShopListShopImage == null) {
        break missingId;
      }

      id = R.id.create_sd_favorite_shop_list_shop_name_text;
      TextView createSdFavoriteShopListShopNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createSdFavoriteShopListShopNameText == null) {
        break missingId;
      }

      // The resource name mixes case, openTime, and the R.id field must be spelled the same way.
      id = R.id.create_sd_favorite_shop_list_shop_openTime_text;
      TextView createSdFavoriteShopListShopOpenTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createSdFavoriteShopListShopOpenTimeText == null) {
        break missingId;
      }

      return new RowdataCreateSdFavoriteShopListBinding((ConstraintLayout) rootView,
          createSdFavoriteShopListShopDistanceText, createSdFavoriteShopListShopImage,
          createSdFavoriteShopListShopNameText, createSdFavoriteShopListShopOpenTimeText);
    }
    // Example: if only the open-time text is missing, the first three lookups succeed and id
    // equals R.id.create_sd_favorite_shop_list_shop_openTime_text here, so the message names that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
