/*
 * Keeps the member registration form and a RegisterMemberInformationViewModel in sync in both
 * directions. Setting the view model starts observing it as local field 0 and sets bits in
 * mDirtyFlags. executeBindings later takes those bits under the lock, rereads only the getters
 * they cover, and writes the values into the name, kana, password and birthday fields and the
 * register button. Text the user types goes back through one InverseBindingListener per field into
 * the matching setter. A tap on the register button reaches registerMemberInfo through mCallback7.
 * The watchers and the click listener are attached only on a full invalidation, which the
 * constructor triggers.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldedex.ma2.R;

/**
 * Implementing the callback Listener lets mCallback7 pass button taps back to
 * _internalCallbackOnClick on this object.
 */
public class FragmentRegistMemberInformationBindingImpl extends FragmentRegistMemberInformationBinding implements com.seldedex.ma2.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout IDs to slots in the bindings array. Slots 9 to 21 follow slots 0 to 8, which
        // the constructor fills from the root and the views that carry binding expressions. Every
        // index must stay below the 22 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 9);
        sViewsWithIds.put(R.id.tool_bar, 10);
        sViewsWithIds.put(R.id.top_constraint_layout, 11);
        sViewsWithIds.put(R.id.register_member_password_layout, 12);
        sViewsWithIds.put(R.id.register_member_password_title, 13);
        sViewsWithIds.put(R.id.register_member_confirm_password_title, 14);
        sViewsWithIds.put(R.id.register_member_name_title, 15);
        sViewsWithIds.put(R.id.register_member_name_kana_title, 16);
        sViewsWithIds.put(R.id.register_member_name_birthday_title, 17);
        sViewsWithIds.put(R.id.register_member_birthday_text_margin, 18);
        sViewsWithIds.put(R.id.register_member_message, 19);
        sViewsWithIds.put(R.id.progress_layout, 20);
        sViewsWithIds.put(R.id.progress_bar, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created once in the constructor and attached to the register button only in the
     * full-invalidation pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener registerMemberConfirmPasswordEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the confirm-password text into the view model each time the text watcher
            // reports a change. Without a view model the text stays only in the view.
            java.lang.String viewModelConfirmPasswordGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerMemberConfirmPasswordEditText);
            // viewModel
            com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel viewModel = mRegisterMemberInformationViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            // The watcher can fire while no view model is set, for example before
            // setRegisterMemberInformationViewModel runs, so the setter call is skipped then.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setConfirmPassword(((java.lang.String) (viewModelConfirmPasswordGetValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener registerMemberFirstNameEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Same pattern as the confirm-password listener, feeding the first-name text into
            // setFirstName.
            java.lang.String viewModelFirstNameGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerMemberFirstNameEditText);
            // viewModel
            com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel viewModel = mRegisterMemberInformationViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setFirstName(((java.lang.String) (viewModelFirstNameGetValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener registerMemberFirstNameKanaEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Feeds the first-name kana text into setFirstNameKana, skipping the call while no
            // view model is set.
            java.lang.String viewModelFirstNameKanaGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerMemberFirstNameKanaEditText);
            // viewModel
            com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel viewModel = mRegisterMemberInformationViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setFirstNameKana(((java.lang.String) (viewModelFirstNameKanaGetValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener registerMemberLastNameEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Feeds the last-name text into setLastName, skipping the call while no view model is
            // set.
            java.lang.String viewModelLastNameGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerMemberLastNameEditText);
            // viewModel
            com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel viewModel = mRegisterMemberInformationViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setLastName(((java.lang.String) (viewModelLastNameGetValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener registerMemberLastNameKanaEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Feeds the last-name kana text into setLastNameKana, skipping the call while no view
            // model is set.
            java.lang.String viewModelLastNameKanaGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerMemberLastNameKanaEditText);
            // viewModel
            com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel viewModel = mRegisterMemberInformationViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setLastNameKana(((java.lang.String) (viewModelLastNameKanaGetValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener registerMemberNameBirthdayTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The birthday field is a TextView, not an EditText. Any change to its text, including
            // one made in code, still reaches setBirthDay through this watcher.
            java.lang.String viewModelBirthDayGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerMemberNameBirthdayTextView);
            // viewModel
            com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel viewModel = mRegisterMemberInformationViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setBirthDay(((java.lang.String) (viewModelBirthDayGetValue)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener registerMemberPasswordEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Feeds the password text into setPassword, skipping the call while no view model is
            // set.
            java.lang.String viewModelPasswordGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerMemberPasswordEditText);
            // viewModel
            com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel viewModel = mRegisterMemberInformationViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setPassword(((java.lang.String) (viewModelPasswordGetValue)));
            }
        }
    };

    public FragmentRegistMemberInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and returns a 22-slot array holding the root,
        // the bound views and the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentRegistMemberInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 reserves one observable slot, used by updateRegistration(0, ...) for the
        // view model. The casts must follow the base constructor's parameter order, so each slot
        // index has to match the field it fills.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[21]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.view.View) bindings[18]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageButton) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find the root and each bound view, leaving the
        // tag free once the views are located.
        this.mboundView0.setTag(null);
        this.registerMemberConfirmPasswordEditText.setTag(null);
        this.registerMemberFirstNameEditText.setTag(null);
        this.registerMemberFirstNameKanaEditText.setTag(null);
        this.registerMemberLastNameEditText.setTag(null);
        this.registerMemberLastNameKanaEditText.setTag(null);
        this.registerMemberNameBirthdayTextView.setTag(null);
        this.registerMemberPasswordEditText.setTag(null);
        this.registerMemberRegisterButton.setTag(null);
        // Stores this binding on the root view so the root can later be mapped back to its
        // binding.
        setRootTag(root);
        // listeners
        mCallback7 = new com.seldedex.ma2.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x8 so the first executeBindings attaches every watcher and the click listener
        // and writes all values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit, including the all-ones starting value, with 0x8. The masks
                // 0x9, 0xb and 0xd all contain 0x8, so every block in executeBindings runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings still has work to do. The bits are cleared only there.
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
        // 7 is the only variable id this binding accepts. Any other id returns false, so the
        // caller can tell that the value was not stored.
        if (7 == variableId) {
            setRegisterMemberInformationViewModel((com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRegisterMemberInformationViewModel(@Nullable com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel RegisterMemberInformationViewModel) {
        // Moves observation in slot 0 to the new view model. Its change notifications then reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, RegisterMemberInformationViewModel);
        this.mRegisterMemberInformationViewModel = RegisterMemberInformationViewModel;
        synchronized(this) {
            // Bit 0x1 is part of all three masks, so swapping the view model refreshes the text
            // fields, the birthday and the button together.
            mDirtyFlags |= 0x1L;
        }
        // Reports the variable change under the same id 7 that setVariable accepts, then schedules
        // a rebind.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the view model, is the only observed object. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRegisterMemberInformationViewModel((com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRegisterMemberInformationViewModel(com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel RegisterMemberInformationViewModel, int fieldId) {
        // fieldId 0 sets 0x1 and refreshes everything. fieldId 1 sets 0x2, which only mask 0xb
        // holds, so only the birthday is reread. fieldId 2 sets 0x4, which only mask 0xd holds, so
        // only the button is updated. For example, fieldId 2 gives flags 0x4: 0x4 & 0x9 and 0x4 &
        // 0xb are both 0, so only the button block runs. Any other fieldId returns false and
        // schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Works on a local copy of the flags.
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen inside one lock. A notification arriving while bindings run
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // registerMemberInformationViewModel
        com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel registerMemberInformationViewModel = mRegisterMemberInformationViewModel;
        // These locals keep their defaults when the view model is null. The fields then get null
        // text, and the button ends up disabled with the inactive drawable.
        boolean registerMemberInformationViewModelButtonEnable = false;
        java.lang.String registerMemberInformationViewModelBirthDay = null;
        java.lang.String registerMemberInformationViewModelFirstName = null;
        android.graphics.drawable.Drawable modelDrawableRegisterButtonActiveModelDrawableRegisterButtonInactive = null;
        java.lang.String registerMemberInformationViewModelLastName = null;
        java.lang.String registerMemberInformationViewModelPassword = null;
        java.lang.String registerMemberInformationViewModelConfirmPassword = null;
        java.lang.String registerMemberInformationViewModelFirstNameKana = null;
        java.lang.String registerMemberInformationViewModelLastNameKana = null;

        // 0xf covers every bit that onFieldChange, the setter and invalidateAll can set.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xb is 0x8, 0x2 and 0x1: a full invalidation, a fieldId 1 notice or a view-model
            // swap.
            if ((dirtyFlags & 0xbL) != 0) {
                if (registerMemberInformationViewModel != null) {
                    // read registerMemberInformationViewModel.birthDay
                    registerMemberInformationViewModelBirthDay = registerMemberInformationViewModel.getBirthDay();
                }
            }

            // 0x9 is 0x8 and 0x1. The name, kana and password fields are reread only on a full
            // invalidation, a view-model swap or a fieldId 0 notice, never on fieldId 1 or 2.
            if ((dirtyFlags & 0x9L) != 0) {
                    if (registerMemberInformationViewModel != null) {
                        // read registerMemberInformationViewModel.firstName
                        registerMemberInformationViewModelFirstName = registerMemberInformationViewModel.getFirstName();
                        // read registerMemberInformationViewModel.lastName
                        registerMemberInformationViewModelLastName = registerMemberInformationViewModel.getLastName();
                        // read registerMemberInformationViewModel.password
                        registerMemberInformationViewModelPassword = registerMemberInformationViewModel.getPassword();
                        // read registerMemberInformationViewModel.confirmPassword
                        registerMemberInformationViewModelConfirmPassword = registerMemberInformationViewModel.getConfirmPassword();
                        // read registerMemberInformationViewModel.firstNameKana
                        registerMemberInformationViewModelFirstNameKana = registerMemberInformationViewModel.getFirstNameKana();
                        // read registerMemberInformationViewModel.lastNameKana
                        registerMemberInformationViewModelLastNameKana = registerMemberInformationViewModel.getLastNameKana();
                    }
            }
            // 0xd is 0x8, 0x4 and 0x1: a full invalidation, a fieldId 2 notice or a view-model
            // swap.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (registerMemberInformationViewModel != null) {
                        // read registerMemberInformationViewModel.buttonEnable
                        registerMemberInformationViewModelButtonEnable = registerMemberInformationViewModel.isButtonEnable();
                    }

                    if((dirtyFlags & 0xdL) != 0) {
                        if(registerMemberInformationViewModelButtonEnable) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                    // read registerMemberInformationViewModel.buttonEnable ? R.drawable.register_button_active : R.drawable.register_button_inactive
                    modelDrawableRegisterButtonActiveModelDrawableRegisterButtonInactive = androidx.appcompat.content.res.AppCompatResources.getDrawable(registerMemberRegisterButton.getContext(), ((registerMemberInformationViewModelButtonEnable) ? (R.drawable.register_button_active) : (R.drawable.register_button_inactive)));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            // TextViewBindingAdapter.setText leaves a view unchanged when the new text matches its
            // current text. A value that just came from an inverse listener therefore does not set
            // the text again and loop back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerMemberConfirmPasswordEditText, registerMemberInformationViewModelConfirmPassword);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerMemberFirstNameEditText, registerMemberInformationViewModelFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerMemberFirstNameKanaEditText, registerMemberInformationViewModelFirstNameKana);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerMemberLastNameEditText, registerMemberInformationViewModelLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerMemberLastNameKanaEditText, registerMemberInformationViewModelLastNameKana);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerMemberPasswordEditText, registerMemberInformationViewModelPassword);
        }
        // Bit 0x8 is set only by invalidateAll, so the watchers and the click listener are
        // attached on full invalidations only, not on every field change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerMemberConfirmPasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerMemberConfirmPasswordEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerMemberFirstNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerMemberFirstNameEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerMemberFirstNameKanaEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerMemberFirstNameKanaEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerMemberLastNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerMemberLastNameEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerMemberLastNameKanaEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerMemberLastNameKanaEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerMemberNameBirthdayTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerMemberNameBirthdayTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerMemberPasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerMemberPasswordEditTextandroidTextAttrChanged);
            this.registerMemberRegisterButton.setOnClickListener(mCallback7);
        }
        // The birthday is written here rather than with the other fields because it also refreshes
        // on fieldId 1 through mask 0xb.
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerMemberNameBirthdayTextView, registerMemberInformationViewModelBirthDay);
        }
        // Enabling the button and choosing its drawable use the same buttonEnable value. true
        // selects register_button_active and false selects register_button_inactive.
        if ((dirtyFlags & 0xdL) != 0) {

            this.registerMemberRegisterButton.setEnabled(registerMemberInformationViewModelButtonEnable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.registerMemberRegisterButton, modelDrawableRegisterButtonActiveModelDrawableRegisterButtonInactive);
        }
    }
    // callback functions
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not checked because mCallback7 is the only callback. With no view model set,
        // a tap does nothing.
        com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel registerMemberViewModel = mRegisterMemberInformationViewModel;
        // registerMemberViewModel != null
        boolean registerMemberViewModelJavaLangObjectNull = false;

        registerMemberViewModelJavaLangObjectNull = (registerMemberViewModel) != (null);
        if (registerMemberViewModelJavaLangObjectNull) {
            registerMemberViewModel.registerMemberInfo();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
