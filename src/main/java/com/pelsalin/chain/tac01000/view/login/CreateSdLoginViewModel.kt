/*
 * Drives the login screen: it keeps the id, password and loading state that the layout binds to,
 * checks the input, and runs member authentication through MemberAuthLogic. The public login()
 * uses radioType to decide whether id is a point card number or a mail address. The private
 * login() then raises showIndicator and isLoading and starts the request. Each callback clears
 * both flags and posts a result string to onFinishedMemberAuth, except on a member ID mismatch,
 * where it calls the reinstall lambda instead. Setting id, password or isLoading notifies
 * BR.buttonEnable so the bound isButtonEnable is read again. The other methods send analytics
 * events and open web pages.
 */
package com.pelsalin.chain.tac01000.view.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.seldedex.ma2.BR
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberAuthResponse
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.MemberAuthLogic

class CreateSdLoginViewModel(
    val context: Context,
    val activity: Activity
) : BaseObservable() {

    /**
     * The button is enabled only when id and password are both non-empty and no request is
     * running; for example id "abc" with an empty password gives false.
     */
    @get:Bindable
    val isButtonEnable: Boolean
        get() {
            return !TextUtils.isEmpty(this.id)
                    && !TextUtils.isEmpty(this.password) && !this.isLoading
        }

    /**
     * Holds the layout ID of the selected radio button and starts on the point card option;
     * login() compares this value against the two radio IDs.
     */
    var radioType = MutableLiveData<Int>(R.id.login_id_radio_point_card)

    // ローディング画面表示判定
    var showIndicator = MutableLiveData<Boolean>(false)

    // 会員認証完了時
    var onFinishedMemberAuth = MutableLiveData<String>()

    // エラーレスポンス時のサーバーエラーメッセージ
    var responseErrorMessage = ""

    // ログイン中判定
    var isLoading = false
        set(value) {
            field = value
            // バインディング用のプロパティ変更通知（ID 2）
            notifyPropertyChanged(BR.buttonEnable)
        }

    /**
     * Each setter notifies the button binding, so the enabled state follows the user's typing
     * character by character.
     */
    var id: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.buttonEnable)
        }

    var password: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.buttonEnable)
        }

    /**
     * ログインボタンタップ
     */
    fun login() {
        // ログインボタンタップ
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapLoginButton())

        // Only the variable that matches the selected radio button receives id, so the request
        // carries one identifier and the other stays empty; if radioType matches neither ID, both
        // stay empty.
        var mailAddress = ""
        var pointCardNumber = ""
        when (radioType.value) {
            // ポイントカード番号ラジオボタン選択時
            R.id.login_id_radio_point_card -> {
                pointCardNumber = id
            } // メールアドレスラジオボタン選択時
            R.id.login_id_radio_mail -> {
                mailAddress = id
            }
        }

        // A non-empty mail address passes without the length check, while a point card login needs
        // a password of 8 to 20 characters: "abc" (3) shows the validation dialog, and 8 or 20
        // characters go on. The lambda passed here runs only on a member ID mismatch.
        if (mailAddress.isNotEmpty() || password.length in 8..20) {
            login(pointCardNumber, mailAddress) {
                // ログインのポイントカード番号とバックアップされた会員IDが一致しない場合、
                // メッセージ表示の計測
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.MemberIdMismatchLoginMessageDisplayed())
                // アプリ再インストールを促すアラートダイアログ表示
                CreateSdDialogUtil().showErrorOKDialog(
                    activity,
                    activity.getString(R.string.dialog_message_reinstall_application)
                ) { dialog, _ -> dialog.dismiss() }
            }
        } else {
            // バリデーションエラーダイアログ表示
            CreateSdDialogUtil().showErrorOKDialog(
                activity,
                context.getString(R.string.dialog_message_login_password_validation_error)
            ) { dialog, _ -> dialog.dismiss() }
        }
    }

    /**
     * ログイン
     */
    private fun login(pointCardNumber: String, mailAddress: String, reinstallApp: () -> Unit = { }) {
        // ローディング画面表示判定をtrueにする
        showIndicator.value = true
        // Setting isLoading to true makes isButtonEnable false, so the button cannot start a
        // second request while this one is running.
        isLoading = true
        // logicを生成して会員認証処理を行う
        MemberAuthLogic(context).apply {
            executeMemberAuth(pointCardNumber, mailAddress, password,
                object : MemberAuthLogic.MemberAuthCallback {
                    override fun onLoginSuccess(response: MemberAuthResponse) {
                        // Reads the member ID stored under the backup key; an empty value means
                        // none is stored, and the check below is skipped.
                        val memberBackupID = LoginUserUtil().getUserData(activity, "pref_backup_key_member_id")
                        // On a mismatch, the loading flags are cleared and the method returns
                        // before any user data or tokens are saved, and onFinishedMemberAuth is
                        // not set.
                        if (memberBackupID.isNotEmpty() && response.ID != memberBackupID) {
                            showIndicator.value = false
                            isLoading = false
                            reinstallApp()
                            return
                        }

                        // ユーザデータを保存
                        LoginUserUtil().saveUserData(
                            context,
                            response.ID,
                            response.TP,
                            response.C_TM
                        )

                        // ログインユーザ情報をCommonCodeに展開
                        LoginUserUtil().createCommonCode(context)

                        // アクセストークン・リフレッシュトークンを保存する
                        LoginUserUtil().saveToken(
                            context,
                            response.ACS_TOKEN,
                            response.RFR_TOKEN
                        )

                        // ローディング画面表示判定をfalseにする
                        showIndicator.value = false
                        isLoading = false
                        // 会員認証成功を通知する
                        onFinishedMemberAuth.value = "onSuccess"
                    }
                    // responseErrorMessage is set before "onFailure" is posted, so an observer
                    // that reacts to that value can read the server message.
                    override fun onFailure(errorMessage: String) {
                        // ローディング画面表示判定をfalseにする
                        showIndicator.value = false
                        isLoading = false
                        // ViewModelにサーバーエラーメッセージを格納する
                        responseErrorMessage = errorMessage
                        // 会員認証失敗を通知する
                        onFinishedMemberAuth.value = "onFailure"
                    }
                    // This path leaves responseErrorMessage unchanged, so it may still hold the
                    // message from an earlier failure.
                    override fun onNetworkError() {
                        // ローディング画面表示判定をfalseにする
                        showIndicator.value = false
                        isLoading = false
                        // 会員認証失敗（ネットワークエラー）を通知する
                        onFinishedMemberAuth.value = "onNetworkError"
                    }
                })
        }
    }

    /**
     * パスワードを忘れた場合タップ
     */
    fun forgotPassword() {
        // パスワードを忘れたリンクタップユーザ操作として計測する
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapPasswordTapForForgotten())
        // パスワードを忘れたURLを開く
        CreateSdWebContentsUtil().transWebBrowser(
            context,
            context.getString(R.string.url_password_forgot)
        )
    }

    /**
     * よくある質問タップ
     */
    fun frequentlyAskedQuestions() {
        // よくある質問URLを開く
        CreateSdWebContentsUtil().transWebBrowser(
            context,
            "${context.getString(R.string.url_questions)}#aLink14"
        )
    }
}
