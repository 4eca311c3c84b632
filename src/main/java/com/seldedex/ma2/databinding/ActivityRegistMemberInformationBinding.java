/*
 * Typed binding for activity_regist_member_information, exposing the FragmentContainerView that
 * holds that screen's fragment. Four inflate overloads build the view tree from the layout, and
 * two bind overloads wrap an existing tree. Each short overload forwards with
 * DataBindingUtil.getDefaultComponent() as the component.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.seldedex.ma2.R;

public abstract class ActivityRegistMemberInformationBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentRegistMemberInfoContainer;

  protected ActivityRegistMemberInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentRegistMemberInfoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRegistMemberInfoContainer = fragmentRegistMemberInfoContainer;
  }

  /**
   * The view is attached to root only when attachToRoot is true. Otherwise root, if given, serves
   * just for layout parameters.
   */
  @NonNull
  public static ActivityRegistMemberInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegistMemberInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRegistMemberInformationBinding>inflateInternal(inflater, R.layout.activity_regist_member_information, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegistMemberInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form of the parentless inflate. null and false go to inflateInternal, so the
   * returned root is unattached.
   */
  @NonNull
  @Deprecated
  public static ActivityRegistMemberInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRegistMemberInformationBinding>inflateInternal(inflater, R.layout.activity_regist_member_information, null, false, component);
  }

  public static ActivityRegistMemberInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the ViewDataBinding produced for the activity_regist_member_information layout id back
   * to this type.
   */
  @Deprecated
  public static ActivityRegistMemberInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityRegistMemberInformationBinding)bind(component, view, R.layout.activity_regist_member_information);
  }
}
