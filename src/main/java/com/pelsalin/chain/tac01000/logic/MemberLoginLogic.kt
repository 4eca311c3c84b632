/*
 * Logs a member in through the PointTactix API with member ID, password and authentication code,
 * and reports the outcome through MemberLoginCallback. A 200 response is sorted by its RES string:
 * "0" is success, and the codes in the companion object map to fixed resource messages. Codes for
 * a withdrawn member, a migrated member, repeated or used codes and expired codes go to
 * onExpiredError. Wrong password or an unknown code goes to onFailure, as does any other RES,
 * using the server's own messages. Non-200 statuses and transport failures go to onNetworkError.
 */
package com.pelsalin.chain.tac01000.logic

import android.content.Context
import android.text.TextUtils
import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.api.pointtactix.PointTactixApiClient
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberLoginResponse
import java.net.HttpURLConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 会員登録ロジック
 *
 */
class MemberLoginLogic(val context: Context) {
    /**
     * 会員登録ロジック
     *
     * @param memberId   会員ID
     * @param password  パスワード
     * @param authCode  認証コード
     * @param callback ビューコントローラーに結果を返すCallback
     */
    fun executeMemberLogin(memberId: String,
                           password:String,
                           authCode:String,
                           callback: MemberLoginCallback) {
        // The client is created per call with this logic's context.
        val pointTactixApiClient = PointTactixApiClient(context)
        // The three arguments are passed unchanged to memberLogin.
        pointTactixApiClient.memberLogin(memberId, password, authCode, object :
            Callback<MemberLoginResponse> {
            // All classification happens here; the transport-failure handler below only reports a
            // network error.
            override fun onResponse(
                    call: Call<MemberLoginResponse>,
                    response: Response<MemberLoginResponse>
            ) {
                // Any status other than 200 skips RES inspection and is treated as a network
                // error.
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    // ポイントタクティクス APIレスポンス Model
                    val mResponse: MemberLoginResponse? = response.body()
                    // The branches below run only when the body is not null.
                    if (mResponse != null) {

                        // RES is matched as a string against "0" and the companion constants; any
                        // value not listed falls to the else branch.
                        when (mResponse.RES) {

                            "0" -> {
                                // 成功コールバックを呼び出す
                                callback.onSuccess(mResponse)

                            }

                            // A withdrawn member (E03) goes to onExpiredError, not onFailure, with
                            // the resource message followed by "CAT-RES".
                            LOGOUT_MEMBER -> {
                                callback.onExpiredError(
                                    context.getString(R.string.dialog_message_member_login_logout_member)
                                            + "\n"
                                            + mResponse.CAT
                                            + "-"
                                            + mResponse.RES
                                )
                            }

                            // A migrated member (E04) is also sent to onExpiredError, so that
                            // callback covers more than expired codes.
                            MIGRATED_MEMBER -> {
                                callback.onExpiredError(context.getString(R.string.dialog_message_member_login_migrated_member) + "\n" + mResponse.CAT + "-" + mResponse.RES)

                            }

                            // Wrong password (E05) and a nonexistent code (E07) share one message
                            // and are the only listed codes routed to onFailure.
                            LOGIN_AUTH_ERROR, NON_EXIST_AUTH_CODE -> {
                                callback.onFailure(context.getString(R.string.dialog_message_member_login_password_auth_code_error) + "\n" + mResponse.CAT + "-" + mResponse.RES)

                            }

                            // Multiple accounts (E08) and an already used code (E09) share the
                            // try-again message via onExpiredError.
                            MULTIPLE_AUTH_CODE, USED_AUTH_CODE -> {
                                callback.onExpiredError(context.getString(R.string.dialog_message_member_login_try_again) + "\n" + mResponse.CAT + "-" + mResponse.RES)

                            }

                            // An expired code (E10) gets its own message through onExpiredError.
                            EXPIRED_AUTH_CODE -> {
                                callback.onExpiredError(context.getString(R.string.dialog_message_member_login_expired_auth_code) + "\n" + mResponse.CAT + "-" + mResponse.RES)

                            }

                            else -> {
                                // エラーメッセージを取得する
                                val errMsg: String
                                // For unlisted codes, an empty or null first E_MG selects the
                                // default login error message plus "CAT-RES".
                                if (TextUtils.isEmpty(mResponse.ERR[0].E_MG)) {
                                    // ポイントタクティクスのエラーメッセージが空の場合、デフォルトエラーメッセージを表示
                                    errMsg =
                                        context.getString(R.string.dialog_message_member_login_api_error) +
                                                "\n" +
                                                mResponse.CAT +
                                                "-" +
                                                mResponse.RES
                                } else {
                                    // ポイントタクティクスのエラーメッセージと戻り値を表示
                                    var eMgErr = ""
                                    // Every ERR message is appended with "<br>" turned into a
                                    // newline and a trailing newline, so one message "P<br>Q"
                                    // gives "P\nQ\n".
                                    var cnt = 0
                                    while (cnt < mResponse.ERR.size) {
                                        eMgErr +=
                                            mResponse.ERR[cnt].E_MG.replace(
                                                "<br>", "\n"
                                            ) + "\n"
                                        cnt++
                                    }
                                    // The code line follows the listed messages. With CAT "L" and
                                    // RES "E99", the example above becomes "P\nQ\nL-E99".
                                    errMsg = eMgErr + mResponse.CAT + "-" + mResponse.RES
                                }
                                // ポイントタクティクス APIエラーのハンドリング
                                callback.onFailure(errMsg)
                            }
                        }
                    }
                } else {
                    // ネットワークエラーの場合
                    callback.onNetworkError()
                }
            }

            // Transport failures carry no message and are reported as network errors.
            override fun onFailure(
                    call: Call<MemberLoginResponse>,
                    t: Throwable
            ) {
                // ネットワークエラーの場合
                callback.onNetworkError()
            }
        })
    }


    /**
     * 会員登録時のCallback
     */
    interface MemberLoginCallback {
        /**
         * 会員認証成功時に呼び出される。
         *
         */
        fun onSuccess(response: MemberLoginResponse)

        /**
         * ネットワークエラーの場合に呼び出される。
         *
         */
        fun onNetworkError()

        /**
         * 会員登録エラーの場合、会員登録エラーダイアログを表示する。
         *
         * @param errorMessage エラーメッセージ
         */
        fun onFailure(errorMessage: String)

        /**
         * 認証コードの有効期限切れ、利用済みの場合、エラーダイアログを表示する。
         *
         * @param errorMessage エラーメッセージ
         */
        fun onExpiredError(errorMessage: String)
    }

    /**
     * RES codes that get a fixed screen message instead of the server text. They are compared as
     * strings, and E06 is not among them, so it falls to the generic branch.
     */
    companion object {
        /**
         * 有効期限切れの認証コード
         */
        private const val EXPIRED_AUTH_CODE = "E10"

        /**
         * 利用済みの認証コード
         */
        private const val USED_AUTH_CODE = "E09"

        /**
         * 複数アカウント登録済み
         */
        private const val MULTIPLE_AUTH_CODE = "E08"

        /**
         * 存在しない認証コード
         */
        private const val NON_EXIST_AUTH_CODE = "E07"

        /**
         * 顧客移行からのログイン
         */
        private const val MIGRATED_MEMBER = "E04"

        /**
         * 退会済み会員からのログイン
         */
        private const val LOGOUT_MEMBER = "E03"

        /**
         * パスワード認証エラー
         */
        private const val LOGIN_AUTH_ERROR = "E05"
    }
}
