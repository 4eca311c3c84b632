/*
 * Ties the stamp rally detail fragment's layout to typed references for its 22 child views, so
 * callers reach them without their own lookups. `inflate` builds the view tree from the layout
 * resource, optionally attaches it to a parent, and passes the root to `bind`. `bind` looks up
 * every child by ID and builds the binding through the private constructor only when all of them
 * are found. A missing child ends binding with a `NullPointerException` naming the absent ID, so
 * no partly filled binding is returned.
 */
package com.seldedex.ma2.stamp_rally_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.stamp_rally_ui.R;
import com.seldedex.ma2.view.NautilusActionButtonLWide;
import com.seldedex.ma2.view.NautilusListStateView;
import com.seldedex.ma2.view.NautilusSubActionButtonLWide;

/**
 * Every reference is final and set once at construction. Because the constructor is private,
 * instances come only from `bind`, either directly or through `inflate`.
 */
public final class FragmentStampRallyDetailBinding implements ViewBinding {
  /**
   * The same view object that `bind` received. It is typed as `ConstraintLayout` because `bind`
   * casts its argument to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout border;

  /**
   * This and the other public fields are never null. `bind` checks each one before calling the
   * constructor and stops at the first null.
   */
  @NonNull
  public final NautilusActionButtonLWide buttonCheckIn;

  @NonNull
  public final NautilusSubActionButtonLWide buttonSpotList;

  @NonNull
  public final FrameLayout containerButtonCheckIn;

  @NonNull
  public final LinearLayoutCompat containerPrize;

  @NonNull
  public final ConstraintLayout containerStampNumber;

  @NonNull
  public final ConstraintLayout containerStampRally;

  @NonNull
  public final ImageView imageViewHeader;

  @NonNull
  public final NautilusListStateView listStateView;

  @NonNull
  public final RecyclerView recyclerPrize;

  @NonNull
  public final View scrollPaddingBottom;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textViewInformation;

  @NonNull
  public final TextView textViewPeriod;

  @NonNull
  public final TextView textViewPrizeHeaderText;

  @NonNull
  public final TextView textViewPrizeHeaderTitle;

  @NonNull
  public final TextView textViewStampNumber;

  @NonNull
  public final TextView textViewStampNumberBase;

  @NonNull
  public final TextView textViewStampNumberTitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View viewCheckInShadow;

