/*
 * Binds the views of the fragment_coupon_detail layout to typed final fields, so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated view tree straight to bind.
 * bind resolves thirty-one child views by resource ID in a fixed order. It stops at the first one
 * it cannot find and throws with that ID's resource name. Only when every lookup succeeds does it
 * cast the root to LinearLayout and call the private constructor, so every instance holds non-null
 * references in all its fields.
 */
package com.seldedex.ma2.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.coupon.R;
import com.seldedex.ma2.view.NautilusActionButtonLWide;
import com.seldedex.ma2.view.NautilusLoadingView;

/**
 * Implementing ViewBinding lets code that accepts any binding reach the root through getRoot. The
 * layout's root must be a LinearLayout, because bind casts to that type.
 */
public final class FragmentCouponDetailBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout; it is the very view handed to bind, and getRoot
   * returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat aboveTitle;

  @NonNull
  public final MaterialButton buttonCouponCode;

  @NonNull
  public final NautilusActionButtonLWide buttonUse;

  @NonNull
  public final CheckBox checkboxFavorite;

  @NonNull
  public final ConstraintLayout constraint;

  /**
   * Also a ConstraintLayout, like constraint above, but bound from its own ID, so the two are
   * different views.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerBarcode;

  @NonNull
  public final FrameLayout containerUse;

  @NonNull
  public final AppCompatTextView couponDetailExpired;

  @NonNull
  public final LinearLayoutCompat fragmentCouponDetailCouponCode;

  @NonNull
  public final LinearLayoutCompat fragmentCouponDetailNotice;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View fragmentCouponDetailNoticeHr;

  @NonNull
  public final TextView fragmentCouponDetailNoticeTitle;

  @NonNull
  public final ImageView imageViewBarcode;

  @NonNull
  public final ImageView imageViewCoupon;

  @NonNull
  public final ImageView imageViewCouponOverlayPrize;

  @NonNull
  public final ImageView imageViewOverlay;

  @NonNull
  public final NautilusLoadingView loadingView;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final View scrollPaddingBottom;

  @NonNull
  public final TextView textViewBarcode;

  @NonNull
  public final TextView textViewCouponText;

  @NonNull
  public final TextView textViewCouponUsableText;

  @NonNull
  public final TextView textViewEndDatetime;

  @NonNull
  public final TextView textViewEndDatetimeBarcode;

  @NonNull
  public final TextView textViewNoticeText;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View viewBarcodeShadow;

  @NonNull
  public final FrameLayout viewCouponOverlayPrize;

  @NonNull
  public final FrameLayout viewOverlay;

  /**
   * Private, so bind is the only place instances are created. It takes the root and the thirty-one
   * children in the order the fields are declared, and does no checks of its own.
   */
  private FragmentCouponDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat aboveTitle, @NonNull MaterialButton buttonCouponCode,
      @NonNull NautilusActionButtonLWide buttonUse, @NonNull CheckBox checkboxFavorite,
      @NonNull ConstraintLayout constraint, @NonNull ConstraintLayout container,
      @NonNull LinearLayout containerBarcode, @NonNull FrameLayout containerUse,
      @NonNull AppCompatTextView couponDetailExpired,
      @NonNull LinearLayoutCompat fragmentCouponDetailCouponCode,
      @NonNull LinearLayoutCompat fragmentCouponDetailNotice,
      @NonNull View fragmentCouponDetailNoticeHr,
      @NonNull TextView fragmentCouponDetailNoticeTitle, @NonNull ImageView imageViewBarcode,
      @NonNull ImageView imageViewCoupon, @NonNull ImageView imageViewCouponOverlayPrize,
      @NonNull ImageView imageViewOverlay, @NonNull NautilusLoadingView loadingView,
      @NonNull ScrollView scroll, @NonNull View scrollPaddingBottom,
      @NonNull TextView textViewBarcode, @NonNull TextView textViewCouponText,
      @NonNull TextView textViewCouponUsableText, @NonNull TextView textViewEndDatetime,
      @NonNull TextView textViewEndDatetimeBarcode, @NonNull TextView textViewNoticeText,
      @NonNull TextView textViewTitle, @NonNull MaterialToolbar toolbar,
      @NonNull View viewBarcodeShadow, @NonNull FrameLayout viewCouponOverlayPrize,
      @NonNull FrameLayout viewOverlay) {
    // Every final field must be assigned here or the class will not compile. Adding a view means
    // adding a field, a parameter, an assignment and a matching lookup in bind.
    this.rootView = rootView;
    this.aboveTitle = aboveTitle;
    this.buttonCouponCode = buttonCouponCode;
    this.buttonUse = buttonUse;
    this.checkboxFavorite = checkboxFavorite;
    this.constraint = constraint;
    this.container = container;
    this.containerBarcode = containerBarcode;
    this.containerUse = containerUse;
    this.couponDetailExpired = couponDetailExpired;
    this.fragmentCouponDetailCouponCode = fragmentCouponDetailCouponCode;
    this.fragmentCouponDetailNotice = fragmentCouponDetailNotice;
    this.fragmentCouponDetailNoticeHr = fragmentCouponDetailNoticeHr;
    this.fragmentCouponDetailNoticeTitle = fragmentCouponDetailNoticeTitle;
    this.imageViewBarcode = imageViewBarcode;
    this.imageViewCoupon = imageViewCoupon;
    this.imageViewCouponOverlayPrize = imageViewCouponOverlayPrize;
    this.imageViewOverlay = imageViewOverlay;
    this.loadingView = loadingView;
    this.scroll = scroll;
    this.scrollPaddingBottom = scrollPaddingBottom;
    this.textViewBarcode = textViewBarcode;
    this.textViewCouponText = textViewCouponText;
    this.textViewCouponUsableText = textViewCouponUsableText;
    this.textViewEndDatetime = textViewEndDatetime;
    this.textViewEndDatetimeBarcode = textViewEndDatetimeBarcode;
    this.textViewNoticeText = textViewNoticeText;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.viewBarcodeShadow = viewBarcodeShadow;
    this.viewCouponOverlayPrize = viewCouponOverlayPrize;
    this.viewOverlay = viewOverlay;
  }

  /**
   * Returns LinearLayout rather than View, so callers need no cast to use the root as a
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root's layout_ attributes, so this form suits
    // callers that add the view or set it as content themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The parent is still given so LayoutInflater
    // can build layout params for the root, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_coupon_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root already added to parent stays attached to it.
    return bind(root);
  }

  /**
   * Works on any view tree, including one inflated elsewhere. It throws NullPointerException
   * naming the first absent ID, and ClassCastException from the final cast when the root is not a
   * LinearLayout.
   */
  @NonNull
  public static FragmentCouponDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // Each break jumps past the return at the end of this block to the error code after it, so
    // reaching the code after the block means a lookup failed.
    missingId: {
      // Writing id before each lookup means that after a break it still holds the ID that failed.
      // For example, if both toolbar and view_overlay were absent, toolbar is looked up first, so
      // it is the one named.
      id = R.id.above_title;
      // findChildViewById returns null when no view under rootView has this ID. The result is cast
      // to the local's type, so a view of another class under the same ID surfaces as a
      // ClassCastException rather than a null.
      LinearLayoutCompat aboveTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboveTitle == null) {
        break missingId;
      }

      id = R.id.button_coupon_code;
      MaterialButton buttonCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonCouponCode == null) {
        break missingId;
      }

      id = R.id.button_use;
      // The same null check applies to a project view type; nothing beyond being found by this ID
      // is required of it here.
      NautilusActionButtonLWide buttonUse = ViewBindings.findChildViewById(rootView, id);
      if (buttonUse == null) {
        break missingId;
      }

      id = R.id.checkbox_favorite;
      CheckBox checkboxFavorite = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFavorite == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_barcode;
      LinearLayout containerBarcode = ViewBindings.findChildViewById(rootView, id);
      if (containerBarcode == null) {
        break missingId;
      }

      id = R.id.container_use;
      FrameLayout containerUse = ViewBindings.findChildViewById(rootView, id);
      if (containerUse == null) {
        break missingId;
      }

      id = R.id.coupon_detail_expired;
      AppCompatTextView couponDetailExpired = ViewBindings.findChildViewById(rootView, id);
      if (couponDetailExpired == null) {
        break missingId;
      }

      id = R.id.fragment_coupon_detail_coupon_code;
      LinearLayoutCompat fragmentCouponDetailCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCouponDetailCouponCode == null) {
        break missingId;
      }

      id = R.id.fragment_coupon_detail_notice;
      LinearLayoutCompat fragmentCouponDetailNotice = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCouponDetailNotice == null) {
        break missingId;
      }

      id = R.id.fragment_coupon_detail_notice_hr;
      // Bound as a plain View, so a view of any class with this ID passes the lookup.
      View fragmentCouponDetailNoticeHr = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCouponDetailNoticeHr == null) {
        break missingId;
      }

      id = R.id.fragment_coupon_detail_notice_title;
      TextView fragmentCouponDetailNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCouponDetailNoticeTitle == null) {
        break missingId;
      }

      id = R.id.image_view_barcode;
      ImageView imageViewBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBarcode == null) {
        break missingId;
      }

      id = R.id.image_view_coupon;
      ImageView imageViewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoupon == null) {
        break missingId;
      }

      id = R.id.image_view_coupon_overlay_prize;
      ImageView imageViewCouponOverlayPrize = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCouponOverlayPrize == null) {
        break missingId;
      }

      id = R.id.image_view_overlay;
      ImageView imageViewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOverlay == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NautilusLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.scroll_padding_bottom;
      View scrollPaddingBottom = ViewBindings.findChildViewById(rootView, id);
      if (scrollPaddingBottom == null) {
        break missingId;
      }

      id = R.id.text_view_barcode;
      TextView textViewBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textViewBarcode == null) {
        break missingId;
      }

      id = R.id.text_view_coupon_text;
      TextView textViewCouponText = ViewBindings.findChildViewById(rootView, id);
      if (textViewCouponText == null) {
        break missingId;
      }

      id = R.id.text_view_coupon_usable_text;
      TextView textViewCouponUsableText = ViewBindings.findChildViewById(rootView, id);
      if (textViewCouponUsableText == null) {
        break missingId;
      }

      id = R.id.text_view_end_datetime;
      TextView textViewEndDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewEndDatetime == null) {
        break missingId;
      }

      id = R.id.text_view_end_datetime_barcode;
      TextView textViewEndDatetimeBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textViewEndDatetimeBarcode == null) {
        break missingId;
      }

      id = R.id.text_view_notice_text;
      TextView textViewNoticeText = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoticeText == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_barcode_shadow;
      View viewBarcodeShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewBarcodeShadow == null) {
        break missingId;
      }

      id = R.id.view_coupon_overlay_prize;
      FrameLayout viewCouponOverlayPrize = ViewBindings.findChildViewById(rootView, id);
      if (viewCouponOverlayPrize == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      FrameLayout viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups returned non-null. The cast to LinearLayout comes
      // last, so a wrongly typed root is reported only after every child was found.
      return new FragmentCouponDetailBinding((LinearLayout) rootView, aboveTitle, buttonCouponCode,
          buttonUse, checkboxFavorite, constraint, container, containerBarcode, containerUse,
          couponDetailExpired, fragmentCouponDetailCouponCode, fragmentCouponDetailNotice,
          fragmentCouponDetailNoticeHr, fragmentCouponDetailNoticeTitle, imageViewBarcode,
          imageViewCoupon, imageViewCouponOverlayPrize, imageViewOverlay, loadingView, scroll,
          scrollPaddingBottom, textViewBarcode, textViewCouponText, textViewCouponUsableText,
          textViewEndDatetime, textViewEndDatetimeBarcode, textViewNoticeText, textViewTitle,
          toolbar, viewBarcodeShadow, viewCouponOverlayPrize, viewOverlay);
    }
    // getResourceName turns the failed ID into a package:type/entry string, such as one ending in
    // ":id/toolbar". It throws Resources.NotFoundException itself if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, makes a layout without a required view fail at
    // bind time instead of at a later field access. The message is the fixed prefix followed by
    // that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
