/*
 * Binds one coupon barcode row layout to typed fields. The inflate methods build the view tree
 * from R.layout.rowdata_create_sd_coupon_barcode and pass its root to bind. bind looks up each
 * required child by id and hands them all to the private constructor. After that one call, a
 * caller reads views straight from the public final fields and never repeats the lookups. If a
 * required child is absent, bind stops at the first missing one and throws a NullPointerException
 * naming its id, so it never returns a partly filled binding.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Instances come only from bind, because the constructor is private. Every field is set once and
 * is non-null because of the checks in bind.
 */
public final class RowdataCreateSdCouponBarcodeBinding implements ViewBinding {
  /**
   * Holds the top view of the inflated layout. bind stores this same object in
   * couponBarcodeBackgroundView too, so both fields refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bgCouponBarcodeCount;

  @NonNull
  public final ConstraintLayout couponBarcodeBackgroundView;

  @NonNull
  public final Button couponBarcodeCloseButton;

  @NonNull
  public final TextView couponBarcodeCount;

  @NonNull
  public final TextView couponBarcodeCountdown;

  @NonNull
  public final TextView couponBarcodeCountdownTitle;

  @NonNull
  public final ImageView couponBarcodeCouponImage;

  @NonNull
  public final TextView couponBarcodeCouponTitle;

  @NonNull
  public final ImageView couponGifCouponImage;

  @NonNull
  public final ImageView couponItfBarcodeImage;

  @NonNull
  public final ConstraintLayout couponItfBarcodeLayout;

  @NonNull
  public final TextView couponItfBarcodeNumber;

  @NonNull
  public final ConstraintLayout couponJanBarcodeLayout;

  @NonNull
  public final ImageView couponLowerJanBarcodeImage;

  @NonNull
  public final TextView couponLowerJanBarcodeNumber;

  @NonNull
  public final ImageView couponUpperJanBarcodeImage;

  @NonNull
  public final TextView couponUpperJanBarcodeNumber;

  private RowdataCreateSdCouponBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgCouponBarcodeCount,
      @NonNull ConstraintLayout couponBarcodeBackgroundView,
      @NonNull Button couponBarcodeCloseButton, @NonNull TextView couponBarcodeCount,
      @NonNull TextView couponBarcodeCountdown, @NonNull TextView couponBarcodeCountdownTitle,
      @NonNull ImageView couponBarcodeCouponImage, @NonNull TextView couponBarcodeCouponTitle,
      @NonNull ImageView couponGifCouponImage, @NonNull ImageView couponItfBarcodeImage,
      @NonNull ConstraintLayout couponItfBarcodeLayout, @NonNull TextView couponItfBarcodeNumber,
      @NonNull ConstraintLayout couponJanBarcodeLayout,
      @NonNull ImageView couponLowerJanBarcodeImage,
      @NonNull TextView couponLowerJanBarcodeNumber,
      @NonNull ImageView couponUpperJanBarcodeImage,
      @NonNull TextView couponUpperJanBarcodeNumber) {
    this.rootView = rootView;
    this.bgCouponBarcodeCount = bgCouponBarcodeCount;
    this.couponBarcodeBackgroundView = couponBarcodeBackgroundView;
    this.couponBarcodeCloseButton = couponBarcodeCloseButton;
    this.couponBarcodeCount = couponBarcodeCount;
    this.couponBarcodeCountdown = couponBarcodeCountdown;
    this.couponBarcodeCountdownTitle = couponBarcodeCountdownTitle;
    this.couponBarcodeCouponImage = couponBarcodeCouponImage;
    this.couponBarcodeCouponTitle = couponBarcodeCouponTitle;
    this.couponGifCouponImage = couponGifCouponImage;
    this.couponItfBarcodeImage = couponItfBarcodeImage;
    this.couponItfBarcodeLayout = couponItfBarcodeLayout;
    this.couponItfBarcodeNumber = couponItfBarcodeNumber;
    this.couponJanBarcodeLayout = couponJanBarcodeLayout;
    this.couponLowerJanBarcodeImage = couponLowerJanBarcodeImage;
    this.couponLowerJanBarcodeNumber = couponLowerJanBarcodeNumber;
    this.couponUpperJanBarcodeImage = couponUpperJanBarcodeImage;
    this.couponUpperJanBarcodeNumber = couponUpperJanBarcodeNumber;
  }

  /**
   * Returns the root typed as ConstraintLayout, the type bind cast it to, so callers can attach it
   * or set it as content without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached. Without a parent, LayoutInflater ignores
   * the root's layout_ attributes, so the caller must supply layout params when attaching it.
   */
  @NonNull
  public static RowdataCreateSdCouponBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataCreateSdCouponBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params.
    // Attaching happens separately below, which makes inflate return the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.rowdata_create_sd_coupon_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and must be a ConstraintLayout, or the casts throw
   * ClassCastException. The lookups run in a fixed order, so when several ids are missing only the
   * first one in that order is reported.
   */
  @NonNull
  public static RowdataCreateSdCouponBarcodeBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, after a break, it still holds the id that failed.
    int id;
    // The labeled block is the single exit for every failure. Each null check breaks out, skips
    // the return and falls through to the exception below.
    missingId: {
      id = R.id.bg_coupon_barcode_count;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the id. The cast assumes the layout declares this id on a
      // ConstraintLayout.
      ConstraintLayout bgCouponBarcodeCount = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bgCouponBarcodeCount == null) {
        break missingId;
      }

