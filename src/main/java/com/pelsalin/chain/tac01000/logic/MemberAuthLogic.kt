/*
 * Authenticates a member against the PointTactix API with point card number, mail address,
 * password and the current carrier ID from NautilusIdentify. The result comes back through
 * MemberAuthCallback. An HTTP 200 with RES "0" reaches onLoginSuccess, other RES values reach
 * onFailure with a combined message, and non-200 codes or transport failures reach onNetworkError.
 * The message assembly matches KMailResponseLogic but uses this screen's default error string.
 */
package com.pelsalin.chain.tac01000.logic

import android.content.Context
import android.text.TextUtils
import com.seldedex.ma2.R
import com.seldedex.ma2.identify.NautilusIdentify
import com.pelsalin.chain.tac01000.api.pointtactix.PointTactixApiClient
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberAuthResponse
import java.net.HttpURLConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 会員認証ロジック
 *
 */
class MemberAuthLogic(val context: Context) {
    /**
     * 会員認証ロジック
     *
     * @param pointCardNumber   ポイントカード番号
     * @param mailAddress  メールアドレス
     * @param password       パスワード
     * @param callback ビューコントローラーに結果を返すCallback
     */
    fun executeMemberAuth(
            pointCardNumber: String,
            mailAddress: String,
            password: String,
            callback: MemberAuthCallback
    ) {
        // APIを呼び出す
        val pointTactixApiClient = PointTactixApiClient(context)
        // CIDを取得
        val carrierId: String? = NautilusIdentify.getCurrentCId()
        // A null carrier ID is sent as "", so the request is always built with a non-null value in
        // that position.
        pointTactixApiClient.memberAuth(pointCardNumber, mailAddress, carrierId ?: "", password, object : Callback<MemberAuthResponse> {
            override fun onResponse(
                call: Call<MemberAuthResponse>,
                response: Response<MemberAuthResponse>
            ) {
                // ステータスコードが200以外の場合はネットワークエラー
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    // ポイントタクティクス APIレスポンス Model
                    val mResponse: MemberAuthResponse? = response.body()
                    // The result handling below runs only when the body is not null.
                    if (mResponse != null) {
                        // Only the exact string "0" is treated as a successful login.
                        if (mResponse.RES == "0") {
                            // 成功コールバックを呼び出す
                            callback.onLoginSuccess(mResponse)
                        } else {
                            // エラーメッセージを取得する
                            var errMsg: String
                            // An empty or null first E_MG selects the default member auth message
                            // plus "CAT-RES"; otherwise all server messages are listed.
                            if (TextUtils.isEmpty(mResponse.ERR[0].E_MG)) {
                                // ポイントタクティクスのエラーメッセージが空の場合、デフォルトエラーメッセージを表示
                                errMsg = context.getString(R.string.dialog_message_member_auth_api_error) + "\n" +
                                        mResponse.CAT + "-" + mResponse.RES
                            } else {
                                // ポイントタクティクスのエラーメッセージと戻り値を表示
                                errMsg = ""
                                // Walks every ERR entry in order, turning "<br>" into newlines and
                                // ending each message with one. Messages "X" and "Y<br>Z" give
                                // "X\nY\nZ\n" before the code is added.
                                var cnt = 0
                                while (cnt < mResponse.ERR.size) {
                                    errMsg += mResponse.ERR[cnt].E_MG.replace("<br>", "\n") + "\n"
                                    cnt++
                                }
                                // The category and result code are appended last, as in the
                                // default-message branch.
                                errMsg += mResponse.CAT + "-" + mResponse.RES
                            }
                            // ポイントタクティクス APIエラーのハンドリング
                            callback.onFailure(errMsg)
                        }
                    }
                } else {
                    // ネットワークエラーの場合
                    callback.onNetworkError()
                }
            }

            // A transport failure is reported as a network error, with no message passed to the
            // callback.
            override fun onFailure(
                call: Call<MemberAuthResponse>,
                t: Throwable
            ) {
                // ネットワークエラーの場合
                callback.onNetworkError()
            }
        })
    }

    /**
     * 会員認証時のCallback
     */
    interface MemberAuthCallback {
        /**
         * 会員認証成功時に呼び出される。
         *
         */
        fun onLoginSuccess(response: MemberAuthResponse)

        /**
         * ネットワークエラーの場合に呼び出される。
         *
         */
        fun onNetworkError()

        /**
         * ポイントタクティクス APIエラーのハンドリング
         *
         * @param errorMessage エラーメッセージ
         */
        fun onFailure(errorMessage: String)
    }
}
