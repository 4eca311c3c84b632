/*
 * Implements the bindings for the authentication-code screen: it collects the inflated views into
 * fields, observes the view model for change notifications, and on each rebind copies the model's
 * auth code, password and button state into the views. Pending work is kept as bits in
 * mDirtyFlags, set under the object lock by the setter, the observer callback and invalidateAll,
 * then taken and cleared in one step by executeBindings. In the other direction, two text watchers
 * write typed text back through setAuthCode and setPassword, and three click callbacks forward
 * presses to authenticate, forgotPassword and frequentlyAskedQuestions. Every path that touches
 * the view model checks it for null first.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

/**
 * The click callbacks built in the constructor receive this object as their Listener, together
 * with ids 1 to 3, the same ids _internalCallbackOnClick switches on.
 */
public class FragmentInputAuthenticationCodeBindingImpl extends FragmentInputAuthenticationCodeBinding implements com.seldedex.ma2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives slots 6 to 17 of the bindings array to views that have ids but no binding
        // expressions; slots 0 to 5 hold the root and the views with expressions. Together that is
        // the 18 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 6);
        sViewsWithIds.put(R.id.tool_bar, 7);
        sViewsWithIds.put(R.id.top_constraint_layout, 8);
        sViewsWithIds.put(R.id.input_auth_code_message_text, 9);
        sViewsWithIds.put(R.id.input_auth_code_had_not_registered_password_title, 10);
        sViewsWithIds.put(R.id.input_auth_code_had_not_registered_password_message, 11);
        sViewsWithIds.put(R.id.input_auth_code_card_image_view, 12);
        sViewsWithIds.put(R.id.input_auth_code_had_registered_password_title, 13);
        sViewsWithIds.put(R.id.input_auth_code_had_registered_password_message, 14);
        sViewsWithIds.put(R.id.input_auth_code_call_center_message, 15);
        sViewsWithIds.put(R.id.progress_layout, 16);
        sViewsWithIds.put(R.id.progress_bar, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private androidx.databinding.InverseBindingListener inputAuthCodeAuthCodeEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs from the text watcher attached in executeBindings whenever the auth-code field's
        // text changes; it stores the current text in the view model, and the text is dropped when
        // no model is set.
        @Override
        public void onChange() {
            // Inverse of viewModel.authCode
            //         is viewModel.setAuthCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputAuthCodeAuthCodeEditText);
            // localize variables for thread safety
            // viewModel
            com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel viewModel = mInputAuthCodeViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setAuthCode(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back as the auth-code listener, but for the password field through setPassword.
     */
    private androidx.databinding.InverseBindingListener inputAuthCodePasswordEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            //         is viewModel.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputAuthCodePasswordEditText);
            // localize variables for thread safety
            // viewModel
            com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel viewModel = mInputAuthCodeViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // Listeners for bindings
    private final android.view.View.OnClickListener mCallback3;
    /**
     * mCallback1 is attached to the auth button, mCallback2 to the forget button and mCallback3 to
     * the frequently-asked-questions button; each is created once and reused on every initial
     * bind.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public FragmentInputAuthenticationCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy and fills an 18-slot array with the views, which
        // the private constructor then casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentInputAuthenticationCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only the view model is observed, as local field 0. Slot 0 is the
        // root, 1 the auth-code field, 2 the password field, 3 the auth button, 4 the forget
        // button and 5 the questions button.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.RelativeLayout) bindings[16]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            );
        // Clears the tags on the expression-bound views; from here on they are reached through
        // their fields.
        this.frequentlyAskedQuestions.setTag(null);
        this.inputAuthCodeAuthButton.setTag(null);
        this.inputAuthCodeAuthCodeEditText.setTag(null);
        this.inputAuthCodeForgetButton.setTag(null);
        this.inputAuthCodePasswordEditText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later lookup of the binding for that view
        // finds this instance.
        setRootTag(root);
        // listeners
        mCallback3 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 2);
        // Schedules the first full bind, which is also the pass that attaches the click and text
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x4 instead of OR-ing it in; 0x4 alone still passes both
                // other masks (0x4&0x7=0x4, 0x4&0x5=0x4), so this pass reads every model value as
                // well as attaching listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, that is between a change and the next executeBindings.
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
        // Only variable id 4, the same id the setter passes to notifyPropertyChanged, is accepted;
        // any other id returns false and the value is ignored. A value of the wrong type for id 4
        // fails the cast with ClassCastException, while null passes.
        if (4 == variableId) {
            setInputAuthCodeViewModel((com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInputAuthCodeViewModel(@Nullable com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel InputAuthCodeViewModel) {
        // Moves the change observer from the previous model to this one as local field 0, so its
        // later notifications reach onFieldChange.
        updateRegistration(0, InputAuthCodeViewModel);
        this.mInputAuthCodeViewModel = InputAuthCodeViewModel;
        synchronized(this) {
            // Bit 0x1 passes both the 0x7 and 0x5 masks, so the next pass rereads the button state
            // and both strings from the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registration; a true result tells the base class a rebind is
        // needed, false means the notification is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeInputAuthCodeViewModel((com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInputAuthCodeViewModel(com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel InputAuthCodeViewModel, int fieldId) {
        // Field id 0, which data binding uses for a change to all properties, sets 0x1 for a full
        // reread; field id 2 sets only 0x2, which the 0x7 mask covers but 0x5 does not, so just
        // the auth button refreshes. Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock means a change that arrives during
        // this pass sets fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.buttonEnable
        boolean viewModelButtonEnable = false;
        // viewModel
        com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel viewModel = mInputAuthCodeViewModel;
        // drawableViewModelButtonEnableInputAuthCodeAuthButtonAndroidDrawableAuthButtonActiveInputAuthCodeAuthButtonAndroidDrawableAuthButtonInactive
        android.graphics.drawable.Drawable drawableViewModelButtonEnableInputAuthCodeAuthButtonAndroidDrawableAuthButtonActiveInputAuthCodeAuthButtonAndroidDrawableAuthButtonInactive = null;
        // viewModel.password
        java.lang.String viewModelPassword = null;
        // viewModel.authCode
        java.lang.String viewModelAuthCode = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null model, buttonEnable stays false, so the button is disabled and shows
                // the inactive drawable.
                if (viewModel != null) {
                    // read viewModel.buttonEnable
                    viewModelButtonEnable = viewModel.isButtonEnable();
                }
            // These bits record which drawable branch was taken, only in the local copy; they are
            // not written back to mDirtyFlags.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelButtonEnable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.buttonEnable ? @drawable/auth_button_active : @drawable/auth_button_inactive
                drawableViewModelButtonEnableInputAuthCodeAuthButtonAndroidDrawableAuthButtonActiveInputAuthCodeAuthButtonAndroidDrawableAuthButtonInactive = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.inputAuthCodeAuthButton.getContext(), viewModelButtonEnable ? R.drawable.auth_button_active : R.drawable.auth_button_inactive);
        }
        if ((dirtyFlags & 0x5L) != 0) {



                // Both strings are read together; with a null model both stay null and are passed
                // to the text fields as null.
                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                    // read viewModel.authCode
                    viewModelAuthCode = viewModel.getAuthCode();
                }
        }
        // Listeners are attached only under bit 0x4, so once per invalidateAll rather than on
        // every model change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.frequentlyAskedQuestions.setOnClickListener(mCallback3);
            this.inputAuthCodeAuthButton.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputAuthCodeAuthCodeEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputAuthCodeAuthCodeEditTextandroidTextAttrChanged);
            this.inputAuthCodeForgetButton.setOnClickListener(mCallback2);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputAuthCodePasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputAuthCodePasswordEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The enabled state and the drawable always come from the same buttonEnable value, so
            // they cannot disagree.
            this.inputAuthCodeAuthButton.setEnabled(viewModelButtonEnable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.inputAuthCodeAuthButton, drawableViewModelButtonEnableInputAuthCodeAuthButtonAndroidDrawableAuthButtonActiveInputAuthCodeAuthButtonAndroidDrawableAuthButtonInactive);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Text is pushed only on the initial bind or a model replacement; for example flags
            // 0x2 skip this block because 0x2&0x5 is 0, so typed text is not overwritten when only
            // the button state changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputAuthCodeAuthCodeEditText, viewModelAuthCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputAuthCodePasswordEditText, viewModelPassword);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads the model at click time, so a model set after binding still receives
        // clicks, and with no model set the click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel viewModel = mInputAuthCodeViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.authenticate();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel viewModel = mInputAuthCodeViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.forgotPassword();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeViewModel viewModel = mInputAuthCodeViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.frequentlyAskedQuestions();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: inputAuthCodeViewModel
        0x2L: inputAuthCodeViewModel property 2 changed
        0x4L: initial binding
        0x8L: auth button drawable inactive
        0x10L: auth button drawable active
    flag mapping end*/
}
