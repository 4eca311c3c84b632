package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;
import com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationViewModel;

/**
 * Binding class for the layout file: fragment_regist_member_information.xml.
 */
@SuppressWarnings("WeakerAccess")
public abstract class FragmentRegistMemberInformationBinding extends ViewDataBinding {

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.RelativeLayout progressLayout;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.view.View registerMemberBirthdayTextMargin;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.EditText registerMemberConfirmPasswordEditText;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.TextView registerMemberConfirmPasswordTitle;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.EditText registerMemberFirstNameEditText;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.EditText registerMemberFirstNameKanaEditText;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.EditText registerMemberLastNameEditText;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.EditText registerMemberLastNameKanaEditText;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.TextView registerMemberMessage;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.TextView registerMemberNameBirthdayTextView;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.TextView registerMemberNameBirthdayTitle;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.TextView registerMemberNameKanaTitle;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.TextView registerMemberNameTitle;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.EditText registerMemberPasswordEditText;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout registerMemberPasswordLayout;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.TextView registerMemberPasswordTitle;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final android.widget.ImageButton registerMemberRegisterButton;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolBar;

    /**
     * UI class of the variable specified in the layout file.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout topConstraintLayout;


    @Bindable
    protected RegisterMemberInformationViewModel mRegisterMemberInformationViewModel;

    /**
     * Constructor.
     *
     * @param _bindingComponent DataBindingComponent
     * @param _root Root view
     * @param _localFieldCount Number of fields that have been converted to bind expressions in XML
     * @param appBar com.google.android.material.appbar.AppBarLayout
     * @param progressBar android.widget.ProgressBar
     * @param progressLayout android.widget.RelativeLayout
     * @param registerMemberBirthdayTextMargin android.view.View
     * @param registerMemberConfirmPasswordEditText android.widget.EditText
     * @param registerMemberConfirmPasswordTitle android.widget.TextView
     * @param registerMemberFirstNameEditText android.widget.EditText
     * @param registerMemberFirstNameKanaEditText android.widget.EditText
     * @param registerMemberLastNameEditText android.widget.EditText
     * @param registerMemberLastNameKanaEditText android.widget.EditText
     * @param registerMemberMessage android.widget.TextView
     * @param registerMemberNameBirthdayTextView android.widget.TextView
     * @param registerMemberNameBirthdayTitle android.widget.TextView
     * @param registerMemberNameKanaTitle android.widget.TextView
     * @param registerMemberNameTitle android.widget.TextView
     * @param registerMemberPasswordEditText android.widget.EditText
     * @param registerMemberPasswordLayout androidx.constraintlayout.widget.ConstraintLayout
     * @param registerMemberPasswordTitle android.widget.TextView
     * @param registerMemberRegisterButton android.widget.ImageButton
     * @param toolBar androidx.appcompat.widget.Toolbar
     * @param topConstraintLayout androidx.constraintlayout.widget.ConstraintLayout
     */
    protected FragmentRegistMemberInformationBinding(
        @Nullable Object _bindingComponent,
        @NonNull View _root,
        int _localFieldCount,
        @NonNull com.google.android.material.appbar.AppBarLayout appBar,
        @NonNull android.widget.ProgressBar progressBar,
        @NonNull android.widget.RelativeLayout progressLayout,
        @NonNull android.view.View registerMemberBirthdayTextMargin,
        @NonNull android.widget.EditText registerMemberConfirmPasswordEditText,
        @NonNull android.widget.TextView registerMemberConfirmPasswordTitle,
        @NonNull android.widget.EditText registerMemberFirstNameEditText,
        @NonNull android.widget.EditText registerMemberFirstNameKanaEditText,
        @NonNull android.widget.EditText registerMemberLastNameEditText,
        @NonNull android.widget.EditText registerMemberLastNameKanaEditText,
        @NonNull android.widget.TextView registerMemberMessage,
        @NonNull android.widget.TextView registerMemberNameBirthdayTextView,
        @NonNull android.widget.TextView registerMemberNameBirthdayTitle,
        @NonNull android.widget.TextView registerMemberNameKanaTitle,
        @NonNull android.widget.TextView registerMemberNameTitle,
        @NonNull android.widget.EditText registerMemberPasswordEditText,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout registerMemberPasswordLayout,
        @NonNull android.widget.TextView registerMemberPasswordTitle,
        @NonNull android.widget.ImageButton registerMemberRegisterButton,
        @NonNull androidx.appcompat.widget.Toolbar toolBar,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout topConstraintLayout) {
        // The observed-field count comes from the subclass, which knows how many objects its
        // expressions watch.
        super(_bindingComponent, _root, _localFieldCount);
        // All twenty-one view fields are final and set once here. The views come from the layout
        // mapped before this constructor runs.
        this.appBar = appBar;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.registerMemberBirthdayTextMargin = registerMemberBirthdayTextMargin;
        this.registerMemberConfirmPasswordEditText = registerMemberConfirmPasswordEditText;
        this.registerMemberConfirmPasswordTitle = registerMemberConfirmPasswordTitle;
        this.registerMemberFirstNameEditText = registerMemberFirstNameEditText;
        this.registerMemberFirstNameKanaEditText = registerMemberFirstNameKanaEditText;
        this.registerMemberLastNameEditText = registerMemberLastNameEditText;
        this.registerMemberLastNameKanaEditText = registerMemberLastNameKanaEditText;
        this.registerMemberMessage = registerMemberMessage;
        this.registerMemberNameBirthdayTextView = registerMemberNameBirthdayTextView;
        this.registerMemberNameBirthdayTitle = registerMemberNameBirthdayTitle;
        this.registerMemberNameKanaTitle = registerMemberNameKanaTitle;
        this.registerMemberNameTitle = registerMemberNameTitle;
        this.registerMemberPasswordEditText = registerMemberPasswordEditText;
        this.registerMemberPasswordLayout = registerMemberPasswordLayout;
        this.registerMemberPasswordTitle = registerMemberPasswordTitle;
        this.registerMemberRegisterButton = registerMemberRegisterButton;
        this.toolBar = toolBar;
        this.topConstraintLayout = topConstraintLayout;
    }

