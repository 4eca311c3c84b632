/*
 * Keeps a form of two edit texts, a check box and a send button in step with a view model, in both
 * directions. setInputAuthInfoViewModel and the model's change notices set bits in mDirtyFlags;
 * executeBindings later reads the model once and pushes only the parts whose bits are set. Three
 * inverse binding listeners copy user edits back into the model. Three click callbacks, told apart
 * by source id, call model methods. mDirtyFlags is the state shared by all these paths and is read
 * and written only under synchronized(this).
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldedex.ma2.R;

/**
 * Implements the Listener interface so that each generated OnClickListener created in the
 * constructor calls back into _internalCallbackOnClick with its own source id.
 */
public class FragmentInputAuthenticationInformationBindingImpl extends FragmentInputAuthenticationInformationBinding implements com.seldedex.ma2.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds views that have ids but no binding expressions, keyed by view id, with the slot each
     * one takes in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 7 to 12 must match the indexes the constructor casts. For example, app_bar is put
        // in slot 7 and read back as bindings[7] into an AppBarLayout. Slots 0 to 6 are the views
        // carrying expressions.
        sViewsWithIds.put(R.id.app_bar, 7);
        sViewsWithIds.put(R.id.tool_bar, 8);
        sViewsWithIds.put(R.id.top_constraint_layout, 9);
        sViewsWithIds.put(R.id.input_auth_info_message_text, 10);
        sViewsWithIds.put(R.id.progress_layout, 11);
        sViewsWithIds.put(R.id.progress_bar, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Source id 1 in _internalCallbackOnClick, set on the show-policy button.
     */
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Source id 2, set on the send button.
     */
    private final android.view.View.OnClickListener mCallback5;

    public FragmentInputAuthenticationInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array, covering slots 0 through 12 from sViewsWithIds and
        // the tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentInputAuthenticationInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. The view model is that single field, with
        // local field id 0, which updateRegistration and onFieldChange both use.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            );
        // Tags are cleared because mapBindings has already used them to find these views.
        this.frequentlyAskedQuestions.setTag(null);
        this.inputAuthInfoAgreePolicyCheck.setTag(null);
        this.inputAuthInfoMailAddressEditText.setTag(null);
        this.inputAuthInfoPointCardNumberEditText.setTag(null);
        this.inputAuthInfoSendButton.setTag(null);
        this.inputAuthInfoShowPolicyButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the root view so this binding can be found again from it.
        setRootTag(root);
        // listeners
        mCallback6 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 3);
        // The numbers passed here are the source ids switched on in _internalCallbackOnClick.
        // Changing one without the matching case leaves the click doing nothing.
        mCallback4 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 2);
        // Requests a first full bind so listeners are installed and views get the model's values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the listener bit, and it overlaps both the 0x5 and 0x7 masks. So the
                // next executeBindings installs listeners, reads every model property and sets the
                // button state. Assigning rather than OR-ing replaces the all-ones starting value.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings instead of running it here, so several changes can fold into
        // one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit means a rebind is still owed, whichever bit it is.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 5 belongs to this layout. Any other id returns false so the caller
        // knows it was not applied.
        boolean variableSet = true;
        // 5: inputAuthInfoViewModel
        if (5 == variableId) {
            setInputAuthInfoViewModel((com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInputAuthInfoViewModel(@Nullable com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel InputAuthInfoViewModel) {
        // Stops observing the previous model and starts observing this one under local field id 0,
        // so its change notices reach onFieldChange.
        updateRegistration(0, InputAuthInfoViewModel);
        this.mInputAuthInfoViewModel = InputAuthInfoViewModel;
        synchronized(this) {
            // Bit 0x1 makes the next pass reread every property, because the whole model may be
            // different.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 5 changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the view model, the only field registered. Any other id falls
                // through and returns false.
                return onChangeInputAuthInfoViewModel((com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInputAuthInfoViewModel(com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel InputAuthInfoViewModel, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            // Field id 0 means every property may have changed, so this sets the same bit as
            // assigning a new model.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 2: buttonEnable
        else if (fieldId == 2) {
            synchronized(this) {
                    // Only the buttonEnable bit is set. The next pass refreshes the send button
                    // but skips rewriting the edit texts and the check box, since 0x2 is outside
                    // the 0x5 mask.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Notices for other property ids set no bit, and false tells the caller no rebind is
        // needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and clear happen together under the lock. A change arriving during binding
            // then sets a fresh bit for a later pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String inputAuthInfoViewModelPointCardNumber = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxInputAuthInfoSendButtonAndroidDrawableInputAuthInfoSendButtonButtonEnableSendButtonActiveSendButtonInactive = null;
        boolean inputAuthInfoViewModelAgree = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxInputAuthInfoViewModelButtonEnable = false;
        java.lang.String inputAuthInfoViewModelMailAddress = null;
        // Reads the field once so the whole pass uses one model even if it is replaced meanwhile.
        com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel inputAuthInfoViewModel = mInputAuthInfoViewModel;

        // 0x7 covers the model bit, the buttonEnable bit and the listener bit. Each of these can
        // affect the button.
        if ((dirtyFlags & 0x7L) != 0) {


            // 0x5 covers only the model and listener bits. A dirty value of 0x2, from a
            // buttonEnable notice, gives 0x2 & 0x5 == 0 and skips these reads.
            if ((dirtyFlags & 0x5L) != 0) {

                // With a null model the locals keep null, false and null, so the views are cleared
                // and unchecked.
                if (inputAuthInfoViewModel != null) {
                    // read inputAuthInfoViewModel.pointCardNumber
                    inputAuthInfoViewModelPointCardNumber = inputAuthInfoViewModel.getPointCardNumber();
                    // read inputAuthInfoViewModel.agree
                    inputAuthInfoViewModelAgree = inputAuthInfoViewModel.getAgree();
                    // read inputAuthInfoViewModel.mailAddress
                    inputAuthInfoViewModelMailAddress = inputAuthInfoViewModel.getMailAddress();
                }
            }


                // buttonEnable is read under any 0x7 bit, so a buttonEnable-only change still
                // updates the button.
                if (inputAuthInfoViewModel != null) {
                    // read inputAuthInfoViewModel.buttonEnable
                    androidxDatabindingViewDataBindingSafeUnboxInputAuthInfoViewModelButtonEnable = inputAuthInfoViewModel.isButtonEnable();
                }
            // Records in the local copy which drawable branch applies: 0x10 when enabled, 0x8 when
            // disabled.
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxInputAuthInfoViewModelButtonEnable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read inputAuthInfoViewModel.buttonEnable ? @drawable/send_button_active : @drawable/send_button_inactive
                androidxDatabindingViewDataBindingSafeUnboxInputAuthInfoSendButtonAndroidDrawableInputAuthInfoSendButtonButtonEnableSendButtonActiveSendButtonInactive = ((androidxDatabindingViewDataBindingSafeUnboxInputAuthInfoViewModelButtonEnable) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(inputAuthInfoSendButton.getContext(), R.drawable.send_button_active)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(inputAuthInfoSendButton.getContext(), R.drawable.send_button_inactive)));
        }
        // Only invalidateAll sets 0x4, so listeners are installed on the first pass and again
        // after each full invalidation, not on model changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.frequentlyAskedQuestions.setOnClickListener(mCallback6);
            // The null change listener and the inverse listener mean a user toggle is written back
            // to the model through inputAuthInfoAgreePolicyCheckandroidCheckedAttrChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.inputAuthInfoAgreePolicyCheck, (android.widget.CompoundButton.OnCheckedChangeListener)null, inputAuthInfoAgreePolicyCheckandroidCheckedAttrChanged);
            // Attaches only an after-change inverse listener. Each edit then copies the mail
            // address text back into the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputAuthInfoMailAddressEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputAuthInfoMailAddressEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputAuthInfoPointCardNumberEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputAuthInfoPointCardNumberEditTextandroidTextAttrChanged);
            this.inputAuthInfoSendButton.setOnClickListener(mCallback5);
            this.inputAuthInfoShowPolicyButton.setOnClickListener(mCallback4);
        }
        // After a new model, dirty is 0x1 and 0x1 & 0x5 is nonzero, so the values are pushed.
        // After a buttonEnable notice, dirty is 0x2 and this block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.inputAuthInfoAgreePolicyCheck, inputAuthInfoViewModelAgree);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputAuthInfoMailAddressEditText, inputAuthInfoViewModelMailAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputAuthInfoPointCardNumberEditText, inputAuthInfoViewModelPointCardNumber);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The enabled state and the drawable follow the same boolean. With a null model both
            // use false, so the button is disabled and shows the inactive drawable.
            this.inputAuthInfoSendButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxInputAuthInfoViewModelButtonEnable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.inputAuthInfoSendButton, androidxDatabindingViewDataBindingSafeUnboxInputAuthInfoSendButtonAndroidDrawableInputAuthInfoSendButtonButtonEnableSendButtonActiveSendButtonInactive);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 is the policy button, 2 the send button and 3 the frequently-asked-questions
        // view. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // inputAuthInfoViewModel.showPolicy()
                com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel inputAuthInfoViewModel = mInputAuthInfoViewModel;
                // inputAuthInfoViewModel != null
                boolean inputAuthInfoViewModelJavaLangObjectNull = false;



                // A tap that arrives while no model is set is ignored.
                inputAuthInfoViewModelJavaLangObjectNull = (inputAuthInfoViewModel) != (null);
                if (inputAuthInfoViewModelJavaLangObjectNull) {




                    inputAuthInfoViewModel.showPolicy();
                }
                break;
            }
            case 2: {
                // inputAuthInfoViewModel.sendAuthInfo()
                com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel inputAuthInfoViewModel = mInputAuthInfoViewModel;
                // inputAuthInfoViewModel != null
                boolean inputAuthInfoViewModelJavaLangObjectNull = false;



                // The send tap calls sendAuthInfo only when a model is present.
                inputAuthInfoViewModelJavaLangObjectNull = (inputAuthInfoViewModel) != (null);
                if (inputAuthInfoViewModelJavaLangObjectNull) {




                    inputAuthInfoViewModel.sendAuthInfo();
                }
                break;
            }
            case 3: {
                // inputAuthInfoViewModel.frequentlyAskedQuestions()
                com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel inputAuthInfoViewModel = mInputAuthInfoViewModel;
                // inputAuthInfoViewModel != null
                boolean inputAuthInfoViewModelJavaLangObjectNull = false;



                // The frequently-asked-questions tap is dropped when no model is set.
                inputAuthInfoViewModelJavaLangObjectNull = (inputAuthInfoViewModel) != (null);
                if (inputAuthInfoViewModelJavaLangObjectNull) {




                    inputAuthInfoViewModel.frequentlyAskedQuestions();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener inputAuthInfoAgreePolicyCheckandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the check box changes and copies isChecked into the model with setAgree. With
        // no model the value is discarded.
        @Override
        public void onChange() {
            // Inverse of inputAuthInfoViewModel.agree
            boolean agree = inputAuthInfoAgreePolicyCheck.isChecked();
            // inputAuthInfoViewModel
            com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel inputAuthInfoViewModel = mInputAuthInfoViewModel;
            // inputAuthInfoViewModel != null
            boolean inputAuthInfoViewModelJavaLangObjectNull = false;
            // inputAuthInfoViewModel.agree = agree
            boolean inputAuthInfoViewModelAgree = false;



            inputAuthInfoViewModelJavaLangObjectNull = (inputAuthInfoViewModel) != (null);
            if (inputAuthInfoViewModelJavaLangObjectNull) {




                inputAuthInfoViewModelAgree = agree;
                inputAuthInfoViewModel.setAgree(inputAuthInfoViewModelAgree);
            }
        }
    };
    /**
     * Runs after each edit of the mail address field and passes its text as a String to
     * setMailAddress on the current model, if any.
     */
    private androidx.databinding.InverseBindingListener inputAuthInfoMailAddressEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of inputAuthInfoViewModel.mailAddress
            java.lang.String mailAddress = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputAuthInfoMailAddressEditText);
            // inputAuthInfoViewModel
            com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel inputAuthInfoViewModel = mInputAuthInfoViewModel;
            // inputAuthInfoViewModel != null
            boolean inputAuthInfoViewModelJavaLangObjectNull = false;
            // inputAuthInfoViewModel.mailAddress = mailAddress
            java.lang.String inputAuthInfoViewModelMailAddress = null;



            inputAuthInfoViewModelJavaLangObjectNull = (inputAuthInfoViewModel) != (null);
            if (inputAuthInfoViewModelJavaLangObjectNull) {




                inputAuthInfoViewModelMailAddress = mailAddress;
                inputAuthInfoViewModel.setMailAddress(inputAuthInfoViewModelMailAddress);
            }
        }
    };
    /**
     * Runs after each edit of the point card number field and passes its text as a String to
     * setPointCardNumber on the current model, if any.
     */
    private androidx.databinding.InverseBindingListener inputAuthInfoPointCardNumberEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of inputAuthInfoViewModel.pointCardNumber
            java.lang.String pointCardNumber = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputAuthInfoPointCardNumberEditText);
            // inputAuthInfoViewModel
            com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationViewModel inputAuthInfoViewModel = mInputAuthInfoViewModel;
            // inputAuthInfoViewModel != null
            boolean inputAuthInfoViewModelJavaLangObjectNull = false;
            // inputAuthInfoViewModel.pointCardNumber = pointCardNumber
            java.lang.String inputAuthInfoViewModelPointCardNumber = null;



            inputAuthInfoViewModelJavaLangObjectNull = (inputAuthInfoViewModel) != (null);
            if (inputAuthInfoViewModelJavaLangObjectNull) {




                inputAuthInfoViewModelPointCardNumber = pointCardNumber;
                inputAuthInfoViewModel.setPointCardNumber(inputAuthInfoViewModelPointCardNumber);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inputAuthInfoViewModel
        flag 1 (0x2L): inputAuthInfoViewModel.buttonEnable
        flag 2 (0x4L): null
        flag 3 (0x8L): inputAuthInfoViewModel.buttonEnable ? @drawable/send_button_active : @drawable/send_button_inactive
        flag 4 (0x10L): inputAuthInfoViewModel.buttonEnable ? @drawable/send_button_active : @drawable/send_button_inactive
    flag mapping end*/
}
