/*
 * Gives typed access to the fragment_campaign_web_view layout, holding the WebView together with
 * its surrounding toolbar, navigation-button bar and progress views as final fields. inflate
 * overloads create the tree through ViewDataBinding.inflateInternal, and bind overloads wrap an
 * existing one through ViewDataBinding.bind, both keyed by this layout id. Forms without a
 * component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;

/**
 * Abstract with a protected constructor. The nine view references arrive already resolved, so this
 * class does no lookups of its own.
 */
public abstract class FragmentCampaignWebViewBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final WebView campaignWebView;

  @NonNull
  public final ImageButton campaignWebViewBackButton;

  @NonNull
  public final LinearLayout campaignWebViewBottomBar;

  @NonNull
  public final ImageButton campaignWebViewForwardButton;

  @NonNull
  public final ImageButton campaignWebViewReloadButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Superclass state is set first, then each view reference is stored once. As final fields, they
   * cannot later point at a different view.
   */
  protected FragmentCampaignWebViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, WebView campaignWebView,
      ImageButton campaignWebViewBackButton, LinearLayout campaignWebViewBottomBar,
      ImageButton campaignWebViewForwardButton, ImageButton campaignWebViewReloadButton,
      ProgressBar progressBar, RelativeLayout progressLayout, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.campaignWebView = campaignWebView;
    this.campaignWebViewBackButton = campaignWebViewBackButton;
    this.campaignWebViewBottomBar = campaignWebViewBottomBar;
    this.campaignWebViewForwardButton = campaignWebViewForwardButton;
    this.campaignWebViewReloadButton = campaignWebViewReloadButton;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.toolBar = toolBar;
  }

  /**
   * root supplies layout parameters and becomes the parent only when attachToRoot is true.
   */
  @NonNull
  public static FragmentCampaignWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCampaignWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCampaignWebViewBinding>inflateInternal(inflater, R.layout.fragment_campaign_web_view, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, leaving the root detached and without container layout parameters.
   */
  @NonNull
  public static FragmentCampaignWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCampaignWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCampaignWebViewBinding>inflateInternal(inflater, R.layout.fragment_campaign_web_view, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_campaign_web_view, using the default binding
   * component.
   */
  public static FragmentCampaignWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the layout id passed to ViewDataBinding.bind producing a binding of this
   * type.
   */
  @Deprecated
  public static FragmentCampaignWebViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCampaignWebViewBinding)bind(component, view, R.layout.fragment_campaign_web_view);
  }
}
