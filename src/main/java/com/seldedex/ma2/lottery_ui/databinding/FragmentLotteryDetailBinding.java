/*
 * Gives typed access to the root and sixteen child views of the lottery detail layout. inflate
 * inflates fragment_lottery_detail and passes the root to bind. bind finds each child by id and
 * builds the binding through the private constructor. If any id is missing, bind throws with that
 * id's resource name, so a layout that lacks a view fails when it is bound, not on first use.
 */
package com.seldedex.ma2.lottery_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.lottery_ui.R;
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryCircleScratchView;
import com.seldedex.ma2.view.NautilusListStateView;

/**
 * Holds typed references to the views of fragment_lottery_detail.
 */
public final class FragmentLotteryDetailBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the view it is given to LinearLayout, so
   * the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is non-null once bind returns, because bind throws before construction when
   * any view is absent.
   */
  @NonNull
  public final MaterialButton buttonLosingResult;

  @NonNull
  public final MaterialButton buttonWinningResult;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView imageViewLottery;

  @NonNull
  public final ImageView imageViewResult;

  @NonNull
  public final ImageView imageViewScratchCardSecret;

  @NonNull
  public final NautilusListStateView listStateView;

  @NonNull
  public final LottieAnimationView lottieAnimationViewResultBackground;

  @NonNull
  public final FrameLayout resultView;

  /**
   * Declared as the module's own scratch view class, so the view under this id must be of that
   * class or a subclass.
   */
  @NonNull
  public final NautilusLotteryCircleScratchView scratchViewScratchCardCover;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textViewPeriodDateTime;

  @NonNull
  public final TextView textViewResult;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout viewInfoContainer;

  /**
   * Private: instances come only from bind, which has already found every view.
   */
  private FragmentLotteryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonLosingResult, @NonNull MaterialButton buttonWinningResult,
      @NonNull ConstraintLayout constraint, @NonNull ImageView imageViewLottery,
      @NonNull ImageView imageViewResult, @NonNull ImageView imageViewScratchCardSecret,
      @NonNull NautilusListStateView listStateView,
      @NonNull LottieAnimationView lottieAnimationViewResultBackground,
      @NonNull FrameLayout resultView,
      @NonNull NautilusLotteryCircleScratchView scratchViewScratchCardCover,
      @NonNull ScrollView scroll, @NonNull TextView textViewPeriodDateTime,
      @NonNull TextView textViewResult, @NonNull TextView textViewTitle,
      @NonNull MaterialToolbar toolbar, @NonNull FrameLayout viewInfoContainer) {
    this.rootView = rootView;
    this.buttonLosingResult = buttonLosingResult;
    this.buttonWinningResult = buttonWinningResult;
    this.constraint = constraint;
    this.imageViewLottery = imageViewLottery;
    this.imageViewResult = imageViewResult;
    this.imageViewScratchCardSecret = imageViewScratchCardSecret;
    this.listStateView = listStateView;
    this.lottieAnimationViewResultBackground = lottieAnimationViewResultBackground;
    this.resultView = resultView;
    this.scratchViewScratchCardCover = scratchViewScratchCardCover;
    this.scroll = scroll;
    this.textViewPeriodDateTime = textViewPeriodDateTime;
    this.textViewResult = textViewResult;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.viewInfoContainer = viewInfoContainer;
  }

  /**
   * Satisfies ViewBinding by returning the same view bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout attributes are not turned into layout params
   * for any container.
   */
  @NonNull
  public static FragmentLotteryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLotteryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the parent only supplies layout params and
    // attaching happens below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_lottery_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so the binding wraps the same root the parent now holds.
    return bind(root);
  }

  @NonNull
  public static FragmentLotteryDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first missing view.
    int id;
    // The labelled block lets each null check jump past the constructor call straight to the error
    // code below.
    missingId: {
      id = R.id.button_losing_result;
      // findChildViewById searches the views under rootView. Assigning a view whose class does not
      // match the declared type throws ClassCastException here.
      MaterialButton buttonLosingResult = ViewBindings.findChildViewById(rootView, id);
      if (buttonLosingResult == null) {
        break missingId;
      }

      id = R.id.button_winning_result;
      MaterialButton buttonWinningResult = ViewBindings.findChildViewById(rootView, id);
      if (buttonWinningResult == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.image_view_lottery;
      ImageView imageViewLottery = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLottery == null) {
        break missingId;
      }

      id = R.id.image_view_result;
      ImageView imageViewResult = ViewBindings.findChildViewById(rootView, id);
      if (imageViewResult == null) {
        break missingId;
      }

      id = R.id.image_view_scratch_card_secret;
      ImageView imageViewScratchCardSecret = ViewBindings.findChildViewById(rootView, id);
      if (imageViewScratchCardSecret == null) {
        break missingId;
      }

      id = R.id.list_state_view;
      NautilusListStateView listStateView = ViewBindings.findChildViewById(rootView, id);
      if (listStateView == null) {
        break missingId;
      }

      id = R.id.lottie_animation_view_result_background;
      LottieAnimationView lottieAnimationViewResultBackground = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationViewResultBackground == null) {
        break missingId;
      }

      id = R.id.result_view;
      FrameLayout resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.scratch_view_scratch_card_cover;
      NautilusLotteryCircleScratchView scratchViewScratchCardCover = ViewBindings.findChildViewById(rootView, id);
      if (scratchViewScratchCardCover == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.text_view_period_date_time;
      TextView textViewPeriodDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPeriodDateTime == null) {
        break missingId;
      }

      id = R.id.text_view_result;
      TextView textViewResult = ViewBindings.findChildViewById(rootView, id);
      if (textViewResult == null) {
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

      id = R.id.view_info_container;
      FrameLayout viewInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewInfoContainer == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a LinearLayout.
      return new FragmentLotteryDetailBinding((LinearLayout) rootView, buttonLosingResult,
          buttonWinningResult, constraint, imageViewLottery, imageViewResult,
          imageViewScratchCardSecret, listStateView, lottieAnimationViewResultBackground,
          resultView, scratchViewScratchCardCover, scroll, textViewPeriodDateTime, textViewResult,
          textViewTitle, toolbar, viewInfoContainer);
    }
    // getResourceName gives the package-qualified name of the id, for example one ending in
    // id/toolbar when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
