/*
 * Wraps the view_top_snack_bar layout, a ConstraintLayout with an image view and a text view, in a
 * view binding. inflate funnels into bind, which either returns a binding with both view fields
 * set or throws, naming the first missing child.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ViewTopSnackBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView topSnackBarImage;

  @NonNull
  public final TextView topSnackBarText;

  private ViewTopSnackBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView topSnackBarImage, @NonNull TextView topSnackBarText) {
    this.rootView = rootView;
    this.topSnackBarImage = topSnackBarImage;
    this.topSnackBarText = topSnackBarText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to parent by hand when attachToParent is true. In
    // that case parent must be non-null; otherwise a null parent is allowed.
    View root = inflater.inflate(R.layout.view_top_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopSnackBarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a view is missing.
    int id;
    // The labeled block lets either failed lookup jump straight to the shared throw below, with id
    // still holding the view that was not found. For example, id is top_snack_bar_text when only
    // the image exists.
    missingId: {
      id = R.id.top_snack_bar_image;
      ImageView topSnackBarImage = ViewBindings.findChildViewById(rootView, id);
      if (topSnackBarImage == null) {
        break missingId;
      }

      id = R.id.top_snack_bar_text;
      TextView topSnackBarText = ViewBindings.findChildViewById(rootView, id);
      if (topSnackBarText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new ViewTopSnackBarBinding((ConstraintLayout) rootView, topSnackBarImage,
          topSnackBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
