/*
 * Concrete binding for the favorite-shop list layout. It finds the ten views that carry ids, hands
 * them to the parent constructor in the parent's parameter order, and marks the root so the
 * binding can be found again later. The layout binds no variables and observes no field, so a
 * rebind only clears the dirty flag and never touches a view.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

public class FragmentCreateSdFavoriteShopListBindingImpl extends FragmentCreateSdFavoriteShopListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
        // ten ids fill slots 1 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.button_layout, 3);
        sViewsWithIds.put(R.id.create_sd_favorite_shop_search_shop_button, 4);
        sViewsWithIds.put(R.id.list_view_label, 5);
        sViewsWithIds.put(R.id.create_sd_favorite_shop_list_view, 6);
        sViewsWithIds.put(R.id.create_sd_favorite_shop_empty_view, 7);
        sViewsWithIds.put(R.id.create_sd_favorite_shop_empty_title, 8);
        sViewsWithIds.put(R.id.create_sd_favorite_shop_empty_message, 9);
        sViewsWithIds.put(R.id.progress_layout, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCreateSdFavoriteShopListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots are the root plus the ten id views; mapBindings walks the view tree and puts
        // each view it finds into its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCreateSdFavoriteShopListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order does not match the parameter order: the empty message is slot 9 but the
        // third view argument, so each cast must stay paired with its own slot.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ListView) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared first, then setRootTag records this binding on the root, which
        // is how a later bind call on the same view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this binding uses; any nonzero value makes
                // hasPendingBindings report true until executeBindings clears it. The all-ones
                // start value of mDirtyFlags is replaced here during construction.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings to run later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use, so it
        // never sees a half-finished update.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no bound expressions, so resetting the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