  private FragmentStampRallyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout border, @NonNull NautilusActionButtonLWide buttonCheckIn,
      @NonNull NautilusSubActionButtonLWide buttonSpotList,
      @NonNull FrameLayout containerButtonCheckIn, @NonNull LinearLayoutCompat containerPrize,
      @NonNull ConstraintLayout containerStampNumber,
      @NonNull ConstraintLayout containerStampRally, @NonNull ImageView imageViewHeader,
      @NonNull NautilusListStateView listStateView, @NonNull RecyclerView recyclerPrize,
      @NonNull View scrollPaddingBottom, @NonNull NestedScrollView scrollView,
      @NonNull TextView textViewInformation, @NonNull TextView textViewPeriod,
      @NonNull TextView textViewPrizeHeaderText, @NonNull TextView textViewPrizeHeaderTitle,
      @NonNull TextView textViewStampNumber, @NonNull TextView textViewStampNumberBase,
      @NonNull TextView textViewStampNumberTitle, @NonNull TextView textViewTitle,
      @NonNull MaterialToolbar toolbar, @NonNull View viewCheckInShadow) {
    this.rootView = rootView;
    this.border = border;
    this.buttonCheckIn = buttonCheckIn;
    this.buttonSpotList = buttonSpotList;
    this.containerButtonCheckIn = containerButtonCheckIn;
    this.containerPrize = containerPrize;
    this.containerStampNumber = containerStampNumber;
    this.containerStampRally = containerStampRally;
    this.imageViewHeader = imageViewHeader;
    this.listStateView = listStateView;
    this.recyclerPrize = recyclerPrize;
    this.scrollPaddingBottom = scrollPaddingBottom;
    this.scrollView = scrollView;
    this.textViewInformation = textViewInformation;
    this.textViewPeriod = textViewPeriod;
    this.textViewPrizeHeaderText = textViewPrizeHeaderText;
    this.textViewPrizeHeaderTitle = textViewPrizeHeaderTitle;
    this.textViewStampNumber = textViewStampNumber;
    this.textViewStampNumberBase = textViewStampNumberBase;
    this.textViewStampNumberTitle = textViewStampNumberTitle;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.viewCheckInShadow = viewCheckInShadow;
  }

  /**
   * Returns the object handed to `bind`, not a copy. Callers that add this view to a hierarchy use
   * the same instance the child fields live under.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no layout params from a container. This
   * suits a caller that attaches the view itself later.
   */
  @NonNull
  public static FragmentStampRallyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStampRallyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `false` makes the inflater return the layout's own root instead of the parent. A
    // non-null parent still supplies layout params. Attaching is left to the step below, so the
    // value passed to `bind` is always the layout root.
    View root = inflater.inflate(R.layout.fragment_stamp_rally_detail, parent, false);
    // A `true` flag with a null parent fails here with a `NullPointerException`. Callers that ask
    // for attachment must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the `addView` call does not change the result, since `bind` searches only
    // beneath the root it is given.
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains all 22 IDs. The cast to `ConstraintLayout` happens only
   * after every lookup succeeds. A root of another type therefore fails with a
   * `ClassCastException` rather than a missing-view error.
   */
  @NonNull
  public static FragmentStampRallyDetailBinding bind(@NonNull View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported.
    int id;
    // Each failed check breaks out of this labelled block with `id` still holding the ID that
    // failed. The code after the block then reports that exact ID. The block can only be left by a
    // `break` or by the `return` at its end.
    missingId: {
      // The order of lookups decides only which ID is reported when several are absent. For
      // example, if both `border` and `toolbar` are missing, `border` is named, because it is
      // checked first.
      id = R.id.border;
      // The lookup is generic, so its result is cast to the declared type. A view that exists with
      // the right ID but the wrong class throws `ClassCastException` instead of returning null.
      FrameLayout border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.button_check_in;
      NautilusActionButtonLWide buttonCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckIn == null) {
        break missingId;
      }

      id = R.id.button_spot_list;
      NautilusSubActionButtonLWide buttonSpotList = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpotList == null) {
        break missingId;
      }

      id = R.id.container_button_check_in;
      FrameLayout containerButtonCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonCheckIn == null) {
        break missingId;
      }

      id = R.id.container_prize;
      LinearLayoutCompat containerPrize = ViewBindings.findChildViewById(rootView, id);
      if (containerPrize == null) {
        break missingId;
      }

      id = R.id.container_stamp_number;
      ConstraintLayout containerStampNumber = ViewBindings.findChildViewById(rootView, id);
      if (containerStampNumber == null) {
        break missingId;
      }

      id = R.id.container_stamp_rally;
      ConstraintLayout containerStampRally = ViewBindings.findChildViewById(rootView, id);
      if (containerStampRally == null) {
        break missingId;
      }

      id = R.id.image_view_header;
      ImageView imageViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeader == null) {
        break missingId;
      }

      id = R.id.list_state_view;
      NautilusListStateView listStateView = ViewBindings.findChildViewById(rootView, id);
      if (listStateView == null) {
        break missingId;
      }

      id = R.id.recycler_prize;
      RecyclerView recyclerPrize = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPrize == null) {
        break missingId;
      }

      // Declared as a plain `View`, so only its presence is checked, not its class.
      id = R.id.scroll_padding_bottom;
      View scrollPaddingBottom = ViewBindings.findChildViewById(rootView, id);
      if (scrollPaddingBottom == null) {
        break missingId;
      }

      // `scrollView`, `recyclerPrize` and `listStateView` are required like every other child. A
      // layout variant that drops any of them cannot be bound by this class.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_view_information;
      TextView textViewInformation = ViewBindings.findChildViewById(rootView, id);
      if (textViewInformation == null) {
        break missingId;
      }

      id = R.id.text_view_period;
      TextView textViewPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textViewPeriod == null) {
        break missingId;
      }

      id = R.id.text_view_prize_header_text;
      TextView textViewPrizeHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrizeHeaderText == null) {
        break missingId;
      }

      id = R.id.text_view_prize_header_title;
      TextView textViewPrizeHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrizeHeaderTitle == null) {
        break missingId;
      }

      id = R.id.text_view_stamp_number;
      TextView textViewStampNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewStampNumber == null) {
        break missingId;
      }

      id = R.id.text_view_stamp_number_base;
      TextView textViewStampNumberBase = ViewBindings.findChildViewById(rootView, id);
      if (textViewStampNumberBase == null) {
        break missingId;
      }

      id = R.id.text_view_stamp_number_title;
      TextView textViewStampNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewStampNumberTitle == null) {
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

      // The last check. Reaching the constructor call below means all 22 lookups returned non-null
      // views.
      id = R.id.view_check_in_shadow;
      View viewCheckInShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckInShadow == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Many parameters share
      // the same type, such as the eight `TextView`s, so a swap would still compile but would wire
      // the wrong view to a field.
      return new FragmentStampRallyDetailBinding((ConstraintLayout) rootView, border,
          buttonCheckIn, buttonSpotList, containerButtonCheckIn, containerPrize,
          containerStampNumber, containerStampRally, imageViewHeader, listStateView, recyclerPrize,
          scrollPaddingBottom, scrollView, textViewInformation, textViewPeriod,
          textViewPrizeHeaderText, textViewPrizeHeaderTitle, textViewStampNumber,
          textViewStampNumberBase, textViewStampNumberTitle, textViewTitle, toolbar,
          viewCheckInShadow);
    }
    // Reached only through a `break`. The numeric ID is turned into its resource name so the error
    // is readable. The lookup uses the root's resources, so `id` must be known to them, which
    // holds for the `R` constants checked above.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in the form package:id/entry, for example
    // "Missing required view with ID: com.seldedex.ma2.stamp_rally_ui:id/toolbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
