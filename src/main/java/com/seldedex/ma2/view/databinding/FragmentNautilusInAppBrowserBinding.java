/*
 * Binds the in-app browser layout by inflating it and looking up its web view, toolbar, progress
 * bar and swipe-refresh layout by id, then keeping each as a non-null field. bind checks the four
 * ids in order and throws on the first missing one, so a built binding never holds a null view.
 * The layout's root must be a LinearLayout, because bind casts it.
 */
package com.seldedex.ma2.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.view.R;

/**
 * View binding for R.layout.fragment_nautilus_in_app_browser: header, progress bar and the
 * pull-to-refresh WebView.
 */
public final class FragmentNautilusInAppBrowserBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView fniabBrowser;

  @NonNull
  public final MaterialToolbar fniabHeader;

  @NonNull
  public final ProgressBar fniabProgress;

  @NonNull
  public final SwipeRefreshLayout fniabRefresher;

  private FragmentNautilusInAppBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull WebView fniabBrowser, @NonNull MaterialToolbar fniabHeader,
      @NonNull ProgressBar fniabProgress, @NonNull SwipeRefreshLayout fniabRefresher) {
    this.rootView = rootView;
    this.fniabBrowser = fniabBrowser;
    this.fniabHeader = fniabHeader;
    this.fniabProgress = fniabProgress;
    this.fniabRefresher = fniabRefresher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusInAppBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied when inflating.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusInAppBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflate, so bind receives the layout's own root. It is
    // added to the parent afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_nautilus_in_app_browser, parent, false);
    if (attachToParent) {
      // parent must be non-null here; attachToParent true with a null parent throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusInAppBrowserBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found.
    missingId: {
      id = R.id.fniab_browser;
      // The lookup searches the children of rootView for the id.
      WebView fniabBrowser = ViewBindings.findChildViewById(rootView, id);
      if (fniabBrowser == null) {
        break missingId;
      }

      id = R.id.fniab_header;
      MaterialToolbar fniabHeader = ViewBindings.findChildViewById(rootView, id);
      if (fniabHeader == null) {
        break missingId;
      }

      id = R.id.fniab_progress;
      ProgressBar fniabProgress = ViewBindings.findChildViewById(rootView, id);
      if (fniabProgress == null) {
        break missingId;
      }

      id = R.id.fniab_refresher;
      SwipeRefreshLayout fniabRefresher = ViewBindings.findChildViewById(rootView, id);
      if (fniabRefresher == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentNautilusInAppBrowserBinding((LinearLayout) rootView, fniabBrowser,
          fniabHeader, fniabProgress, fniabRefresher);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