      // The root view itself serves as the background view.
      ConstraintLayout couponBarcodeBackgroundView = (ConstraintLayout) rootView;

      // Example: if bg_coupon_barcode_count was found but this button is absent, the break here
      // leaves id equal to R.id.coupon_barcode_close_button, and the thrown message names that
      // entry.
      id = R.id.coupon_barcode_close_button;
      Button couponBarcodeCloseButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeCloseButton == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_count;
      TextView couponBarcodeCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeCount == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_countdown;
      TextView couponBarcodeCountdown = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeCountdown == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_countdown_title;
      TextView couponBarcodeCountdownTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeCountdownTitle == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_coupon_image;
      ImageView couponBarcodeCouponImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeCouponImage == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_coupon_title;
      TextView couponBarcodeCouponTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeCouponTitle == null) {
        break missingId;
      }

      id = R.id.coupon_gif_coupon_image;
      ImageView couponGifCouponImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (couponGifCouponImage == null) {
        break missingId;
      }

      id = R.id.coupon_itf_barcode_image;
      ImageView couponItfBarcodeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (couponItfBarcodeImage == null) {
        break missingId;
      }

      id = R.id.coupon_itf_barcode_layout;
      ConstraintLayout couponItfBarcodeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (couponItfBarcodeLayout == null) {
        break missingId;
      }

      id = R.id.coupon_itf_barcode_number;
      TextView couponItfBarcodeNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponItfBarcodeNumber == null) {
        break missingId;
      }

      id = R.id.coupon_jan_barcode_layout;
      ConstraintLayout couponJanBarcodeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (couponJanBarcodeLayout == null) {
        break missingId;
      }

      id = R.id.coupon_lower_jan_barcode_image;
      ImageView couponLowerJanBarcodeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (couponLowerJanBarcodeImage == null) {
        break missingId;
      }

      id = R.id.coupon_lower_jan_barcode_number;
      TextView couponLowerJanBarcodeNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponLowerJanBarcodeNumber == null) {
        break missingId;
      }

      id = R.id.coupon_upper_jan_barcode_image;
      ImageView couponUpperJanBarcodeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (couponUpperJanBarcodeImage == null) {
        break missingId;
      }

      id = R.id.coupon_upper_jan_barcode_number;
      TextView couponUpperJanBarcodeNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponUpperJanBarcodeNumber == null) {
        break missingId;
      }

      // Reached only when all sixteen child lookups succeed. rootView is passed twice, once as the
      // root and once as the background view.
      return new RowdataCreateSdCouponBarcodeBinding((ConstraintLayout) rootView, bgCouponBarcodeCount,
          couponBarcodeBackgroundView, couponBarcodeCloseButton, couponBarcodeCount,
          couponBarcodeCountdown, couponBarcodeCountdownTitle, couponBarcodeCouponImage,
          couponBarcodeCouponTitle, couponGifCouponImage, couponItfBarcodeImage,
          couponItfBarcodeLayout, couponItfBarcodeNumber, couponJanBarcodeLayout,
          couponLowerJanBarcodeImage, couponLowerJanBarcodeNumber, couponUpperJanBarcodeImage,
          couponUpperJanBarcodeNumber);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never get a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
