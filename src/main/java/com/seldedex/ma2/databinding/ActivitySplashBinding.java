/*
 * Exposes the images, text views and containers of the activity_splash layout as final fields that
 * are resolved once. Unlike the data-binding classes, it needs no binding component. inflate
 * builds the view tree and hands it to bind, which looks up each required child by id. If any
 * child is absent, bind fails at once with a message naming the missing id's resource name.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView barcodeLayout;

  @NonNull
  public final LinearLayoutCompat messageLayout;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final TextView splashMessage1;

  @NonNull
  public final TextView splashMessage2;

  @NonNull
  public final ImageView topLoginBarcodeImage;

  @NonNull
  public final ImageView topLoginGifAnimationImage;

  @NonNull
  public final TextView topLoginLightingText;

  @NonNull
  public final TextView topLoginMemberIdText;

  /**
   * Private, so instances are created only by bind, and only after every view has been found.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView barcodeLayout, @NonNull LinearLayoutCompat messageLayout,
      @NonNull ImageView splashLogo, @NonNull TextView splashMessage1,
      @NonNull TextView splashMessage2, @NonNull ImageView topLoginBarcodeImage,
      @NonNull ImageView topLoginGifAnimationImage, @NonNull TextView topLoginLightingText,
      @NonNull TextView topLoginMemberIdText) {
    this.rootView = rootView;
    this.barcodeLayout = barcodeLayout;
    this.messageLayout = messageLayout;
    this.splashLogo = splashLogo;
    this.splashMessage1 = splashMessage1;
    this.splashMessage2 = splashMessage2;
    this.topLoginBarcodeImage = topLoginBarcodeImage;
    this.topLoginGifAnimationImage = topLoginGifAnimationImage;
    this.topLoginLightingText = topLoginLightingText;
    this.topLoginMemberIdText = topLoginMemberIdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * view itself when attachToParent is true. That case needs a non-null parent, since
   * parent.addView is called on it.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nine lookups run in a fixed order inside the labelled block, and the first null breaks out.
   * Because id still holds that lookup's id, the error names the view that is missing.
   */
  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that it is current whenever a break leaves the block.
      id = R.id.barcode_layout;
      CardView barcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLayout == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayoutCompat messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.splash_logo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      id = R.id.splash_message_1;
      TextView splashMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (splashMessage1 == null) {
        break missingId;
      }

      id = R.id.splash_message_2;
      TextView splashMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (splashMessage2 == null) {
        break missingId;
      }

      id = R.id.top_login_barcode_image;
      ImageView topLoginBarcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (topLoginBarcodeImage == null) {
        break missingId;
      }

      id = R.id.top_login_gif_animation_image;
      ImageView topLoginGifAnimationImage = ViewBindings.findChildViewById(rootView, id);
      if (topLoginGifAnimationImage == null) {
        break missingId;
      }

      id = R.id.top_login_lighting_text;
      TextView topLoginLightingText = ViewBindings.findChildViewById(rootView, id);
      if (topLoginLightingText == null) {
        break missingId;
      }

      id = R.id.top_login_member_id_text;
      TextView topLoginMemberIdText = ViewBindings.findChildViewById(rootView, id);
      if (topLoginMemberIdText == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The root itself must be a ConstraintLayout or
      // the cast fails.
      return new ActivitySplashBinding((ConstraintLayout) rootView, barcodeLayout, messageLayout,
          splashLogo, splashMessage1, splashMessage2, topLoginBarcodeImage,
          topLoginGifAnimationImage, topLoginLightingText, topLoginMemberIdText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, a missing splash_logo gives a message ending in the resource name of
    // R.id.splash_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
