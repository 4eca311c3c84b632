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

/**
 * Binding for R.layout.activity_campaign_web_view. The class is abstract, so instances come only
 * from inflate or bind, which pick the concrete type by layout id.
 */
public abstract class ActivityCampaignWebViewBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentWebViewContainer;

  /**
   * Protected, so only subclasses construct it. The container view is set once here and never
   * reassigned.
   */
  protected ActivityCampaignWebViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentWebViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentWebViewContainer = fragmentWebViewContainer;
  }

  @NonNull
  public static ActivityCampaignWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component held by DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCampaignWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the root is added to root, so root must then be non-null.
    return ViewDataBinding.<ActivityCampaignWebViewBinding>inflateInternal(inflater, R.layout.activity_campaign_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCampaignWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCampaignWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCampaignWebViewBinding>inflateInternal(inflater, R.layout.activity_campaign_web_view, null, false, component);
  }

  @NonNull
  public static ActivityCampaignWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should be used by application only if you are certain that you really know what
   * you are doing, otherwise use {@link #bind(View)}.
   */
  @NonNull
  @Deprecated
  public static ActivityCampaignWebViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this same layout, since the cast relies on the layout id
    // yielding this type.
    return (ActivityCampaignWebViewBinding)bind(component, view, R.layout.activity_campaign_web_view);
  }
}
