/*
 * Holds typed references to the app bar, toolbar and web view of fragment_create_sd_web_view. Its
 * static factories either inflate that layout or wrap a view that is already inflated. Every
 * factory ends in inflateInternal or bind with that same layout id. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;

public abstract class FragmentCreateSdWebViewBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final Toolbar toolBar;

  public final WebView webView;

  /**
   * Stores views that were already looked up; the local field count goes straight to the base
   * class.
   */
  protected FragmentCreateSdWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Toolbar toolBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.toolBar = toolBar;
    this.webView = webView;
  }

  @NonNull
  public static FragmentCreateSdWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload with the default component, so both paths build the same
    // kind of binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateSdWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateSdWebViewBinding>inflateInternal(inflater, R.layout.fragment_create_sd_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateSdWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateSdWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and attachToRoot false, so the caller has to add the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentCreateSdWebViewBinding>inflateInternal(inflater, R.layout.fragment_create_sd_web_view, null, false, component);
  }

  public static FragmentCreateSdWebViewBinding bind(@NonNull View view) {
    // Wraps an existing hierarchy instead of inflating a new one; the cast assumes the view came
    // from fragment_create_sd_web_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateSdWebViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCreateSdWebViewBinding)bind(component, view, R.layout.fragment_create_sd_web_view);
  }
}
