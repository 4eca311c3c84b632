/*
 * Gives typed access to the views of the fragment_nautilus_shop_search_list layout. The inflate
 * methods build the view tree and hand it to bind, which looks up four required children by id and
 * passes them to the private constructor. The binding then exposes them as public fields, and
 * getRoot returns the LinearLayout root. Lookups run in a fixed order, and the first missing id
 * ends with a NullPointerException naming that resource.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;
import com.seldedex.ma2.shop.view.NautilusShopSearchConditionView;
import com.seldedex.ma2.shop.view.shop_search_bar.NautilusShopSearchBar;
import com.seldedex.ma2.view.NautilusListStateView;

/**
 * Holds typed references to the views of fragment_nautilus_shop_search_list.
 */
public final class FragmentNautilusShopSearchListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NautilusListStateView listStateView;

  @NonNull
  public final NautilusShopSearchConditionView searchConditionContainer;

  @NonNull
  public final RecyclerView shopSearchListShops;

  @NonNull
  public final NautilusShopSearchBar toolbar;

  private FragmentNautilusShopSearchListBinding(@NonNull LinearLayout rootView,
      @NonNull NautilusListStateView listStateView,
      @NonNull NautilusShopSearchConditionView searchConditionContainer,
      @NonNull RecyclerView shopSearchListShops, @NonNull NautilusShopSearchBar toolbar) {
    this.rootView = rootView;
    this.listStateView = listStateView;
    this.searchConditionContainer = searchConditionContainer;
    this.shopSearchListShops = shopSearchListShops;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusShopSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusShopSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches afterwards, so bind receives the
    // layout's own root rather than the parent. When attachToParent is true, parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_nautilus_shop_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusShopSearchListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the id being
    // searched for, so the single error path after the block serves all four views.
    missingId: {
      id = R.id.list_state_view;
      NautilusListStateView listStateView = ViewBindings.findChildViewById(rootView, id);
      if (listStateView == null) {
        break missingId;
      }

      id = R.id.search_condition_container;
      NautilusShopSearchConditionView searchConditionContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchConditionContainer == null) {
        break missingId;
      }

      id = R.id.shop_search_list_shops;
      RecyclerView shopSearchListShops = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchListShops == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NautilusShopSearchBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new FragmentNautilusShopSearchListBinding((LinearLayout) rootView, listStateView,
          searchConditionContainer, shopSearchListShops, toolbar);
    }
    // getResourceName turns the numeric id into its full package:type/name resource name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
