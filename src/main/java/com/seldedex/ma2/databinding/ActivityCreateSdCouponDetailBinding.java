/*
 * Gives typed access to the views of the coupon detail layout, so callers skip repeated
 * findViewById lookups. A caller either inflates the layout with one of the two inflate methods or
 * passes an already inflated view to bind. Both paths end in bind, which looks up each of the
 * twelve child views by id and hands them, with the root, to the private constructor. The binding
 * holds only these view references and keeps no other state. If any required child is absent, no
 * binding is created and a NullPointerException names the missing resource.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;

public final class ActivityCreateSdCouponDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type stays ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView createSdCouponDetailImage;

  @NonNull
  public final TextView createSdCouponDetailNotice;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View createSdCouponDetailNoticeBorder;

  @NonNull
  public final TextView createSdCouponDetailNoticeTitle;

  @NonNull
  public final TextView createSdCouponDetailText;

  @NonNull
  public final TextView createSdCouponDetailTitle;

  @NonNull
  public final TextView createSdCouponDetailUseLimit;

  @NonNull
  public final TextView createSdCouponDetailValidLimit;

  @NonNull
  public final FrameLayout createSdCouponImageOverlayUsed;

  @NonNull
  public final ImageView imageStatusUse;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityCreateSdCouponDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView createSdCouponDetailImage,
      @NonNull TextView createSdCouponDetailNotice, @NonNull View createSdCouponDetailNoticeBorder,
      @NonNull TextView createSdCouponDetailNoticeTitle, @NonNull TextView createSdCouponDetailText,
      @NonNull TextView createSdCouponDetailTitle, @NonNull TextView createSdCouponDetailUseLimit,
      @NonNull TextView createSdCouponDetailValidLimit,
      @NonNull FrameLayout createSdCouponImageOverlayUsed, @NonNull ImageView imageStatusUse,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.createSdCouponDetailImage = createSdCouponDetailImage;
    this.createSdCouponDetailNotice = createSdCouponDetailNotice;
    this.createSdCouponDetailNoticeBorder = createSdCouponDetailNoticeBorder;
    this.createSdCouponDetailNoticeTitle = createSdCouponDetailNoticeTitle;
    this.createSdCouponDetailText = createSdCouponDetailText;
    this.createSdCouponDetailTitle = createSdCouponDetailTitle;
    this.createSdCouponDetailUseLimit = createSdCouponDetailUseLimit;
    this.createSdCouponDetailValidLimit = createSdCouponDetailValidLimit;
    this.createSdCouponImageOverlayUsed = createSdCouponImageOverlayUsed;
    this.imageStatusUse = imageStatusUse;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was passed to bind, which callers can set as content view or add
    // to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityCreateSdCouponDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, and layout params that need a parent are not
    // generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateSdCouponDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, because inflate with true would
    // return the parent instead of the layout's own root; addView then attaches it by hand. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_create_sd_coupon_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateSdCouponDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below. Only a run where all
    // twelve lookups succeed reaches the return.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_image;
      ImageView createSdCouponDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailImage == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_notice;
      TextView createSdCouponDetailNotice = ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailNotice == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_notice_border;
      // Matched only as View, so the layout may use any view type for this id.
      View createSdCouponDetailNoticeBorder = ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailNoticeBorder == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_notice_title;
      TextView createSdCouponDetailNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailNoticeTitle == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_text;
      TextView createSdCouponDetailText = ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailText == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_title;
      TextView createSdCouponDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailTitle == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_use_limit;
      TextView createSdCouponDetailUseLimit = ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailUseLimit == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_valid_limit;
      TextView createSdCouponDetailValidLimit = ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailValidLimit == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_image_overlay_used;
      FrameLayout createSdCouponImageOverlayUsed = ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponImageOverlayUsed == null) {
        break missingId;
      }

      id = R.id.imageStatusUse;
      ImageView imageStatusUse = ViewBindings.findChildViewById(rootView, id);
      if (imageStatusUse == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityCreateSdCouponDetailBinding((ConstraintLayout) rootView, appBar,
          createSdCouponDetailImage, createSdCouponDetailNotice, createSdCouponDetailNoticeBorder,
          createSdCouponDetailNoticeTitle, createSdCouponDetailText, createSdCouponDetailTitle,
          createSdCouponDetailUseLimit, createSdCouponDetailValidLimit,
          createSdCouponImageOverlayUsed, imageStatusUse, toolBar);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // turns that int into a readable name; for example, if the toolbar is missing, the message
    // ends with id/tool_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
