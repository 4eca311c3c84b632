/*
 * Keeps the auth-info form state as a data-binding observable and sends it. Each change to
 * pointCardNumber, mailAddress or agree notifies BR.buttonEnable, so the bound isButtonEnable
 * getter is recomputed. sendAuthInfo checks the card prefix and compares the number with the saved
 * member ID. It then calls KMailResponseLogic and reports through showIndicator and
 * onFinishedSendAuthInfo, which the fragment observes. The response and error text are stored
 * before the result tag is set, so the observer reads current values.
 */
package com.pelsalin.chain.tac01000.view.auth

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.seldedex.ma2.BR
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.pelsalin.chain.tac01000.api.pointtactix.response.KMailResponseResponse
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.KMailResponseLogic

class InputAuthenticationInformationViewModel(
        val context: Context,
        val activity: Activity
) : BaseObservable() {

    /**
     * Set to true before the request and back to false in every callback.
     */
    var showIndicator = MutableLiveData(false)

    /**
     * Holds "onSuccess", "onFailure" or "onNetworkError"; the fragment acts on each value set.
     */
    var onFinishedSendAuthInfo = MutableLiveData<String>()

    var responseErrorMessage = ""

    var kMailResponseResponse = KMailResponseResponse()

    // バインド用変数群

    @get:Bindable
    val isButtonEnable: Boolean
        get() = when {
            // Example: card "123", mail "" and agree true give false at the mail check; only two
            // non-empty strings plus agree true give true.
            TextUtils.isEmpty(pointCardNumber) -> false
            TextUtils.isEmpty(mailAddress) -> false
            agree -> {
                true
            }
            else -> false
        }

    var pointCardNumber = ""
        set(value) {
            field = value
            // Data binding names the isButtonEnable getter buttonEnable, so this notification
            // refreshes the button state.
            notifyPropertyChanged(BR.buttonEnable)
        }

    var mailAddress = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.buttonEnable)
        }

    var agree = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.buttonEnable)
        }

    fun sendAuthInfo() {

        // 入力したカード券番号の Validation
        val cardNumber = pointCardNumber.startsWith(context.getString(R.string.card_number_validation_pattern))
        if (cardNumber) {
            // 保存されていた会員IDを取得
            val memberId = LoginUserUtil().getUserData(activity, "pref_backup_key_member_id")
            // 保存されている会員IDと一致しなければエラーとする
            if (memberId.isNotEmpty() && pointCardNumber != memberId) {
                // アナリティクスの送信
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.MemberIdMismatchAthInfoInputMessageDisplayed())
                responseErrorMessage = context.getString(R.string.dialog_message_reinstall_application)
                // The fragment shows this mismatch text in its failure dialog.
                onFinishedSendAuthInfo.setValue("onFailure")
                return
            }

            // インジケーターを表示する
            showIndicator.value = true

            // The callbacks assign LiveData with setValue, which has to happen on the main thread.
            KMailResponseLogic(context).executeKMailResponse(pointCardNumber, mailAddress, object : KMailResponseLogic.KMailResponseCallback {
                override fun onSuccess(response: KMailResponseResponse) {
                    // インジゲーターを非表示にする
                    showIndicator.value = false
                    // Stored before the tag so the observer reads this response.
                    kMailResponseResponse = response
                    onFinishedSendAuthInfo.value = "onSuccess"
                }

                override fun onFailure(errorMessage: String) {
                    // インジゲーターを非表示にする
                    showIndicator.value = false
                    responseErrorMessage = errorMessage
                    onFinishedSendAuthInfo.value = "onFailure"
                }

                override fun onNetworkError() {
                    // インジゲーターを非表示にする
                    showIndicator.value = false
                    // responseErrorMessage is left unchanged; the fragment shows its own network
                    // dialog.
                    onFinishedSendAuthInfo.value = "onNetworkError"
                }

            })
        } else {
            // カード番号のバリデーションエラーを表示する
            val dialog = CreateSdDialogUtil()
            // An invalid prefix is reported directly by a dialog, without touching the indicator
            // or the LiveData.
            dialog.showErrorOKDialog(activity, context.getString(R.string.dialog_message_card_number_validation_error), object: DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
        }
    }

    // プライバシーポリシーを表示
    fun showPolicy() {
        // アナリティクスの送信
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapDisplayOfPersonalInformationProtectionPolicy())
        // ブラウザでポリシーを開く
        val web = CreateSdWebContentsUtil()
        web.transWebBrowser(context, context.getString(R.string.url_privacy_policy))
    }

    fun frequentlyAskedQuestions() {
        val web = CreateSdWebContentsUtil()
        // A fragment anchor is appended so the browser opens at that section of the FAQ page.
        web.transWebBrowser(context, context.getString(R.string.url_questions) + "#aLink13")
    }
}
