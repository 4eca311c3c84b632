/*
 * Binds the CreateSd top layout to a CreateSdTopViewModel by wiring ten clickable views to
 * view-model methods. Construction maps the inflated hierarchy into a 58-slot array and hands most
 * slots to the base class as view fields. It then creates one click listener per clickable view,
 * each carrying a source id from 1 to 10. Dirty flags, guarded by this object's monitor, record
 * pending work, and executeBindings attaches the listeners only when flag 0x2 is set, which
 * invalidateAll does. On a click, _internalCallbackOnClick routes the id to a view-model method,
 * reading whatever model is current at that moment, so replacing the model needs no listener
 * rebinding.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

/**
 * Serves as the Listener for every click callback it creates, so all ten clicks come back into one
 * switch keyed by source id.
 */
public class FragmentCreateSdTopBindingImpl extends FragmentCreateSdTopBinding implements com.seldedex.ma2.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to fixed slots in the bindings array. Slots 0 to 10 are absent here; they hold
     * the root and the ten views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 11 is the first slot after the tagged views, and the constructor casts bindings[11]
        // to AppBarLayout, so these slot numbers and the casts must stay in step.
        sViewsWithIds.put(R.id.appbar, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.top_menu_item_notices_badge, 13);
        sViewsWithIds.put(R.id.top_constraint_layout, 14);
        sViewsWithIds.put(R.id.top_variable_layout, 15);
        sViewsWithIds.put(R.id.top_not_login_layout, 16);
        sViewsWithIds.put(R.id.top_already_member_title, 17);
        sViewsWithIds.put(R.id.top_not_have_card_title, 18);
        sViewsWithIds.put(R.id.top_login_layout, 19);
        sViewsWithIds.put(R.id.bgGradientHome, 20);
        sViewsWithIds.put(R.id.card_view_top, 21);
        sViewsWithIds.put(R.id.top_login_barcode_image, 22);
        sViewsWithIds.put(R.id.top_login_gif_animation_image, 23);
        sViewsWithIds.put(R.id.top_login_time_text, 24);
        sViewsWithIds.put(R.id.btn_light, 25);
        sViewsWithIds.put(R.id.top_login_detail_layout, 26);
        sViewsWithIds.put(R.id.top_login_card_number_title, 27);
        sViewsWithIds.put(R.id.top_login_card_number, 28);
        sViewsWithIds.put(R.id.top_card_number_copy_image, 29);
        sViewsWithIds.put(R.id.top_login_pin_number_title, 30);
        sViewsWithIds.put(R.id.top_login_pin_number, 31);
        sViewsWithIds.put(R.id.top_login_point_balance_title, 32);
        sViewsWithIds.put(R.id.top_login_point_balance, 33);
        sViewsWithIds.put(R.id.top_login_hippo_balance_title, 34);
        sViewsWithIds.put(R.id.top_login_hippo_balance_error, 35);
        sViewsWithIds.put(R.id.top_login_hippo_balance_not_prepaid_error, 36);
        sViewsWithIds.put(R.id.top_login_hippo_balance, 37);
        sViewsWithIds.put(R.id.top_login_hippo_balance_unit, 38);
        sViewsWithIds.put(R.id.top_login_hippo_balance_reload_button, 39);
        sViewsWithIds.put(R.id.top_variable_layout_bottom_border, 40);
        sViewsWithIds.put(R.id.top_special_coupon_badge, 41);
        sViewsWithIds.put(R.id.top_main_banner, 42);
        sViewsWithIds.put(R.id.top_favorite_shop_base_layout, 43);
        sViewsWithIds.put(R.id.top_favorite_shop_area_title, 44);
        sViewsWithIds.put(R.id.top_favorite_shop_progress_bar, 45);
        sViewsWithIds.put(R.id.top_favorite_shop_register_button, 46);
        sViewsWithIds.put(R.id.top_favorite_shop_error_text, 47);
        sViewsWithIds.put(R.id.top_favorite_shop_list_layout, 48);
        sViewsWithIds.put(R.id.top_favorite_shop_banner, 49);
        sViewsWithIds.put(R.id.top_favorite_shop_banner_indicator, 50);
        sViewsWithIds.put(R.id.arutana_ad_container, 51);
        sViewsWithIds.put(R.id.top_sub_banner, 52);
        sViewsWithIds.put(R.id.img_title, 53);
        sViewsWithIds.put(R.id.btnX, 54);
        sViewsWithIds.put(R.id.btnInstagram, 55);
        sViewsWithIds.put(R.id.progress_layout, 56);
        // Slot 57 is the highest index, which is why the constructor asks mapBindings for 58
        // slots; a new slot past 57 needs that count raised.
        sViewsWithIds.put(R.id.progress_bar, 57);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Each listener is final and built once in the constructor around this binding and a source
     * id. The number in a field's name differs from its id: mCallback8 carries id 1.
     */
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback10;

    /**
     * Walks the view tree under root once through mapBindings to fill a 58-slot array, then hands
     * that array to the private constructor.
     */
    public FragmentCreateSdTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }
    /**
     * A separate constructor is needed because Java allows no statements before super, so the
     * array has to be built in the chained this(...) call.
     */
    private FragmentCreateSdTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that this binding observes no local fields, which matches
        // onFieldChange always returning false. The remaining arguments are slots cast to the view
        // types the base class expects, in the order it declares them.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[51]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (android.widget.ImageButton) bindings[55]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (android.widget.ImageButton) bindings[54]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[53]
            , (android.widget.ProgressBar) bindings[57]
            , (android.widget.RelativeLayout) bindings[56]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[44]
            , (androidx.recyclerview.widget.RecyclerView) bindings[49]
            , (com.google.android.material.tabs.TabLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.TextView) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (android.widget.ProgressBar) bindings[45]
            , (android.widget.Button) bindings[46]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.Button) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.ImageButton) bindings[39]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[38]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[19]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[52]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.view.View) bindings[40]
            );
        // Slot 0 is the root CoordinatorLayout, kept here because the base class gets no field for
        // it.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the marker tags that mapBindings matched to put these views into their slots,
        // which frees each tag for other use.
        this.mboundView0.setTag(null);
        this.topCardNumberCopyButton.setTag(null);
        this.topLoginButton.setTag(null);
        this.topLoginDetailButton.setTag(null);
        this.topMenuItemNotices.setTag(null);
        this.topMenuItemOther.setTag(null);
        this.topMenuItemPrescription.setTag(null);
        this.topMenuItemShop.setTag(null);
        this.topPointExchangeButton.setTag(null);
        this.topRegisterButton.setTag(null);
        this.topSpecialCouponImage.setTag(null);
        // Stores this binding on the root view so a later lookup of the binding for that view
        // finds this instance.
        setRootTag(root);
        // listeners
        mCallback15 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 8);
        // Ids 1 to 10 must match the case labels in _internalCallbackOnClick; executeBindings
        // chooses which view gets which listener.
        mCallback11 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 4);
        mCallback16 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 9);
        mCallback12 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 5);
        mCallback9 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 2);
        mCallback17 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 10);
        mCallback13 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 6);
        mCallback8 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 1);
        mCallback14 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 7);
        mCallback10 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 3);
        // Runs last so that every listener field exists before a rebind can read it. It replaces
        // the all-ones initial flags with only 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 1 (0x2) is raised, because attaching the listeners is the only work
                // executeBindings does.
                mDirtyFlags = 0x2L;
        }
        // Queues a binding pass instead of binding at once, so several invalidations before the
        // pass runs collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, including the all-ones value held before the
            // constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the same id that setCreateSdViewModel passes to notifyPropertyChanged. Any other
        // id returns false and changes nothing, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (3 == variableId) {
            setCreateSdViewModel((com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCreateSdViewModel(@Nullable com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel CreateSdViewModel) {
        // The model is stored before the flag is raised, so a pass triggered by the flag sees the
        // new model. Null is accepted, and clicks are then dropped.
        this.mCreateSdViewModel = CreateSdViewModel;
        synchronized(this) {
            // Marks the model as changed, though executeBindings acts only on 0x2, so this by
            // itself attaches nothing.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding that variable 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered with the base class, so no
        // field change can make this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means that a setter running during this
        // pass raises fresh flags for the next pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
        // Listeners are attached only after invalidateAll has set 0x2. A model change alone (0x1)
        // skips this block, because each callback reads the current model when the click happens.
        if ((dirtyFlags & 0x2L) != 0) {

            // Pairings by source id: copy button 8, login 5, login detail 7, notices 1, other 4,
            // prescription 3, shop 2, point exchange 9, register 6, special coupon 10.
            this.topCardNumberCopyButton.setOnClickListener(mCallback15);
            this.topLoginButton.setOnClickListener(mCallback12);
            this.topLoginDetailButton.setOnClickListener(mCallback14);
            this.topMenuItemNotices.setOnClickListener(mCallback8);
            this.topMenuItemOther.setOnClickListener(mCallback11);
            this.topMenuItemPrescription.setOnClickListener(mCallback10);
            this.topMenuItemShop.setOnClickListener(mCallback9);
            this.topPointExchangeButton.setOnClickListener(mCallback16);
            this.topRegisterButton.setOnClickListener(mCallback13);
            this.topSpecialCouponImage.setOnClickListener(mCallback17);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mCreateSdViewModel once into a local and tests that local. A model
        // cleared between the test and the call therefore cannot cause a NullPointerException, and
        // with no model the click is dropped. An id outside 1 to 10 matches no case and does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // createSdViewModel
                com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
                // createSdViewModel != null
                boolean createSdViewModelJavaLangObjectNull = false;



                createSdViewModelJavaLangObjectNull = (createSdViewModel) != (null);
                if (createSdViewModelJavaLangObjectNull) {

                    // Reached from topMenuItemNotices through mCallback8.
                    createSdViewModel.noticesIconClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // createSdViewModel
                com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
                // createSdViewModel != null
                boolean createSdViewModelJavaLangObjectNull = false;



                createSdViewModelJavaLangObjectNull = (createSdViewModel) != (null);
                if (createSdViewModelJavaLangObjectNull) {

                    // Reached from topMenuItemShop through mCallback9.
                    createSdViewModel.shopIconClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // createSdViewModel
                com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
                // createSdViewModel != null
                boolean createSdViewModelJavaLangObjectNull = false;



                createSdViewModelJavaLangObjectNull = (createSdViewModel) != (null);
                if (createSdViewModelJavaLangObjectNull) {

                    // Reached from topMenuItemPrescription through mCallback10.
                    createSdViewModel.prescriptionIconClicked();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // createSdViewModel
                com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
                // createSdViewModel != null
                boolean createSdViewModelJavaLangObjectNull = false;



                createSdViewModelJavaLangObjectNull = (createSdViewModel) != (null);
                if (createSdViewModelJavaLangObjectNull) {

                    // Reached from topMenuItemOther through mCallback11.
                    createSdViewModel.otherIconClicked();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // createSdViewModel
                com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
                // createSdViewModel != null
                boolean createSdViewModelJavaLangObjectNull = false;



                createSdViewModelJavaLangObjectNull = (createSdViewModel) != (null);
                if (createSdViewModelJavaLangObjectNull) {

                    // Reached from topLoginButton through mCallback12.
                    createSdViewModel.loginButtonClicked();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // createSdViewModel
                com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
                // createSdViewModel != null
                boolean createSdViewModelJavaLangObjectNull = false;



                createSdViewModelJavaLangObjectNull = (createSdViewModel) != (null);
                if (createSdViewModelJavaLangObjectNull) {

                    // Reached from topRegisterButton through mCallback13.
                    createSdViewModel.registerMemberButtonClicked();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // createSdViewModel
                com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
                // createSdViewModel != null
                boolean createSdViewModelJavaLangObjectNull = false;



                createSdViewModelJavaLangObjectNull = (createSdViewModel) != (null);
                if (createSdViewModelJavaLangObjectNull) {

                    // Reached from topLoginDetailButton through mCallback14, so this method's name
                    // does not follow the view's name.
                    createSdViewModel.infoConfirmationButtonClicked();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // createSdViewModel
                com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
                // createSdViewModel != null
                boolean createSdViewModelJavaLangObjectNull = false;



                createSdViewModelJavaLangObjectNull = (createSdViewModel) != (null);
                if (createSdViewModelJavaLangObjectNull) {

                    // Reached from topCardNumberCopyButton through mCallback15.
                    createSdViewModel.numberCopyButtonClicked();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // createSdViewModel
                com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
                // createSdViewModel != null
                boolean createSdViewModelJavaLangObjectNull = false;



                createSdViewModelJavaLangObjectNull = (createSdViewModel) != (null);
                if (createSdViewModelJavaLangObjectNull) {

                    // Reached from topPointExchangeButton through mCallback16.
                    createSdViewModel.pointExchangeButtonClicked();
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // createSdViewModel
                com.pelsalin.chain.tac01000.view.top.CreateSdTopViewModel createSdViewModel = mCreateSdViewModel;
                // createSdViewModel != null
                boolean createSdViewModelJavaLangObjectNull = false;



                createSdViewModelJavaLangObjectNull = (createSdViewModel) != (null);
                if (createSdViewModelJavaLangObjectNull) {

                    // Reached from topSpecialCouponImage through mCallback17.
                    createSdViewModel.specialCouponClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): createSdViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
