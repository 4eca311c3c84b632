/*
 * Gives typed access to the views of the fragment_nautilus_shop_search_tag layout: a submit button
 * and its container, a ComposeView, a progress bar, a toolbar and the root LinearLayout. The
 * inflate methods build the tree and pass it to bind, which looks up five children by id in a
 * fixed order. Unlike the others, parentLayout is not looked up: it is the root cast to
 * LinearLayout. The first missing id ends with a NullPointerException naming that resource, and
 * the private constructor is reached only through bind.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.shop.R;

/**
 * Holds typed references to the views of fragment_nautilus_shop_search_tag. The root itself is
 * parent_layout.
 */
public final class FragmentNautilusShopSearchTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final FrameLayout buttonSubmitContainer;

  @NonNull
  public final ComposeView composeContainer;

  /**
   * Holds the same object as rootView, so code may use either field to reach the root.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentNautilusShopSearchTagBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSubmit, @NonNull FrameLayout buttonSubmitContainer,
      @NonNull ComposeView composeContainer, @NonNull LinearLayout parentLayout,
      @NonNull ProgressBar progressCircular, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.buttonSubmitContainer = buttonSubmitContainer;
    this.composeContainer = composeContainer;
    this.parentLayout = parentLayout;
    this.progressCircular = progressCircular;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusShopSearchTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusShopSearchTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches afterwards, so bind gets the layout
    // root, which it then casts. When attachToParent is true, parent must not be null, or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_nautilus_shop_search_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusShopSearchTagBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the id it searched for, and the error
    // path after the block reports that id.
    missingId: {
      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.button_submit_container;
      FrameLayout buttonSubmitContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmitContainer == null) {
        break missingId;
      }

      id = R.id.compose_container;
      ComposeView composeContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
        break missingId;
      }

      // The root carries parent_layout itself.
      LinearLayout parentLayout = (LinearLayout) rootView;

      // No lookup precedes this one for parentLayout, so a missing parent_layout id is never
      // reported. A root that is not a LinearLayout instead throws ClassCastException at the cast
      // just above.
      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as parentLayout.
      return new FragmentNautilusShopSearchTagBinding((LinearLayout) rootView, buttonSubmit,
          buttonSubmitContainer, composeContainer, parentLayout, progressCircular, toolbar);
    }
    // getResourceName gives the full package:type/name of the first id that was not found, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
