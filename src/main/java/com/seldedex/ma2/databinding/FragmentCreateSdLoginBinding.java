/*
 * Gives typed access to the login layout's views, plus the login view model whose values the
 * layout reads and writes. The abstract setLoginViewModel is implemented by the subclass, which
 * stores the model in mLoginViewModel and schedules a rebind; getLoginViewModel returns that same
 * field. The static inflate and bind factories come in pairs. The short forms add the default
 * binding component and delegate to the deprecated forms, which do the work and cast to this type.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;
import com.pelsalin.chain.tac01000.view.login.CreateSdLoginViewModel;

public abstract class FragmentCreateSdLoginBinding extends ViewDataBinding {

  /**
   * Each view field is final and assigned once in the constructor, from views that the subclass
   * found in the inflated layout.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView confirmationMessageText;

  @NonNull
  public final Button frequentlyAskedQuestions;

  @NonNull
  public final Button loginForgetButton;

  @NonNull
  public final EditText loginIdEditPassword;

  @NonNull
  public final EditText loginIdEditText;

  @NonNull
  public final RadioGroup loginIdRadioGroup;

  @NonNull
  public final RadioButton loginIdRadioMail;

  @NonNull
  public final RadioButton loginIdRadioPointCard;

  /**
   * An ImageButton rather than a Button; in the subclass its enabled state and its drawable both
   * follow the view model's isButtonEnable value.
   */
  @NonNull
  public final ImageButton loginLoginButton;

  @NonNull
  public final TextView loginReauthorizationText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ImageButton skipConfirmationButton;

  @NonNull
  public final AppCompatTextView titleHead;

  @NonNull
  public final TextView titleTop;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ConstraintLayout topConstraintLayout;

  @Bindable
  protected CreateSdLoginViewModel mLoginViewModel;

  /**
   * The login subclass passes 2 for _localFieldCount, one slot for the radioType LiveData and one
   * for the model itself.
   */
  protected FragmentCreateSdLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, TextView confirmationMessageText, Button frequentlyAskedQuestions,
      Button loginForgetButton, EditText loginIdEditPassword, EditText loginIdEditText,
      RadioGroup loginIdRadioGroup, RadioButton loginIdRadioMail,
      RadioButton loginIdRadioPointCard, ImageButton loginLoginButton,
      TextView loginReauthorizationText, ProgressBar progressBar, RelativeLayout progressLayout,
      ImageButton skipConfirmationButton, AppCompatTextView titleHead, TextView titleTop,
      Toolbar toolBar, ConstraintLayout topConstraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.confirmationMessageText = confirmationMessageText;
    this.frequentlyAskedQuestions = frequentlyAskedQuestions;
    this.loginForgetButton = loginForgetButton;
    this.loginIdEditPassword = loginIdEditPassword;
    this.loginIdEditText = loginIdEditText;
    this.loginIdRadioGroup = loginIdRadioGroup;
    this.loginIdRadioMail = loginIdRadioMail;
    this.loginIdRadioPointCard = loginIdRadioPointCard;
    this.loginLoginButton = loginLoginButton;
    this.loginReauthorizationText = loginReauthorizationText;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.skipConfirmationButton = skipConfirmationButton;
    this.titleHead = titleHead;
    this.titleTop = titleTop;
    this.toolBar = toolBar;
    this.topConstraintLayout = topConstraintLayout;
  }

  /**
   * The subclass implementation also re-registers its observer on the new model, sets a dirty bit
   * and requests a rebind; assigning the field alone would leave the views showing the old values.
   */
  public abstract void setLoginViewModel(@Nullable CreateSdLoginViewModel loginViewModel);

  @Nullable
  public CreateSdLoginViewModel getLoginViewModel() {
    // Returns null before setLoginViewModel is called, or after it has been called with null.
    return mLoginViewModel;
  }

  @NonNull
  public static FragmentCreateSdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Adds the default binding component and delegates.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCreateSdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent and attachToRoot false, the root is returned detached and its XML layout
    // params are not applied.
    return (FragmentCreateSdLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_sd_login, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentCreateSdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's container so the root gets layout params for it; attachToRoot controls
    // whether it is added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other inflate method instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCreateSdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The layout id fixes the binding class, which is why casting to this type is valid.
    return (FragmentCreateSdLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_sd_login, root, attachToRoot, bindingComponent);
  }

  public static FragmentCreateSdLoginBinding bind(@NonNull View view) {
    // For a login layout that is already inflated; adds the default component and delegates.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other bind method instead.
   */
  @Deprecated
  public static FragmentCreateSdLoginBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view has to be the root of fragment_create_sd_login, or the returned binding is of
    // another type and the cast fails.
    return (FragmentCreateSdLoginBinding)bind(bindingComponent, view, R.layout.fragment_create_sd_login);
  }
}
