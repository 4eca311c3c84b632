/*
 * Binds a coupon row layout whose root is a CardView to typed fields. Either inflate builds
 * R.layout.rowdata_create_sd_coupon and forwards the root to bind. bind finds each of sixteen
 * required children in a fixed order and then passes them to the private constructor, which only
 * stores them. A missing child ends bind with a NullPointerException naming the first absent id.
 * The binding keeps no other state, and its fields never change after construction.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Constructed only inside bind, so every public field is non-null once a caller holds an instance.
 */
public final class RowdataCreateSdCouponBinding implements ViewBinding {
  /**
   * Holds the top CardView of the layout, returned by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton createSdCouponAlreadyUsedButton;

  @NonNull
  public final TextView createSdCouponCanNotUseCombined;

  /**
   * Typed as ConstraintLayout, not a button class, so callers get only ViewGroup behaviour here,
   * such as click listeners and children.
   */
  @NonNull
  public final ConstraintLayout createSdCouponCancelButton;

  @NonNull
  public final ImageButton createSdCouponDetailButton;

  @NonNull
  public final RelativeLayout createSdCouponDetailOverlayUsed;

  @NonNull
  public final AppCompatTextView createSdCouponDetailText;

  @NonNull
  public final ImageView createSdCouponImage;

  @NonNull
  public final AppCompatButton createSdCouponMultipleUseButton;

  @NonNull
  public final TextView createSdCouponUseLimitText;

  /**
   * Also held as a ConstraintLayout, the same as createSdCouponCancelButton, and bind casts the
   * found view to that type.
   */
  @NonNull
  public final ConstraintLayout createSdCouponUsingButton;

  @NonNull
  public final TextView createSdCouponValidLimitText;

  @NonNull
  public final AppCompatImageView icCancelSelected;

  @NonNull
  public final AppCompatImageView icCancelUsing;

  @NonNull
  public final ImageView imageStatusUse;

  @NonNull
  public final TextView tvCancelSelected;

  @NonNull
  public final TextView tvCancelUsing;

