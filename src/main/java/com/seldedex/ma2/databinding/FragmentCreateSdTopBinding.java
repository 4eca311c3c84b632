/*
 * Holds references to the named views of the fragment_create_sd_top layout together with one
 * bindable variable, a CreateSdTopViewModel that layout expressions can read. Instances come from
 * the static inflate and bind methods, which resolve a binding component and delegate to the
 * ViewDataBinding library with this layout's id. The library constructs the concrete subclass, and
 * that subclass passes every view to the protected constructor. Subclasses must implement
 * setCreateSdViewModel, while getCreateSdViewModel simply returns the stored field.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.seldedex.ma2.R;
import com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel;

/**
 * Abstract, so callers work with this type while the concrete subclass supplies the variable
 * setter and the rebinding logic.
 */
public abstract class FragmentCreateSdTopBinding extends ViewDataBinding {
  /**
   * Every view field below is public, final and marked non-null; it is assigned exactly once in
   * the constructor from the parameter of the same name, so callers can use it right after inflate
   * or bind without lookups or null checks.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout arutanaAdContainer;

  /**
   * Typed as AppCompatImageView, as are btnLight, imgTitle and topSpecialCouponBadge, while most
   * other image fields are plain ImageView; the declared type decides which methods are reachable
   * without a cast.
   */
  @NonNull
  public final AppCompatImageView bgGradientHome;

  /**
   * Several fields are ImageButton, but topPointExchangeButton is typed ImageView and
   * topCardNumberCopyButton is a Button, so code handling these views must go by each field's
   * declared type, not by its name.
   */
  @NonNull
  public final ImageButton btnInstagram;

  @NonNull
  public final AppCompatImageView btnLight;

  @NonNull
  public final ImageButton btnX;

  @NonNull
  public final CardView cardViewTop;

  @NonNull
  public final AppCompatImageView imgTitle;

  /**
   * This and topFavoriteShopProgressBar are distinct ProgressBar fields, and progressLayout is a
   * separate RelativeLayout, so code that updates a loading state must pick the field it means.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topAlreadyMemberTitle;

  @NonNull
  public final Button topCardNumberCopyButton;

  @NonNull
  public final ImageView topCardNumberCopyImage;

  @NonNull
  public final ConstraintLayout topConstraintLayout;

  @NonNull
  public final TextView topFavoriteShopAreaTitle;

  /**
   * The RecyclerView and its TabLayout indicator are held as independent fields; nothing in this
   * class links their positions, so any syncing between them has to be done by the caller.
   */
  @NonNull
  public final RecyclerView topFavoriteShopBanner;

  @NonNull
  public final TabLayout topFavoriteShopBannerIndicator;

  @NonNull
  public final LinearLayout topFavoriteShopBaseLayout;

  @NonNull
  public final TextView topFavoriteShopErrorText;

  @NonNull
  public final ConstraintLayout topFavoriteShopListLayout;

  @NonNull
  public final ProgressBar topFavoriteShopProgressBar;

  @NonNull
  public final Button topFavoriteShopRegisterButton;

  @NonNull
  public final ImageView topLoginBarcodeImage;

  @NonNull
  public final ImageButton topLoginButton;

  @NonNull
  public final TextView topLoginCardNumber;

  @NonNull
  public final TextView topLoginCardNumberTitle;

  @NonNull
  public final Button topLoginDetailButton;

  @NonNull
  public final ConstraintLayout topLoginDetailLayout;

  @NonNull
  public final ImageView topLoginGifAnimationImage;

  @NonNull
  public final TextView topLoginHippoBalance;

  @NonNull
  public final TextView topLoginHippoBalanceError;

  @NonNull
  public final TextView topLoginHippoBalanceNotPrepaidError;

  @NonNull
  public final ImageButton topLoginHippoBalanceReloadButton;

  @NonNull
  public final TextView topLoginHippoBalanceTitle;

  @NonNull
  public final TextView topLoginHippoBalanceUnit;

  /**
   * topLoginLayout is a LinearLayoutCompat, unlike the plain LinearLayout type of
   * topFavoriteShopBaseLayout, topMainBanner and topSubBanner.
   */
  @NonNull
  public final LinearLayoutCompat topLoginLayout;

  @NonNull
  public final TextView topLoginPinNumber;

  @NonNull
  public final TextView topLoginPinNumberTitle;

  @NonNull
  public final TextView topLoginPointBalance;

  @NonNull
  public final TextView topLoginPointBalanceTitle;