    //getter/setter

    public abstract void setRegisterMemberInformationViewModel(@Nullable RegisterMemberInformationViewModel registerMemberInformationViewModel);

    /**
     * Returns the field as last assigned by the subclass setter. It is null before any model is
     * set or after null is passed, so callers must check.
     */
    @Nullable
    public RegisterMemberInformationViewModel getRegisterMemberInformationViewModel() {
        return mRegisterMemberInformationViewModel;
    }



    /**
     * Inflate.
     *
     * @param inflater LayoutInflater
     * @param root ViewGroup
     * @param attachToRoot true if attachToRoot, false otherwise
     * @return FragmentRegistMemberInformationBinding
     */
    @NonNull
    public static FragmentRegistMemberInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component from DataBindingUtil, which may be null when none
        // was registered.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * @param inflater LayoutInflater
     * @param root ViewGroup
     * @param attachToRoot true if attachToRoot, false otherwise
     * @param component DataBindingComponent
     * @return FragmentRegistMemberInformationBinding
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static FragmentRegistMemberInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_regist_member_information. With a non-null root and attachToRoot
        // false, the root only provides layout parameters.
        return androidx.databinding.ViewDataBinding.<FragmentRegistMemberInformationBinding>inflateInternal(inflater, R.layout.fragment_regist_member_information, root, attachToRoot, component);
    }

    /**
     * Inflate.
     *
     * <p>Use this method to just inflate a view when no ViewGroup root is available.</p>
     *
     * @param inflater LayoutInflater
     * @return FragmentRegistMemberInformationBinding
     */
    @NonNull
    public static FragmentRegistMemberInformationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with the default component and without a parent view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate.
     *
     * <p>Use this method to just inflate a view when no ViewGroup root is available.</p>
     *
     * @param inflater LayoutInflater
     * @param component DataBindingComponent
     * @return FragmentRegistMemberInformationBinding
     * @deprecated Use {@link #inflate(LayoutInflater)} instead.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static FragmentRegistMemberInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Without a parent, the top view's layout_ attributes are not applied, so the caller must
        // give layout parameters when adding it.
        return androidx.databinding.ViewDataBinding.<FragmentRegistMemberInformationBinding>inflateInternal(inflater, R.layout.fragment_regist_member_information, null, false, component);
    }

    /**
     * Bind.
     *
     * <p>Use this method when layout is inflated with the inflate method that does not use DataBindingComponent.</p>
     *
     * @param view android.view.View
     * @return FragmentRegistMemberInformationBinding
     */
    @NonNull
    public static FragmentRegistMemberInformationBinding bind(@NonNull View view) {
        // Binds a view that was already inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Bind.
     *
     * <p>Use this method when layout is inflated with the inflate method that does not use DataBindingComponent.</p>
     *
     * @param view android.view.View
     * @param component DataBindingComponent
     * @return FragmentRegistMemberInformationBinding
     * @deprecated Use {@link #bind(View)} instead.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull
    public static FragmentRegistMemberInformationBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only when the view comes from fragment_regist_member_information. The
        // returned binding still has no view model until the setter is called.
        return (FragmentRegistMemberInformationBinding)androidx.databinding.ViewDataBinding.bind(component, view, R.layout.fragment_regist_member_information);
    }

}
