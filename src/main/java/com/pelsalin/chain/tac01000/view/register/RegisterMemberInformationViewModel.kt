/*
 * Backs the member information registration form: it holds the bound password, name, kana and
 * birthday fields, decides whether the submit button is enabled, and sends the input through
 * MemberUpdateLogic. On update success it saves the returned user data, then runs a member auth
 * call, creates the common code and sets "onSuccess" on onFinishedRegisterMemberInfo. Each error
 * path sets its own outcome string instead. showIndicator is true from the start of
 * registerMemberInfo until one of these outcomes is set. Observers of an error outcome read
 * memberUpdateErrorMessage, which is assigned just before the outcome.
 */
package com.pelsalin.chain.tac01000.view.register

import android.content.Context
import android.text.TextUtils

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData

import com.seldedex.ma2.BR
import com.seldedex.ma2.identify.NautilusIdentify
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberAuthResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberUpdateResponse
import com.pelsalin.chain.tac01000.common.CreateSdCryptographyUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.MemberAuthLogic
import com.pelsalin.chain.tac01000.logic.MemberUpdateLogic

/**
 * passwordUpdateFlag "1" makes both password fields required and sends password. Any other value
 * skips the password check and sends an empty password.
 */
class RegisterMemberInformationViewModel(val context: Context, val memberId: String, val authCode: String, private val passwordUpdateFlag: String, val mailAddress: String) : BaseObservable() {
    var showIndicator: MutableLiveData<Boolean> = MutableLiveData(false)
    var onFinishedRegisterMemberInfo: MutableLiveData<String> = MutableLiveData()
    var memberUpdateErrorMessage = ""

    var password: String = ""
        set(value) {
            field = value
            // Every setter except birthDay's notifies BR.buttonEnable, so the binding re-queries
            // isButtonEnable. birthDay notifies only its own property and never affects the
            // button.
            notifyPropertyChanged(BR.buttonEnable)
        }
    var confirmPassword: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.buttonEnable)
        }
    @Bindable
    var birthDay: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.birthDay)
        }
    var lastName: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.buttonEnable)
        }
    var firstName: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.buttonEnable)
        }
    var lastNameKana: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.buttonEnable)
        }
    var firstNameKana: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.buttonEnable)
        }

    /**
     * Each name pair must be both empty or both filled. For example, lastName "Sato" with an empty
     * firstName disables the button. password and confirmPassword are only checked for being
     * non-empty here, not compared with each other.
     */
    @Bindable
    fun isButtonEnable(): Boolean {
        return (if (passwordUpdateFlag == "1") {
            !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)
        } else {
            true
        })
                && (!TextUtils.isEmpty(lastName) || TextUtils.isEmpty(firstName)) && (TextUtils.isEmpty(lastName) || !TextUtils.isEmpty(firstName))
                && (!TextUtils.isEmpty(lastNameKana) || TextUtils.isEmpty(firstNameKana)) && (TextUtils.isEmpty(lastNameKana) || !TextUtils.isEmpty(firstNameKana))
    }

    /**
     * 会員情報更新APIの実行
     *
     */
    fun registerMemberInfo() {
        showIndicator.value = true

        val paramPassword = if (passwordUpdateFlag == "1") password else ""
        var paramBirthDay = ""
        // A non-empty birthDay must be at least 10 characters, with the year at 0-3, the month at
        // 5-6 and the day at 8-9. The characters at 4 and 7 are dropped, so "1990/04/05" becomes
        // "19900405".
        if (!TextUtils.isEmpty(birthDay)) {
            var year = birthDay.substring(0,4)
            var month = birthDay.substring(5, 7)
            var day = birthDay.substring(8, 10)
            paramBirthDay = year + month + day
        }

        // The raw current CId, or empty when there is none. executeMemberAuth hashes and truncates
        // it instead.
        var cIdEncryptKey: String = NautilusIdentify.getCurrentCId() ?: ""
        val memberUpdateLogic = MemberUpdateLogic(context)
        memberUpdateLogic.executeMemberUpdate(memberId, paramPassword, lastName, firstName, lastNameKana, firstNameKana, paramBirthDay,
            cIdEncryptKey, authCode, object : MemberUpdateLogic.MemberUpdateCallback {
                override fun onSuccess(response: MemberUpdateResponse) {
                    val loginUserUtil = LoginUserUtil()
                    // Saved before the auth call starts, so this data persists whatever the auth
                    // result is.
                    loginUserUtil.saveUserData(context, response.ID, response.TP, response.C_TM)

                    // 名前登録やパスワード登録が出来ているか?
                    executeMemberAuth {
                        val loginUserUtil = LoginUserUtil()
                        loginUserUtil.createCommonCode(context)

                        showIndicator.value = false
                        onFinishedRegisterMemberInfo.value = "onSuccess"
                    }
                }

                override fun onExpiredError(errorMessage: String) {
                    showIndicator.value = false
                    memberUpdateErrorMessage = errorMessage
                    onFinishedRegisterMemberInfo.value = "onExpiredError"
                }

                override fun onFailure(errorMessage: String) {
                    showIndicator.value = false
                    memberUpdateErrorMessage = errorMessage
                    onFinishedRegisterMemberInfo.value = "onFailure"
                }

                // Unlike the other errors, this leaves memberUpdateErrorMessage at its previous
                // value.
                override fun onNetworkError() {
                    showIndicator.value = false
                    onFinishedRegisterMemberInfo.value = "onNetworkError"
                }
            })
    }

    /**
     * 会員認証APIの実行
     *
     */
    private fun executeMemberAuth(callback: () -> Unit) {
        // Authenticates with an empty id and password, using the first 20 characters of the hashed
        // CId. Only onLoginSuccess saves the access and refresh tokens.
        var sdCryptographyUtil = CreateSdCryptographyUtil(context)
        var cIdEncryptKey = sdCryptographyUtil.getHashString(NautilusIdentify.getCurrentCId() ?: "").take(20)
        var memberAuthLogic = MemberAuthLogic(context)
        memberAuthLogic.executeMemberAuth("", "", cIdEncryptKey, object : MemberAuthLogic.MemberAuthCallback {
            override fun onLoginSuccess(response: MemberAuthResponse) {
                val guestUserUtil = LoginUserUtil()
                guestUserUtil.saveToken(context, response.ACS_TOKEN, response.RFR_TOKEN)
                callback()
            }

            override fun onFailure(errorMessage: String) {
                callback()
            }

            override fun onNetworkError() {
                callback()
            }
        })
    }
}
