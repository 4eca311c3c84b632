/*
 * Wraps the rowdata_top_favorite_shop layout in a view binding: a CardView holding an ad button, a
 * shop image, a shop name and a prescription-submit button. inflate always ends in bind, which
 * checks that each required child exists before building the object, so every public field is
 * non-null once a binding is returned. The CardView root is exposed twice, through getRoot and as
 * parentView.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class RowdataTopFavoriteShopBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView, because bind assigns both from the one root.
   */
  @NonNull
  public final CardView parentView;

  @NonNull
  public final ImageButton topFavoriteShopAdButton;

  @NonNull
  public final ImageView topFavoriteShopImage;

  @NonNull
  public final TextView topFavoriteShopName;

  @NonNull
  public final ImageButton topFavoriteSubmitPrescriptionButton;

  private RowdataTopFavoriteShopBinding(@NonNull CardView rootView, @NonNull CardView parentView,
      @NonNull ImageButton topFavoriteShopAdButton, @NonNull ImageView topFavoriteShopImage,
      @NonNull TextView topFavoriteShopName,
      @NonNull ImageButton topFavoriteSubmitPrescriptionButton) {
    this.rootView = rootView;
    this.parentView = parentView;
    this.topFavoriteShopAdButton = topFavoriteShopAdButton;
    this.topFavoriteShopImage = topFavoriteShopImage;
    this.topFavoriteShopName = topFavoriteShopName;
    this.topFavoriteSubmitPrescriptionButton = topFavoriteSubmitPrescriptionButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowdataTopFavoriteShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataTopFavoriteShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView below rather than by the inflater, so a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.rowdata_top_favorite_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowdataTopFavoriteShopBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a view is missing.
    int id;
    missingId: {
      // The root itself is the card, so this cast runs before any lookup. A root of another view
      // type fails with ClassCastException, not with the missing-view error.
      CardView parentView = (CardView) rootView;

      // Children are checked in this order, and only the first missing one is reported. For
      // example, with no image view, id ends as top_favorite_shop_image and the last two children
      // are never searched.
      id = R.id.top_favorite_shop_ad_button;
      ImageButton topFavoriteShopAdButton = ViewBindings.findChildViewById(rootView, id);
      if (topFavoriteShopAdButton == null) {
        break missingId;
      }

      id = R.id.top_favorite_shop_image;
      ImageView topFavoriteShopImage = ViewBindings.findChildViewById(rootView, id);
      if (topFavoriteShopImage == null) {
        break missingId;
      }

      id = R.id.top_favorite_shop_name;
      TextView topFavoriteShopName = ViewBindings.findChildViewById(rootView, id);
      if (topFavoriteShopName == null) {
        break missingId;
      }

      id = R.id.top_favorite_submit_prescription_button;
      ImageButton topFavoriteSubmitPrescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (topFavoriteSubmitPrescriptionButton == null) {
        break missingId;
      }

      return new RowdataTopFavoriteShopBinding((CardView) rootView, parentView,
          topFavoriteShopAdButton, topFavoriteShopImage, topFavoriteShopName,
          topFavoriteSubmitPrescriptionButton);
    }
    // Reached only through a break, so id holds the child that was not found, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
