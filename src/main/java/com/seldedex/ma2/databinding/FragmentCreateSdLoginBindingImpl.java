/*
 * Binds the login layout to CreateSdLoginViewModel in both directions. Model values reach the
 * views in executeBindings; it runs after setLoginViewModel, invalidateAll or an observed change
 * has set bits in mDirtyFlags and requested a rebind. User edits to the two text fields and the
 * radio group go back through three inverse listeners that call the model's setters. Three click
 * wrappers send taps to _internalCallbackOnClick, tagged with a source id. The radioType LiveData
 * only updates the view if the binding has a lifecycle owner.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;
import com.pelsalin.chain.tac01000.view.login.CreateSdLoginViewModel;

public class FragmentCreateSdLoginBindingImpl extends FragmentCreateSdLoginBinding implements com.seldedex.ma2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, and slots 1 to 6 hold the views the layout marks for binding
        // expressions; the ids here fill slots 7 to 18.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 7);
        sViewsWithIds.put(R.id.tool_bar, 8);
        sViewsWithIds.put(R.id.titleHead, 9);
        sViewsWithIds.put(R.id.top_constraint_layout, 10);
        sViewsWithIds.put(R.id.titleTop, 11);
        sViewsWithIds.put(R.id.login_id_radio_point_card, 12);
        sViewsWithIds.put(R.id.login_id_radio_mail, 13);
        sViewsWithIds.put(R.id.login_reauthorization_text, 14);
        sViewsWithIds.put(R.id.confirmation_message_text, 15);
        sViewsWithIds.put(R.id.skip_confirmation_button, 16);
        sViewsWithIds.put(R.id.progress_layout, 17);
        sViewsWithIds.put(R.id.progress_bar, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback19;
    /**
     * Each wrapper carries a source id that _internalCallbackOnClick switches on: mCallback18 has
     * 1, mCallback19 has 2, mCallback20 has 3.
     */
    @Nullable
    private final View.OnClickListener mCallback20;
    @Nullable
    private final View.OnClickListener mCallback18;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener loginIdEditPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after each edit of the password field and pushes the current text to setPassword;
        // if no model is set the edit is dropped, not saved for later.
        @Override
        public void onChange() {
            // Inverse of CreateSdLoginViewModel.password
            //         is CreateSdLoginViewModel.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(loginIdEditPassword);
            // localize variables for thread safety
            // loginViewModel
            CreateSdLoginViewModel loginViewModel = mLoginViewModel;

            if ((loginViewModel != null)) {
                loginViewModel.setPassword(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener loginIdEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path for the id field, which goes to setId; it also does nothing while the model is
        // null.
        @Override
        public void onChange() {
            // Inverse of CreateSdLoginViewModel.id
            //         is CreateSdLoginViewModel.setId((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(loginIdEditText);
            // localize variables for thread safety
            // loginViewModel
            CreateSdLoginViewModel loginViewModel = mLoginViewModel;

            if ((loginViewModel != null)) {
                loginViewModel.setId(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener loginIdRadioGroupandroidCheckedButtonAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the checked radio button changes and writes the checked button's view id into
        // radioType. For example, picking loginIdRadioMail stores that button's id, and a cleared
        // selection stores -1. The LiveData write then reaches slot 0, which sets bit 0x1 and
        // rebinds the group to the stored id.
        @Override
        public void onChange() {
            // Inverse of CreateSdLoginViewModel.radioType.getValue()
            //         is CreateSdLoginViewModel.radioType.setValue(callbackArg_0)
            int callbackArg_0 = loginIdRadioGroup.getCheckedRadioButtonId();
            // localize variables for thread safety
            // loginViewModel.radioType != null
            boolean loginViewModelRadioTypeJavaLangObjectNull = false;
            // loginViewModel
            CreateSdLoginViewModel loginViewModel = mLoginViewModel;
            // loginViewModel.radioType
            androidx.lifecycle.MutableLiveData<java.lang.Integer> loginViewModelRadioType = null;
            // loginViewModel != null
            boolean loginViewModelRadioTypeJavaLangObjectNull1 = false;

            loginViewModelRadioTypeJavaLangObjectNull1 = (loginViewModel) != (null);
            if (loginViewModelRadioTypeJavaLangObjectNull1) {



                loginViewModelRadioType = loginViewModel.getRadioType();

                loginViewModelRadioTypeJavaLangObjectNull = (loginViewModelRadioType) != (null);
                // With no radioType LiveData on the model the selection is not saved anywhere.
                if (loginViewModelRadioTypeJavaLangObjectNull) {




                    loginViewModelRadioType.setValue(callbackArg_0);
                }
            }
        }
    };

    public FragmentCreateSdLoginBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: root 0, the six marked views 1 to 6 and the twelve id views 7 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentCreateSdLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 here is the number of observer slots: slot 0 is used by updateLiveDataRegistration
        // and slot 1 by updateRegistration.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            );
        // Clears the markers mapBindings used to find these six views, so those views carry no
        // leftover tag.
        this.frequentlyAskedQuestions.setTag(null);
        this.loginForgetButton.setTag(null);
        this.loginIdEditPassword.setTag(null);
        this.loginIdEditText.setTag(null);
        this.loginIdRadioGroup.setTag(null);
        this.loginLoginButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 2);
        mCallback20 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 3);
        mCallback18 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 1);
        // Runs last, after the three wrappers exist, because the first pass attaches them to the
        // buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit: masks 0xb, 0xe and 0xa and the listener block all
                // contain it, so one pass refreshes every bound view and attaches every listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        switch(variableId) {
            // 6 is the only variable id this binding accepts, and it routes to setLoginViewModel;
            // any other id returns false to tell the caller the variable is unknown here.
            case 6 :
                setLoginViewModel((com.pelsalin.chain.tac01000.view.login.CreateSdLoginViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
            }
            return variableSet;
    }

    public void setLoginViewModel(@Nullable com.pelsalin.chain.tac01000.view.login.CreateSdLoginViewModel LoginViewModel) {
        // Moves the slot 1 observer from the old model to the new one, so only the current model's
        // property changes reach onFieldChange; null just removes it.
        updateRegistration(1, LoginViewModel);
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            // 0x2 is in masks 0xb, 0xe and 0xa, so a new model refreshes the radio group, the
            // login button and both text fields.
            mDirtyFlags |= 0x2L;
        }
        // Tells anything observing this binding that variable 6 changed.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given at registration; returning true makes the base class
        // request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewModelRadioType((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeLoginViewModel((com.pelsalin.chain.tac01000.view.login.CreateSdLoginViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewModelRadioType(androidx.lifecycle.MutableLiveData<java.lang.Integer> LoginViewModelRadioType, int fieldId) {
        // Marks 0x1, which only mask 0xb contains, so a radioType change refreshes just the radio
        // group.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginViewModel(CreateSdLoginViewModel LoginViewModel, int fieldId) {
        // Property id 0 means all properties changed, so it is treated like a new model and sets
        // 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 2) {
            // A change to property id 2 sets 0x4, which only mask 0xe contains, so just the login
            // button's enabled state and drawable are computed again.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int loginViewModelRadioTypeGetValueIntegerGetValueLoginIdRadioGroupGetCheckedRadioButtonIdCheckedRadioButtonId = 0;
        java.lang.String loginViewModelPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> loginViewModelRadioType = null;
        com.pelsalin.chain.tac01000.view.login.CreateSdLoginViewModel loginViewModel = mLoginViewModel;
        boolean loginViewModelIsButtonEnable = false;
        java.lang.String loginViewModelId = null;
        java.lang.Integer loginViewModelRadioTypeGetValue = null;
        android.graphics.drawable.Drawable loginViewModelIsButtonEnableLoginLoginButtonDrawable = null;

        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets new bits and schedules another pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0xfL) != 0) {



                // Example: after only a radioType change dirtyFlags is 0x1, so 0x1 & 0xb is
                // nonzero and this branch runs, while 0x1 & 0xe and 0x1 & 0xa are 0 and those
                // branches are skipped.
                if ((dirtyFlags & 0xbL) != 0) {
                        // read loginViewModel.radioType
                        loginViewModelRadioType = (loginViewModel != null) ? loginViewModel.getRadioType() : null;
                    // Registering again on every pass keeps slot 0 on the current model's
                    // radioType; with no model it passes null and stops observing.
                    updateLiveDataRegistration(0, loginViewModelRadioType);


                    if (loginViewModelRadioType != null) {
                        // read loginViewModel.radioType.getValue()
                        loginViewModelRadioTypeGetValue = loginViewModelRadioType.getValue();
                    }


                    // read loginViewModel.radioType.getValue(), null as 0
                    loginViewModelRadioTypeGetValueIntegerGetValueLoginIdRadioGroupGetCheckedRadioButtonIdCheckedRadioButtonId = ViewDataBinding.safeUnbox(loginViewModelRadioTypeGetValue);
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        // read loginViewModel.isButtonEnable()
                        loginViewModelIsButtonEnable = (loginViewModel != null) ? loginViewModel.isButtonEnable() : false;
                    if((dirtyFlags & 0xeL) != 0) {
                        if(loginViewModelIsButtonEnable) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                    // read loginViewModel.isButtonEnable() ? login_button_active : login_button_inactive
                    loginViewModelIsButtonEnableLoginLoginButtonDrawable = ((loginViewModelIsButtonEnable) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(loginLoginButton.getContext(), R.drawable.login_button_active)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(loginLoginButton.getContext(), R.drawable.login_button_inactive)));
                }
            if ((dirtyFlags & 0xaL) != 0) {

                // Without a model both values stay null.
                if (loginViewModel != null) {
                        // read loginViewModel.password
                        loginViewModelPassword = loginViewModel.getPassword();
                        // read loginViewModel.id
                        loginViewModelId = loginViewModel.getId();
                }
            }
        }
        // Listeners and text watchers are attached only when 0x8 is set, meaning the first pass or
        // a later invalidateAll, and not on each model change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.frequentlyAskedQuestions.setOnClickListener(mCallback20);
            this.loginForgetButton.setOnClickListener(mCallback19);
            // The inverse listener is the watcher's change hook, which is how every edit reaches
            // the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.loginIdEditPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, loginIdEditPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.loginIdEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, loginIdEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.loginIdRadioGroup, (android.widget.RadioGroup.OnCheckedChangeListener)null, loginIdRadioGroupandroidCheckedButtonAttrChanged);
            this.loginLoginButton.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginIdEditPassword, loginViewModelPassword);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginIdEditText, loginViewModelId);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Checks the button whose view id is stored in radioType.
            androidx.databinding.adapters.RadioGroupBindingAdapter.setCheckedButton(this.loginIdRadioGroup, loginViewModelRadioTypeGetValueIntegerGetValueLoginIdRadioGroupGetCheckedRadioButtonIdCheckedRadioButtonId);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The enabled flag and the drawable use the same boolean, so the look of the button
            // always matches whether it accepts taps.
            this.loginLoginButton.setEnabled(loginViewModelIsButtonEnable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.loginLoginButton, loginViewModelIsButtonEnableLoginLoginButtonDrawable);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids match the wrappers built in the constructor: 1 is the login button and calls
        // login(), 2 is the forget button and calls forgotPassword(), 3 is the FAQ button and
        // calls frequentlyAskedQuestions(). Taps do nothing while no model is set.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // loginViewModel
                CreateSdLoginViewModel loginViewModel = mLoginViewModel;
                // loginViewModel != null
                boolean loginViewModelJavaLangObjectNull = false;



                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {

                    loginViewModel.login();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // loginViewModel
                CreateSdLoginViewModel loginViewModel = mLoginViewModel;
                // loginViewModel != null
                boolean loginViewModelJavaLangObjectNull = false;



                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {

                    loginViewModel.forgotPassword();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // loginViewModel
                CreateSdLoginViewModel loginViewModel = mLoginViewModel;
                // loginViewModel != null
                boolean loginViewModelJavaLangObjectNull = false;



                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {

                    loginViewModel.frequentlyAskedQuestions();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
