/*
 * Holds the inputs and login state for the code entry screen. Each setter for authCode and
 * password notifies BR.buttonEnable, so the bound button checks isButtonEnable again. authenticate
 * shows the indicator and passes memberId, password and authCode to MemberLoginLogic. Every
 * callback hides the indicator, stores the response or the error message, and only then emits a
 * string event that the fragment switches on.
 */
package com.pelsalin.chain.tac01000.view.auth

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.seldedex.ma2.BR
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberLoginResponse
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.logic.MemberLoginLogic

/**
 * 認証コード入力画面のViewModel
 */
class InputAuthenticationCodeViewModel(
    val context: Context,
    val activity: Activity,
    val memberId: String,
) : BaseObservable() {

    // 処理中インジケーター表示制御用
    var showIndicator = MutableLiveData(false)

    // メンバーログイン完了イベント通知用
    var onFinishedMemberLogin: MutableLiveData<String> = MutableLiveData()

    // メンバーログインAPIの成功時使用するレスポンス項目
    var memberLoginResponse: MemberLoginResponse = MemberLoginResponse()

    // メンバーログインAPIのエラーメッセージ格納用
    var memberLoginErrorMessage: String = ""

    // 認証コード
    var authCode: String = ""
        set(value) {
            // BR.buttonEnable is the id generated from the @Bindable getter isButtonEnable, so it
            // must stay in step with that method's name.
            field = value
            // ボタン活性状態の変更を通知
            notifyPropertyChanged(BR.buttonEnable)
        }

    // パスワード
    var password: String = ""
        set(value) {
            field = value
            // ボタン活性状態の変更を通知
            notifyPropertyChanged(BR.buttonEnable)
        }

    // 認証ボタンの活性状態
    @Bindable
    fun isButtonEnable(): Boolean {
        // TextUtils.isEmpty is true only for null or zero length, so whitespace counts as input;
        // for example authCode "123" with password "" gives false.
        return !TextUtils.isEmpty(authCode) &&
            !TextUtils.isEmpty(password)
    }

    /**
     * [認証する] ボタン押下時処理。
     */
    fun authenticate() {
        // Set before the call so progress shows at once; each of the four callbacks sets it back
        // to false.
        showIndicator.value = true
        // The anonymous callback captures this view model, so results are written to the instance
        // that started the call.
        MemberLoginLogic(context).executeMemberLogin(
            this.memberId,
            this.password,
            this.authCode,
            object : MemberLoginLogic.MemberLoginCallback {
                override fun onSuccess(response: MemberLoginResponse) {
                    this@InputAuthenticationCodeViewModel.showIndicator.value = false
                    this@InputAuthenticationCodeViewModel.memberLoginResponse = response
                    // The response is stored before the event because setting the value notifies
                    // observers at once, and the fragment reads memberLoginResponse inside that
                    // notification; setValue also requires these callbacks to run on the main
                    // thread.
                    this@InputAuthenticationCodeViewModel.onFinishedMemberLogin.value = "onSuccess"
                }

                // 認証コード期限切れ
                override fun onExpiredError(errorMessage: String) {
                    this@InputAuthenticationCodeViewModel.showIndicator.value = false
                    this@InputAuthenticationCodeViewModel.memberLoginErrorMessage = errorMessage
                    // The message is stored first for the same reason: the fragment's dialog reads
                    // memberLoginErrorMessage when the event fires.
                    this@InputAuthenticationCodeViewModel.onFinishedMemberLogin.value = "onExpiredError"
                }

                // メンバーログイン失敗
                override fun onFailure(errorMessage: String) {
                    this@InputAuthenticationCodeViewModel.showIndicator.value = false
                    this@InputAuthenticationCodeViewModel.memberLoginErrorMessage = errorMessage
                    this@InputAuthenticationCodeViewModel.onFinishedMemberLogin.value = "onFailure"
                }

                // ネットワークエラー
                override fun onNetworkError() {
                    this@InputAuthenticationCodeViewModel.showIndicator.value = false
                    // memberLoginErrorMessage is left as it was, and the fragment does not read it
                    // for this event.
                    this@InputAuthenticationCodeViewModel.onFinishedMemberLogin.value = "onNetworkError"
                }
            })
    }

    /**
     * [パスワードを忘れた方はこちら] リンク押下時処理。
     */
    fun forgotPassword() {
        //パスワードをお忘れの方はこちらタップのログ出力
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapPasswordTapForForgotten())

        // The URL comes from a string resource and is handed to the helper together with the view
        // model's context.
        CreateSdWebContentsUtil().transWebBrowser(
            context,
            context.getString(R.string.url_password_forgot)
        )
    }

    /**
     * [よくあるご質問(​FAQ)​] リンク押下時処理。
     */
    fun frequentlyAskedQuestions() {
        // The fixed fragment suffix is appended to the resource URL, so the page opens at that
        // anchor.
        CreateSdWebContentsUtil().transWebBrowser(context, context.getString(R.string.url_questions) + "#aLink13")
    }
}
