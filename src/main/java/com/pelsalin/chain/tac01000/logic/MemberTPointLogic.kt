/*
 * Asks the point API for a member's T-point balance and reports the reply through a
 * MemberTPointCallback chosen from the HTTP status and the RES code in the body. Both methods
 * build a new PointTactixApiClient for each call and pass Retrofit an anonymous Callback. Results
 * therefore reach the caller's listener, not a return value. The general method maps RES to
 * success, token, withdrawn, migrated or failure outcomes with display text. The withdrawal
 * variant reduces every reply to withdrawn or failure, with empty text.
 */
package com.pelsalin.chain.tac01000.logic

import android.content.Context
import android.text.TextUtils
import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.api.pointtactix.PointTactixApiClient
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberTPointResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * 会員Tポイント残高取得ロジック
 */
class MemberTPointLogic(val context: Context) {

    /**
     * RES codes the server puts in the reply body. The success code "0" is matched inline in the
     * when below.
     */
    companion object {
        /**
         * トークン不一致エラー
         */
        private const val TOKEN_NOT_MATCHED = "E11"

        /**
         * セッションタイムアウトによるエラー
         */
        private const val TOKEN_EXPIRED = "E12"

        /**
         * 退会済み会員のエラー
         */
        private const val LOGOUT_MEMBER = "E03"

        /**
         * 会員移行エラー
         */
        private const val MIGRATED_MEMBER = "E04"
    }

    /**
     * 会員Tポイント残高取得APIを実行
     * @param memberId 会員ID
     * @param callback コールバック
     */
    fun executeMemberTPoint(memberId: String, callback: MemberTPointCallback) {

        // リクエスト送信
        val apiClient = PointTactixApiClient(context)
        apiClient.memberTPoint(memberId, object : Callback<MemberTPointResponse> {
            override fun onResponse(call: Call<MemberTPointResponse>, response: Response<MemberTPointResponse>) {
                // Only an HTTP 200 reply is checked for a RES code. Any other status becomes
                // onNetworkError and the body is not read.
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    val body = response.body()
                    body?.let {
                        // E11 and E12 both call onInvalidToken, so callers cannot tell a
                        // mismatched token from an expired one. E04 passes the first server
                        // message through unchanged.
                        when (it.RES) {
                            // 正常時
                            "0" -> callback.onSuccess(it)
                            // トークン不一致
                            TOKEN_NOT_MATCHED ->callback.onInvalidToken()
                            // トークン期限切れ
                            TOKEN_EXPIRED -> callback.onInvalidToken()
                            // 退会済み
                            LOGOUT_MEMBER -> callback.onLogoutMember(
                                context.getString(R.string.dialog_message_already_withdrew)
                                        + "\n" + it.CAT + "-" + it.RES)
                            // 会員移行時
                            MIGRATED_MEMBER -> callback.onMigratedMember(it.ERR[0].E_MG)
                            // システムエラーなど
                            else -> {
                                // エラーメッセージがない場合
                                if (TextUtils.isEmpty(it.ERR[0].E_MG)) {
                                    // Fallback used when the first ERR message is null or empty.
                                    // With CAT "A1" and RES "E99" the caller gets the resource
                                    // text, a newline and "A1-E99".
                                    callback.onFailure(
                                        context.getString(R.string.dialog_message_member_tpoint_api_error)
                                            + "\n" + it.CAT + "-" + it.RES)
                                } else {
                                    var errorMessage = ""
                                    // Each ERR message has every "<br>" replaced by a newline and
                                    // gets a trailing newline. For example, "x<br>y" and "z"
                                    // become "x\ny\nz\n".
                                    for (i in 0 until it.ERR.size) {
                                        errorMessage += it.ERR[i].E_MG.replace(
                                            "<br>", "\n") + "\n"
                                    }
                                    // CAT-RES goes on the last line, so the example above with CAT
                                    // "A1" and RES "E99" ends as "x\ny\nz\nA1-E99".
                                    callback.onFailure(errorMessage + it.CAT + "-" + it.RES)
                                }
                            }
                        }
                    }
                } else {
                    callback.onNetworkError()
                }
            }

            // The Throwable is dropped, so a timeout or connection failure looks the same to
            // callers as a non-200 status.
            override fun onFailure(call: Call<MemberTPointResponse>, t: Throwable) {
                callback.onNetworkError()
            }
        })
    }

    /**
     * 会員Tポイント残高取得APIを実行(退会処理で使用)
     * @param memberId 会員ID
     * @param callback コールバック
     */
    fun executeMemberTPointForWithdrawal(memberId: String, callback: MemberTPointCallback) {

        // リクエスト送信
        val apiClient = PointTactixApiClient(context)
        // Sends the same request as executeMemberTPoint, but both messages are empty strings, so
        // the caller supplies any text.
        apiClient.memberTPoint(memberId, object : Callback<MemberTPointResponse> {
            override fun onResponse(call: Call<MemberTPointResponse>, response: Response<MemberTPointResponse>) {
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    val body = response.body()
                    // A missing body makes body?.RES null, which falls into else. Even a success
                    // "0" reaches onFailure, so in this flow only E03 is a distinct outcome.
                    when (body?.RES) {
                        // 退会済み
                        LOGOUT_MEMBER -> callback.onLogoutMember("")
                        // システムエラーなど
                        else -> callback.onFailure("")
                    }
                } else {
                    callback.onNetworkError()
                }
            }

            override fun onFailure(call: Call<MemberTPointResponse>, t: Throwable) {
                callback.onNetworkError()
            }
        })
    }

    /**
     * 会員Tポイント残高取得APIコールバック
     */
    interface MemberTPointCallback {
        /**
         * 成功時
         */
        fun onSuccess(response: MemberTPointResponse)

        /**
         * 失敗時
         */
        fun onFailure(errorMessage: String)

        /**
         * ネットワークエラー時
         */
        fun onNetworkError()

        /**
         * トークン不一致・期限切れ時
         */
        fun onInvalidToken()

        /**
         * 退会済み会員時
         */
        fun onLogoutMember(errorMessage: String)

        /**
         * 会員移行時
         */
        fun onMigratedMember(newMemberId: String)
    }

}
