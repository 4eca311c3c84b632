/*
 * Wraps the rowdata_nearby_shops_dialog layout, a RelativeLayout holding a distance text view and
 * a name text view, in a view binding. Both inflate overloads end in bind, which looks up each
 * required child and either returns a complete binding or throws, so a returned binding never
 * holds a null view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class RowdataNearbyShopsDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nearbyShopsRowDistance;

  @NonNull
  public final TextView nearbyShopsRowName;

  private RowdataNearbyShopsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nearbyShopsRowDistance, @NonNull TextView nearbyShopsRowName) {
    this.rootView = rootView;
    this.nearbyShopsRowDistance = nearbyShopsRowDistance;
    this.nearbyShopsRowName = nearbyShopsRowName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowdataNearbyShopsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataNearbyShopsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still given to the inflater for layout parameters, but attaching happens by
    // hand afterwards, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rowdata_nearby_shops_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowdataNearbyShopsDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a view is missing.
    int id;
    // Each lookup stores its id before searching. A missing view breaks out of the labeled block
    // with id still naming it, so if only the name view is absent the message reports
    // nearby_shops_row_name.
    missingId: {
      id = R.id.nearby_shops_row_distance;
      TextView nearbyShopsRowDistance = ViewBindings.findChildViewById(rootView, id);
      if (nearbyShopsRowDistance == null) {
        break missingId;
      }

      id = R.id.nearby_shops_row_name;
      TextView nearbyShopsRowName = ViewBindings.findChildViewById(rootView, id);
      if (nearbyShopsRowName == null) {
        break missingId;
      }

      return new RowdataNearbyShopsDialogBinding((RelativeLayout) rootView, nearbyShopsRowDistance,
          nearbyShopsRowName);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
