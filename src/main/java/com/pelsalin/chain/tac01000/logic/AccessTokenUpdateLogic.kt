/*
 * Refreshes an access token from a member id and a refresh token through PointTactixApiClient and
 * routes the result to one AccessTokenUpdateCallback method. Only the body of an HTTP 200 is
 * examined, and its RES field picks the outcome. RES 0 is success, E05 passes the first error's
 * E_MG on as the new member id, E04 reports a logout, and E11 and E12 both report an invalid
 * token. Any other RES becomes a message built from the ERR list, while non-200 statuses and
 * transport failures share one network error message.
 */
package com.pelsalin.chain.tac01000.logic

import android.content.Context
import android.text.TextUtils
import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.api.pointtactix.PointTactixApiClient
import com.pelsalin.chain.tac01000.api.pointtactix.response.AccesstokenUpdateResponse
import java.net.HttpURLConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * アクセストークン更新
 */
class AccessTokenUpdateLogic(val context: Context) {


    interface AccessTokenUpdateCallback {
        /**
         * 通信失敗
         * @param [errorMessage] 表示メッセージ
         */
        fun onError(errorMessage: String)

        /**
         * 通信成功
         * @param [response] APIレスポンス
         */
        fun onSuccess(response: AccesstokenUpdateResponse)

        /**
         * 無効なトークンか期限切れのトークン
         */
        fun onInvalidToken()

        /**
         * メンバーの他端末ログインによるログアウト
         * @param [errorMessage] 表示メッセージ
         */
        fun onLogoutMember(errorMessage: String)

        /**
         * 移行メンバー
         * @param [newMemberId] 移行後の新しい会員ID
         */
        fun onMigrated(newMemberId: String)
    }

    /** アクセストークン更新APIを実行 */
    fun executeAccessTokenUpdate(
        id: String,
        refreshToken: String,
        callback: AccessTokenUpdateCallback
    ) {
        PointTactixApiClient(context)
            .accesstokenUpdate(
                id,
                refreshToken,
                object : Callback<AccesstokenUpdateResponse> {


                    override fun onResponse(call: Call<AccesstokenUpdateResponse>, response: Response<AccesstokenUpdateResponse>) {

                        if (HttpURLConnection.HTTP_OK == response.code()) {
                            // A 200 with a null body calls no callback method.
                            response.body()
                                ?.let { body ->
                                    when (body.RES) {
                                        "0" -> {
                                            // TODO エラーハンドリング
                                            callback.onSuccess(body)
                                        }
                                        MIGRATED_MEMBER -> {
                                            // For a migrated member, the E_MG of the first ERR
                                            // entry holds the new member id rather than a message.
                                            callback.onMigrated(body.ERR[0].E_MG)
                                        }
                                        LOGOUT_MEMBER -> {
                                            // The server's text is not used here; this branch
                                            // takes its message from the app's resources.
                                            callback.onLogoutMember(context.getString(R.string.dialog_message_already_withdrew))
                                        }
                                        TOKEN_NOT_MATCHED -> {
                                            // TODO フロントには無効トークンもトークン期限切れのメッセージを表示
                                            callback.onInvalidToken()
                                        }
                                        TOKEN_EXPIRED -> {
                                            // TODO フロントには無効トークンもトークン期限切れのメッセージを表示
                                            callback.onInvalidToken()
                                        }

                                        else -> {
                                            // Only the first entry is checked: when its E_MG is
                                            // empty, the resource text is used, with CAT-RES on a
                                            // new line.
                                            val errorMessage = if (TextUtils.isEmpty(body.ERR[0].E_MG)) {
                                                "${context.getString(R.string.dialog_message_access_token_update_api_error)}\n${body.CAT}-${body.RES}"
                                            } else {
                                                var e_mg = ""
                                                // For ERR messages A<br>B and C, with CAT X and RES
                                                // E99, the result is A, B, C and X-E99 on four
                                                // lines.
                                                for (i in 0 until body.ERR.size) {
                                                    e_mg += "${body.ERR[i].E_MG.replace("<br>", "\n")}\n"
                                                }
                                                e_mg + "${body.CAT}-${body.RES}"
                                            }
                                            callback.onError(errorMessage)
                                        }
                                    }
                                }
                        } else {
                            // This is the same text as the transport failure path, so callers
                            // cannot tell a bad status from a lost connection.
                            val errorMessage = "${context.getString(R.string.dialog_message_pt_api_network_error)}6007"
                            callback.onError(errorMessage)
                        }
                    }

                    override fun onFailure(call: Call<AccesstokenUpdateResponse>, t: Throwable) {
                        val errorMessage = "${context.getString(R.string.dialog_message_pt_api_network_error)}6007"
                        callback.onError(errorMessage)
                    }
                })
    }

    companion object {
        /**
         * These RES codes are compared against body.RES in onResponse.
         */
        private const val LOGOUT_MEMBER = "E04"
        private const val MIGRATED_MEMBER = "E05"

        private const val TOKEN_NOT_MATCHED = "E11"
        private const val TOKEN_EXPIRED = "E12"
    }
}
