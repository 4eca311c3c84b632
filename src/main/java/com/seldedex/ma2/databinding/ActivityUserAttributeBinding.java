/*
 * Holds typed references to the views of R.layout.activity_user_attribute. These are a
 * LinearLayout root, a MaterialToolbar, a NautilusDatePickerGroup, NautilusRadioGroup and
 * NautilusSpinnerGroup for birthday, gender and prefecture, and a wrapper with register and cancel
 * buttons. inflate creates the view tree and passes it to bind, which looks up each required view
 * by id beneath the root. The first id that cannot be found ends the lookup with a
 * NullPointerException naming that id. The binding is therefore built only when all seven views
 * exist.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;
import com.seldedex.ma2.view.NautilusDatePickerGroup;
import com.seldedex.ma2.view.NautilusRadioGroup;
import com.seldedex.ma2.view.NautilusSpinnerGroup;

/**
 * View binding for R.layout.activity_user_attribute: toolbar, the three attribute inputs and the
 * button bar.
 */
public final class ActivityUserAttributeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonWrapper;

  @NonNull
  public final Button cancelUserAttributeButton;

  @NonNull
  public final Button registerUserAttributeButton;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final NautilusDatePickerGroup userBirthdayPickerGroup;

  @NonNull
  public final NautilusRadioGroup userGenderRadioGroup;

  @NonNull
  public final NautilusSpinnerGroup userPrefectureSpinnerGroup;

  private ActivityUserAttributeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonWrapper, @NonNull Button cancelUserAttributeButton,
      @NonNull Button registerUserAttributeButton, @NonNull MaterialToolbar toolbar,
      @NonNull NautilusDatePickerGroup userBirthdayPickerGroup,
      @NonNull NautilusRadioGroup userGenderRadioGroup,
      @NonNull NautilusSpinnerGroup userPrefectureSpinnerGroup) {
    this.rootView = rootView;
    this.buttonWrapper = buttonWrapper;
    this.cancelUserAttributeButton = cancelUserAttributeButton;
    this.registerUserAttributeButton = registerUserAttributeButton;
    this.toolbar = toolbar;
    this.userBirthdayPickerGroup = userBirthdayPickerGroup;
    this.userGenderRadioGroup = userGenderRadioGroup;
    this.userPrefectureSpinnerGroup = userPrefectureSpinnerGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added with addView only on request, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAttributeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the code after the block can report it. For example, if the toolbar is absent, id
    // is R.id.toolbar when the break happens and later ids are never looked up.
    missingId: {
      id = R.id.button_wrapper;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when none has the id.
      LinearLayout buttonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonWrapper == null) {
        break missingId;
      }

      id = R.id.cancel_user_attribute_button;
      Button cancelUserAttributeButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelUserAttributeButton == null) {
        break missingId;
      }

      id = R.id.register_user_attribute_button;
      Button registerUserAttributeButton = ViewBindings.findChildViewById(rootView, id);
      if (registerUserAttributeButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_birthday_picker_group;
      NautilusDatePickerGroup userBirthdayPickerGroup = ViewBindings.findChildViewById(rootView, id);
      if (userBirthdayPickerGroup == null) {
        break missingId;
      }

      id = R.id.user_gender_radio_group;
      NautilusRadioGroup userGenderRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (userGenderRadioGroup == null) {
        break missingId;
      }

      id = R.id.user_prefecture_spinner_group;
      NautilusSpinnerGroup userPrefectureSpinnerGroup = ViewBindings.findChildViewById(rootView, id);
      if (userPrefectureSpinnerGroup == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root fails here even if every
      // id was found.
      return new ActivityUserAttributeBinding((LinearLayout) rootView, buttonWrapper,
          cancelUserAttributeButton, registerUserAttributeButton, toolbar,
          userBirthdayPickerGroup, userGenderRadioGroup, userPrefectureSpinnerGroup);
    }
    // getResourceName gives the full resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
