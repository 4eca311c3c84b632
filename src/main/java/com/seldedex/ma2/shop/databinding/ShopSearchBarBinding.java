/*
 * Gives typed access to the views of shop_search_bar, a merge layout that has no root of its own.
 * inflate therefore adds the layout's views straight into the given parent and binds that parent.
 * bind then looks up five required views by id in a fixed order: the editor layout, its input and
 * end icon, and the filter container and icon. The first one missing ends with a
 * NullPointerException naming its resource. getRoot returns the parent that was passed in, not a
 * view from the layout.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seldedex.ma2.shop.R;

/**
 * Holds typed references to the views of shop_search_bar, a merge layout inflated into its parent.
 */
public final class ShopSearchBarBinding implements ViewBinding {
  /**
   * A plain View rather than a layout type, because it is whatever parent or view was passed to
   * bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout shopSearchBarEditor;

  @NonNull
  public final ImageView shopSearchBarEditorEndIcon;

  @NonNull
  public final TextInputEditText shopSearchBarEditorInput;

  @NonNull
  public final FrameLayout shopSearchBarFilter;

  @NonNull
  public final ImageView shopSearchBarFilterIcon;

  private ShopSearchBarBinding(@NonNull View rootView, @NonNull TextInputLayout shopSearchBarEditor,
      @NonNull ImageView shopSearchBarEditorEndIcon,
      @NonNull TextInputEditText shopSearchBarEditorInput, @NonNull FrameLayout shopSearchBarFilter,
      @NonNull ImageView shopSearchBarFilterIcon) {
    this.rootView = rootView;
    this.shopSearchBarEditor = shopSearchBarEditor;
    this.shopSearchBarEditorEndIcon = shopSearchBarEditorEndIcon;
    this.shopSearchBarEditorInput = shopSearchBarEditorInput;
    this.shopSearchBarFilter = shopSearchBarFilter;
    this.shopSearchBarFilterIcon = shopSearchBarFilterIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A merge layout needs its parent: the views are added to [parent] and bound there.
   */
  @NonNull
  public static ShopSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because @NonNull is not enforced at runtime, and inflating a merge layout
    // needs a real parent to attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, which a merge layout requires. There is no
    // attachToParent choice here, unlike the other bindings.
    inflater.inflate(R.layout.shop_search_bar, parent);
    // The parent itself becomes the binding root, so getRoot returns the caller's container, which
    // now holds the merged views.
    return bind(parent);
  }

  @NonNull
  public static ShopSearchBarBinding bind(@NonNull View rootView) {
    int id;
    // As in the other bindings, id keeps the id of the lookup that failed, so the message after
    // the block names the first missing view.
    missingId: {
      id = R.id.shop_search_bar_editor;
      TextInputLayout shopSearchBarEditor = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchBarEditor == null) {
        break missingId;
      }

      id = R.id.shop_search_bar_editor_end_icon;
      ImageView shopSearchBarEditorEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchBarEditorEndIcon == null) {
        break missingId;
      }

      id = R.id.shop_search_bar_editor_input;
      TextInputEditText shopSearchBarEditorInput = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchBarEditorInput == null) {
        break missingId;
      }

      id = R.id.shop_search_bar_filter;
      FrameLayout shopSearchBarFilter = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchBarFilter == null) {
        break missingId;
      }

      id = R.id.shop_search_bar_filter_icon;
      ImageView shopSearchBarFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchBarFilterIcon == null) {
        break missingId;
      }

      // Unlike the LinearLayout bindings, the root is kept uncast, so any parent view type works.
      return new ShopSearchBarBinding(rootView, shopSearchBarEditor, shopSearchBarEditorEndIcon,
          shopSearchBarEditorInput, shopSearchBarFilter, shopSearchBarFilterIcon);
    }
    // getResourceName turns the failing id into its package:type/name form for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
