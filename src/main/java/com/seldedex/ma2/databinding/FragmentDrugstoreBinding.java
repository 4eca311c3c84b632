/*
 * Exposes the app bar, clinics and send-prescription image buttons, header image and toolbar of
 * fragment_drugstore as final fields, together with static ways to create the binding. The inflate
 * overloads differ only in whether a parent and an attach flag are given. Each overload without a
 * component argument passes the default component. bind attaches to a view that is already
 * inflated rather than building a new hierarchy.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;

public abstract class FragmentDrugstoreBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final AppCompatImageButton clinicsButton;

  public final AppCompatImageView header;

  public final AppCompatImageButton sendPrescriptionButton;

  public final Toolbar toolBar;

  /**
   * The five views are assigned once here and never replaced, so each field refers to the same
   * view for the binding's whole life.
   */
  protected FragmentDrugstoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, AppCompatImageButton clinicsButton, AppCompatImageView header,
      AppCompatImageButton sendPrescriptionButton, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.clinicsButton = clinicsButton;
    this.header = header;
    this.sendPrescriptionButton = sendPrescriptionButton;
    this.toolBar = toolBar;
  }

  @NonNull
  public static FragmentDrugstoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDrugstoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDrugstoreBinding>inflateInternal(inflater, R.layout.fragment_drugstore, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDrugstoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDrugstoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout parameters from a container until the
    // caller adds it somewhere.
    return ViewDataBinding.<FragmentDrugstoreBinding>inflateInternal(inflater, R.layout.fragment_drugstore, null, false, component);
  }

  public static FragmentDrugstoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDrugstoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_drugstore.
    return (FragmentDrugstoreBinding)bind(component, view, R.layout.fragment_drugstore);
  }
}
