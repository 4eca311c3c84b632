/*
 * Holds typed references to the views of the fragment_input_authentication_code layout and to the
 * screen's view model, so fragment code can reach each view without a lookup by id. Every static
 * inflate and bind method ends in a ViewDataBinding call keyed by that layout id, which builds the
 * concrete subclass; the overloads without a component just pass DataBindingUtil's default
 * component. The view model field is written only through the abstract setter, whose
 * implementation also schedules the rebind that copies model values into the views.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel;

/**
 * Abstract because the binding logic and the view model setter live in the implementation for this
 * layout; get instances from inflate or bind rather than constructing one.
 */
public abstract class FragmentInputAuthenticationCodeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button frequentlyAskedQuestions;

  @NonNull
  public final ImageButton inputAuthCodeAuthButton;

  @NonNull
  public final EditText inputAuthCodeAuthCodeEditText;

  @NonNull
  public final TextView inputAuthCodeCallCenterMessage;

  @NonNull
  public final ImageView inputAuthCodeCardImageView;

  @NonNull
  public final Button inputAuthCodeForgetButton;

  @NonNull
  public final TextView inputAuthCodeHadNotRegisteredPasswordMessage;

  @NonNull
  public final TextView inputAuthCodeHadNotRegisteredPasswordTitle;

  @NonNull
  public final TextView inputAuthCodeHadRegisteredPasswordMessage;

  @NonNull
  public final TextView inputAuthCodeHadRegisteredPasswordTitle;

  @NonNull
  public final TextView inputAuthCodeMessageText;

  @NonNull
  public final EditText inputAuthCodePasswordEditText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ConstraintLayout topConstraintLayout;

  /**
   * Null until setInputAuthCodeViewModel is called; the implementation reads it again on every
   * rebind, text change and click, so replacing it sends later events to the new model.
   */
  @Bindable
  protected InputAuthenticationCodeViewModel mInputAuthCodeViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass watches; the
   * view arguments are stored exactly as given, with no null or type checks here.
   */
  protected FragmentInputAuthenticationCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, Button frequentlyAskedQuestions,
      ImageButton inputAuthCodeAuthButton, EditText inputAuthCodeAuthCodeEditText,
      TextView inputAuthCodeCallCenterMessage, ImageView inputAuthCodeCardImageView,
      Button inputAuthCodeForgetButton, TextView inputAuthCodeHadNotRegisteredPasswordMessage,
      TextView inputAuthCodeHadNotRegisteredPasswordTitle,
      TextView inputAuthCodeHadRegisteredPasswordMessage,
      TextView inputAuthCodeHadRegisteredPasswordTitle, TextView inputAuthCodeMessageText,
      EditText inputAuthCodePasswordEditText, ProgressBar progressBar,
      RelativeLayout progressLayout, Toolbar toolBar, ConstraintLayout topConstraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.frequentlyAskedQuestions = frequentlyAskedQuestions;
    this.inputAuthCodeAuthButton = inputAuthCodeAuthButton;
    this.inputAuthCodeAuthCodeEditText = inputAuthCodeAuthCodeEditText;
    this.inputAuthCodeCallCenterMessage = inputAuthCodeCallCenterMessage;
    this.inputAuthCodeCardImageView = inputAuthCodeCardImageView;
    this.inputAuthCodeForgetButton = inputAuthCodeForgetButton;
    this.inputAuthCodeHadNotRegisteredPasswordMessage = inputAuthCodeHadNotRegisteredPasswordMessage;
    this.inputAuthCodeHadNotRegisteredPasswordTitle = inputAuthCodeHadNotRegisteredPasswordTitle;
    this.inputAuthCodeHadRegisteredPasswordMessage = inputAuthCodeHadRegisteredPasswordMessage;
    this.inputAuthCodeHadRegisteredPasswordTitle = inputAuthCodeHadRegisteredPasswordTitle;
    this.inputAuthCodeMessageText = inputAuthCodeMessageText;
    this.inputAuthCodePasswordEditText = inputAuthCodePasswordEditText;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.toolBar = toolBar;
    this.topConstraintLayout = topConstraintLayout;
  }

  /**
   * Implementations must store the model in mInputAuthCodeViewModel and request a rebind; null is
   * allowed and leaves clicks and typed text unforwarded.
   */
  public abstract void setInputAuthCodeViewModel(
      @Nullable InputAuthenticationCodeViewModel inputAuthCodeViewModel);

  /**
   * Returns null before any model has been set or after null was set.
   */
  @Nullable
  public InputAuthenticationCodeViewModel getInputAuthCodeViewModel() {
    return mInputAuthCodeViewModel;
  }

  /**
   * When attachToRoot is true the inflated hierarchy is added to root; when false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static FragmentInputAuthenticationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInputAuthenticationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_input_authentication_code and returns the binding
    // built for that layout with the given component.
    return ViewDataBinding.<FragmentInputAuthenticationCodeBinding>inflateInternal(inflater, R.layout.fragment_input_authentication_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInputAuthenticationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated views are not attached and get no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInputAuthenticationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInputAuthenticationCodeBinding>inflateInternal(inflater, R.layout.fragment_input_authentication_code, null, false, component);
  }

  public static FragmentInputAuthenticationCodeBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInputAuthenticationCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_input_authentication_code, since the
    // layout id selects which binding class is built.
    return (FragmentInputAuthenticationCodeBinding)bind(component, view, R.layout.fragment_input_authentication_code);
  }
}