  /**
   * Stores the sixteen children and the root as given. Null checks happen only in bind, the sole
   * caller.
   */
  private RowdataCreateSdCouponBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton createSdCouponAlreadyUsedButton,
      @NonNull TextView createSdCouponCanNotUseCombined,
      @NonNull ConstraintLayout createSdCouponCancelButton,
      @NonNull ImageButton createSdCouponDetailButton,
      @NonNull RelativeLayout createSdCouponDetailOverlayUsed,
      @NonNull AppCompatTextView createSdCouponDetailText, @NonNull ImageView createSdCouponImage,
      @NonNull AppCompatButton createSdCouponMultipleUseButton,
      @NonNull TextView createSdCouponUseLimitText,
      @NonNull ConstraintLayout createSdCouponUsingButton,
      @NonNull TextView createSdCouponValidLimitText,
      @NonNull AppCompatImageView icCancelSelected, @NonNull AppCompatImageView icCancelUsing,
      @NonNull ImageView imageStatusUse, @NonNull TextView tvCancelSelected,
      @NonNull TextView tvCancelUsing) {
    this.rootView = rootView;
    this.createSdCouponAlreadyUsedButton = createSdCouponAlreadyUsedButton;
    this.createSdCouponCanNotUseCombined = createSdCouponCanNotUseCombined;
    this.createSdCouponCancelButton = createSdCouponCancelButton;
    this.createSdCouponDetailButton = createSdCouponDetailButton;
    this.createSdCouponDetailOverlayUsed = createSdCouponDetailOverlayUsed;
    this.createSdCouponDetailText = createSdCouponDetailText;
    this.createSdCouponImage = createSdCouponImage;
    this.createSdCouponMultipleUseButton = createSdCouponMultipleUseButton;
    this.createSdCouponUseLimitText = createSdCouponUseLimitText;
    this.createSdCouponUsingButton = createSdCouponUsingButton;
    this.createSdCouponValidLimitText = createSdCouponValidLimitText;
    this.icCancelSelected = icCancelSelected;
    this.icCancelUsing = icCancelUsing;
    this.imageStatusUse = imageStatusUse;
    this.tvCancelSelected = tvCancelSelected;
    this.tvCancelUsing = tvCancelUsing;
  }

  /**
   * The return type is CardView, so card properties can be set on the root without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes are dropped and the caller must give
   * layout params when it adds the root somewhere.
   */
  @NonNull
  public static RowdataCreateSdCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataCreateSdCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the row's root and not the parent. The
    // optional attach below then adds it, using layout params already built from parent.
    View root = inflater.inflate(R.layout.rowdata_create_sd_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is expected to be this layout's CardView root. Any other type fails the final cast
   * with ClassCastException, which is raised only after all lookups pass.
   */
  @NonNull
  public static RowdataCreateSdCouponBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so once control leaves the block it names the view that was not
    // found.
    int id;
    // Every failed check breaks out of this block. That skips the return and reaches the single
    // throw at the end.
    missingId: {
      id = R.id.create_sd_coupon_already_used_button;
      // The lookup covers descendants of rootView only. The cast requires the view with this id to
      // be an AppCompatButton, or it throws ClassCastException.
      AppCompatButton createSdCouponAlreadyUsedButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponAlreadyUsedButton == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_can_not_use_combined;
      TextView createSdCouponCanNotUseCombined = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponCanNotUseCombined == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_cancel_button;
      ConstraintLayout createSdCouponCancelButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponCancelButton == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_button;
      ImageButton createSdCouponDetailButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailButton == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_overlay_used;
      RelativeLayout createSdCouponDetailOverlayUsed = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailOverlayUsed == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_detail_text;
      AppCompatTextView createSdCouponDetailText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponDetailText == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_image;
      ImageView createSdCouponImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponImage == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_multiple_use_button;
      AppCompatButton createSdCouponMultipleUseButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponMultipleUseButton == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_use_limit_text;
      TextView createSdCouponUseLimitText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponUseLimitText == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_using_button;
      ConstraintLayout createSdCouponUsingButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponUsingButton == null) {
        break missingId;
      }

      id = R.id.create_sd_coupon_valid_limit_text;
      TextView createSdCouponValidLimitText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createSdCouponValidLimitText == null) {
        break missingId;
      }

      id = R.id.ic_cancel_selected;
      // AppCompatImageView is cast here, unlike the plain ImageView lookups, so this id must
      // resolve to that subclass.
      AppCompatImageView icCancelSelected = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icCancelSelected == null) {
        break missingId;
      }

      id = R.id.ic_cancel_using;
      AppCompatImageView icCancelUsing = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icCancelUsing == null) {
        break missingId;
      }

      // The resource names in this and the next two lookups are camelCase, and the R.id fields
      // match them exactly.
      id = R.id.imageStatusUse;
      ImageView imageStatusUse = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageStatusUse == null) {
        break missingId;
      }

      id = R.id.tvCancelSelected;
      TextView tvCancelSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSelected == null) {
        break missingId;
      }

      id = R.id.tvCancelUsing;
      TextView tvCancelUsing = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancelUsing == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view. Example: if only tvCancelUsing is
      // missing, the fifteen earlier lookups succeed, the last check breaks, and this return is
      // skipped.
      return new RowdataCreateSdCouponBinding((CardView) rootView, createSdCouponAlreadyUsedButton,
          createSdCouponCanNotUseCombined, createSdCouponCancelButton, createSdCouponDetailButton,
          createSdCouponDetailOverlayUsed, createSdCouponDetailText, createSdCouponImage,
          createSdCouponMultipleUseButton, createSdCouponUseLimitText, createSdCouponUsingButton,
          createSdCouponValidLimitText, icCancelSelected, icCancelUsing, imageStatusUse,
          tvCancelSelected, tvCancelUsing);
    }
    // Converts the failed numeric id into its package:type/entry resource name for the message. In
    // the example above, that is the tvCancelUsing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