  @NonNull
  public final TextView topLoginTimeText;

  @NonNull
  public final LinearLayout topMainBanner;

  @NonNull
  public final ImageView topMenuItemNotices;

  @NonNull
  public final ImageView topMenuItemNoticesBadge;

  @NonNull
  public final ImageView topMenuItemOther;

  @NonNull
  public final ImageView topMenuItemPrescription;

  @NonNull
  public final ImageView topMenuItemShop;

  @NonNull
  public final TextView topNotHaveCardTitle;

  @NonNull
  public final ConstraintLayout topNotLoginLayout;

  @NonNull
  public final ImageView topPointExchangeButton;

  @NonNull
  public final ImageButton topRegisterButton;

  @NonNull
  public final AppCompatImageView topSpecialCouponBadge;

  @NonNull
  public final ConstraintLayout topSpecialCouponImage;

  @NonNull
  public final LinearLayout topSubBanner;

  @NonNull
  public final ConstraintLayout topVariableLayout;

  /**
   * Declared as plain View, so only base View methods such as visibility changes are reachable
   * without a cast.
   */
  @NonNull
  public final View topVariableLayoutBottomBorder;

  @Bindable
  protected CreateSdTopViewModel mCreateSdViewModel;

  /**
   * Parameters arrive in the same alphabetical order as the fields, so the subclass must pass its
   * views in exactly this order; swapping two views of the same type would still compile and
   * silently attach a field to the wrong view.
   */
  protected FragmentCreateSdTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, FrameLayout arutanaAdContainer, AppCompatImageView bgGradientHome,
      ImageButton btnInstagram, AppCompatImageView btnLight, ImageButton btnX,
      CardView cardViewTop, AppCompatImageView imgTitle, ProgressBar progressBar,
      RelativeLayout progressLayout, Toolbar toolbar, TextView topAlreadyMemberTitle,
      Button topCardNumberCopyButton, ImageView topCardNumberCopyImage,
      ConstraintLayout topConstraintLayout, TextView topFavoriteShopAreaTitle,
      RecyclerView topFavoriteShopBanner, TabLayout topFavoriteShopBannerIndicator,
      LinearLayout topFavoriteShopBaseLayout, TextView topFavoriteShopErrorText,
      ConstraintLayout topFavoriteShopListLayout, ProgressBar topFavoriteShopProgressBar,
      Button topFavoriteShopRegisterButton, ImageView topLoginBarcodeImage,
      ImageButton topLoginButton, TextView topLoginCardNumber, TextView topLoginCardNumberTitle,
      Button topLoginDetailButton, ConstraintLayout topLoginDetailLayout,
      ImageView topLoginGifAnimationImage, TextView topLoginHippoBalance,
      TextView topLoginHippoBalanceError, TextView topLoginHippoBalanceNotPrepaidError,
      ImageButton topLoginHippoBalanceReloadButton, TextView topLoginHippoBalanceTitle,
      TextView topLoginHippoBalanceUnit, LinearLayoutCompat topLoginLayout,
      TextView topLoginPinNumber, TextView topLoginPinNumberTitle, TextView topLoginPointBalance,
      TextView topLoginPointBalanceTitle, TextView topLoginTimeText, LinearLayout topMainBanner,
      ImageView topMenuItemNotices, ImageView topMenuItemNoticesBadge, ImageView topMenuItemOther,
      ImageView topMenuItemPrescription, ImageView topMenuItemShop,
      TextView topNotHaveCardTitle, ConstraintLayout topNotLoginLayout,
      ImageView topPointExchangeButton, ImageButton topRegisterButton,
      AppCompatImageView topSpecialCouponBadge, ConstraintLayout topSpecialCouponImage,
      LinearLayout topSubBanner, ConstraintLayout topVariableLayout,
      View topVariableLayoutBottomBorder) {
    // The component, root and local field count go to the base class first; all final fields must
    // then be assigned here, since they cannot be changed afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.arutanaAdContainer = arutanaAdContainer;
    this.bgGradientHome = bgGradientHome;
    this.btnInstagram = btnInstagram;
    this.btnLight = btnLight;
    this.btnX = btnX;
    this.cardViewTop = cardViewTop;
    this.imgTitle = imgTitle;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.toolbar = toolbar;
    this.topAlreadyMemberTitle = topAlreadyMemberTitle;
    this.topCardNumberCopyButton = topCardNumberCopyButton;
    this.topCardNumberCopyImage = topCardNumberCopyImage;
    this.topConstraintLayout = topConstraintLayout;
    this.topFavoriteShopAreaTitle = topFavoriteShopAreaTitle;
    this.topFavoriteShopBanner = topFavoriteShopBanner;
    this.topFavoriteShopBannerIndicator = topFavoriteShopBannerIndicator;
    this.topFavoriteShopBaseLayout = topFavoriteShopBaseLayout;
    this.topFavoriteShopErrorText = topFavoriteShopErrorText;
    this.topFavoriteShopListLayout = topFavoriteShopListLayout;
    this.topFavoriteShopProgressBar = topFavoriteShopProgressBar;
    this.topFavoriteShopRegisterButton = topFavoriteShopRegisterButton;
    this.topLoginBarcodeImage = topLoginBarcodeImage;
    this.topLoginButton = topLoginButton;
    this.topLoginCardNumber = topLoginCardNumber;
    this.topLoginCardNumberTitle = topLoginCardNumberTitle;
    this.topLoginDetailButton = topLoginDetailButton;
    this.topLoginDetailLayout = topLoginDetailLayout;
    this.topLoginGifAnimationImage = topLoginGifAnimationImage;
    this.topLoginHippoBalance = topLoginHippoBalance;
    this.topLoginHippoBalanceError = topLoginHippoBalanceError;
    this.topLoginHippoBalanceNotPrepaidError = topLoginHippoBalanceNotPrepaidError;
    this.topLoginHippoBalanceReloadButton = topLoginHippoBalanceReloadButton;
    this.topLoginHippoBalanceTitle = topLoginHippoBalanceTitle;
    this.topLoginHippoBalanceUnit = topLoginHippoBalanceUnit;
    this.topLoginLayout = topLoginLayout;
    this.topLoginPinNumber = topLoginPinNumber;
    this.topLoginPinNumberTitle = topLoginPinNumberTitle;
    this.topLoginPointBalance = topLoginPointBalance;
    this.topLoginPointBalanceTitle = topLoginPointBalanceTitle;
    this.topLoginTimeText = topLoginTimeText;
    this.topMainBanner = topMainBanner;
    this.topMenuItemNotices = topMenuItemNotices;
    this.topMenuItemNoticesBadge = topMenuItemNoticesBadge;
    this.topMenuItemOther = topMenuItemOther;
    this.topMenuItemPrescription = topMenuItemPrescription;
    this.topMenuItemShop = topMenuItemShop;
    this.topNotHaveCardTitle = topNotHaveCardTitle;
    this.topNotLoginLayout = topNotLoginLayout;
    this.topPointExchangeButton = topPointExchangeButton;
    this.topRegisterButton = topRegisterButton;
    this.topSpecialCouponBadge = topSpecialCouponBadge;
    this.topSpecialCouponImage = topSpecialCouponImage;
    this.topSubBanner = topSubBanner;
    this.topVariableLayout = topVariableLayout;
    this.topVariableLayoutBottomBorder = topVariableLayoutBottomBorder;
  }

  /**
   * Abstract: the concrete subclass decides how a new model is stored and applied, and the
   * annotation allows null.
   */
  public abstract void setCreateSdViewModel(@Nullable CreateSdTopViewModel createSdViewModel);

  /**
   * Returns the field as stored, so callers get null until a model has been set and must check for
   * it.
   */
  @Nullable
  public CreateSdTopViewModel getCreateSdViewModel() {
    return mCreateSdViewModel;
  }

  @NonNull
  public static FragmentCreateSdTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters for the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateSdTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the library which layout to inflate; a non-null component is handed to
    // the library along with it.
    return ViewDataBinding.<FragmentCreateSdTopBinding>inflateInternal(inflater, R.layout.fragment_create_sd_top, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateSdTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without any parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateSdTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false yields a detached tree whose top view has no parent layout parameters
    // until it is added to a container.
    return ViewDataBinding.<FragmentCreateSdTopBinding>inflateInternal(inflater, R.layout.fragment_create_sd_top, null, false, component);
  }

  public static FragmentCreateSdTopBinding bind(@NonNull View view) {
    // The view passed in should be the top view inflated from fragment_create_sd_top; the default
    // component is filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateSdTopBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library match the view to this layout, and the result is cast back to
    // this type, so a binding of any other type would fail the cast.
    return (FragmentCreateSdTopBinding)bind(component, view, R.layout.fragment_create_sd_top);
  }
}
