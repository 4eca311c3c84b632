/*
 * Exposes typed fields for the views of the fragment_input_authentication_information layout,
 * among them a checkbox, two text fields and a send button, together with the screen's view model.
 * Every inflate and bind overload ends in a ViewDataBinding call keyed by that layout id, which
 * builds the concrete subclass; the overloads without a component use DataBindingUtil's default.
 * Storing the view model and refreshing the views are left to the subclass through the abstract
 * setter.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel;

/**
 * Instances come from inflate or bind; the subclass that ViewDataBinding builds for this layout
 * supplies the setter and the binding logic.
 */
public abstract class FragmentInputAuthenticationInformationBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button frequentlyAskedQuestions;

  @NonNull
  public final CheckBox inputAuthInfoAgreePolicyCheck;

  @NonNull
  public final EditText inputAuthInfoMailAddressEditText;

  @NonNull
  public final TextView inputAuthInfoMessageText;

  @NonNull
  public final EditText inputAuthInfoPointCardNumberEditText;

  @NonNull
  public final ImageButton inputAuthInfoSendButton;

  @NonNull
  public final Button inputAuthInfoShowPolicyButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ConstraintLayout topConstraintLayout;

  /**
   * Stays null until the subclass's setter stores a model, and getInputAuthInfoViewModel returns
   * whatever is held here.
   */
  @Bindable
  protected InputAuthenticationInformationViewModel mInputAuthInfoViewModel;

  /**
   * _localFieldCount is forwarded to the base class as the number of observed objects; the views
   * are stored as given, with no checks.
   */
  protected FragmentInputAuthenticationInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, Button frequentlyAskedQuestions,
      CheckBox inputAuthInfoAgreePolicyCheck, EditText inputAuthInfoMailAddressEditText,
      TextView inputAuthInfoMessageText, EditText inputAuthInfoPointCardNumberEditText,
      ImageButton inputAuthInfoSendButton, Button inputAuthInfoShowPolicyButton,
      ProgressBar progressBar, RelativeLayout progressLayout, Toolbar toolBar,
      ConstraintLayout topConstraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.frequentlyAskedQuestions = frequentlyAskedQuestions;
    this.inputAuthInfoAgreePolicyCheck = inputAuthInfoAgreePolicyCheck;
    this.inputAuthInfoMailAddressEditText = inputAuthInfoMailAddressEditText;
    this.inputAuthInfoMessageText = inputAuthInfoMessageText;
    this.inputAuthInfoPointCardNumberEditText = inputAuthInfoPointCardNumberEditText;
    this.inputAuthInfoSendButton = inputAuthInfoSendButton;
    this.inputAuthInfoShowPolicyButton = inputAuthInfoShowPolicyButton;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.toolBar = toolBar;
    this.topConstraintLayout = topConstraintLayout;
  }

  /**
   * Nullable, so callers may pass null to leave the views without a model.
   */
  public abstract void setInputAuthInfoViewModel(
      @Nullable InputAuthenticationInformationViewModel inputAuthInfoViewModel);

  @Nullable
  public InputAuthenticationInformationViewModel getInputAuthInfoViewModel() {
    return mInputAuthInfoViewModel;
  }

  /**
   * attachToRoot decides whether the inflated hierarchy is added to root or root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentInputAuthenticationInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInputAuthenticationInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates R.layout.fragment_input_authentication_information through inflateInternal with the
    // given component.
    return ViewDataBinding.<FragmentInputAuthenticationInformationBinding>inflateInternal(inflater, R.layout.fragment_input_authentication_information, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInputAuthenticationInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInputAuthenticationInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInputAuthenticationInformationBinding>inflateInternal(inflater, R.layout.fragment_input_authentication_information, null, false, component);
  }

  public static FragmentInputAuthenticationInformationBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInputAuthenticationInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only for a view inflated from fragment_input_authentication_information,
    // because the layout id picks the binding class.
    return (FragmentInputAuthenticationInformationBinding)bind(component, view, R.layout.fragment_input_authentication_information);
  }
}
