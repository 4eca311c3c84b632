/*
 * Sends a member's profile update (password, names, kana, birth date, CID and authorization code)
 * to the point API and reports the result through a MemberUpdateCallback. A new
 * PointTactixApiClient makes the request, and an anonymous Retrofit Callback receives the reply.
 * Non-200 statuses and transport failures become onNetworkError. A 200 body is sorted by RES into
 * onSuccess, onExpiredError or onFailure, and the text passed to the last two always ends with the
 * CAT-RES pair.
 */
package com.pelsalin.chain.tac01000.logic

import android.content.Context
import android.text.TextUtils
import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.api.pointtactix.PointTactixApiClient
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberUpdateResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * 顧客情報更新ロジック
 */
class MemberUpdateLogic(val context: Context) {

    /**
     * RES codes from the update API. Only the codes named in the when below get their own branch.
     * Every other code takes the generic failure path, whether it is listed here or not.
     */
    companion object {
        /**
         * 退会済み会員のエラー
         */
        private const val LOGOUT_MEMBER = "E03"

        /**
         * 会員移行エラー
         */
        private const val MIGRATED_MEMBER = "E04"

        /**
         * メールアドレス重複エラー
         */
        private const val MULTIPLE_MAIL_ADDRESS = "E05"

        /**
         * 重複する認証コードエラー
         */
        private const val MULTIPLE_AUTH_CODE = "E08"

        /**
         * 未認証の認証コードエラー
         */
        private const val UN_AUTH_CODE = "E09"

        /**
         * 認証コード不一致エラー
         */
        private const val NON_EXIST_AUTH_CODE = "E07"

        /**
         * 認証コード期限切れエラー
         */
        private const val EXPIRED_AUTH_CODE = "E10"
    }


    /**
     * 顧客情報更新APIを実行
     * @param memberId 会員ID
     * @param password パスワード
     * @param lastName 氏
     * @param firstName 名
     * @param lastNameKana 氏カナ
     * @param firstNameKana 名カナ
     * @param birthDay 生年月日
     * @param cid CID
     * @param authCode 認証コード
     * @param callback コールバック
     */
    fun executeMemberUpdate(
        memberId: String,
        password: String,
        lastName: String,
        firstName: String,
        lastNameKana: String,
        firstNameKana: String,
        birthDay: String,
        cid: String,
        authCode: String,
        callback: MemberUpdateCallback
    ) {
        // リクエスト送信
        val apiClient = PointTactixApiClient(context)
        // Arguments are forwarded in the same order as this method's parameters. All of them are
        // Strings, so swapping two would still compile but would send the wrong fields.
        apiClient.memberUpdate(memberId, password, lastName, firstName, lastNameKana,
            firstNameKana, birthDay, cid, authCode,
            object : Callback<MemberUpdateResponse> {
                override fun onResponse(call: Call<MemberUpdateResponse>, response: Response<MemberUpdateResponse>) {
                    // Only an HTTP 200 reply is parsed. Any other status is reported as a network
                    // error without reading the body.
                    if (HttpURLConnection.HTTP_OK == response.code()) {
                        val body = response.body()
                        body?.let {
                            // E03 and E04 each use their own resource text, while E08 and E09
                            // share the try-again text. All four go to onExpiredError with a
                            // newline and CAT-RES appended; for example, CAT "B2" and RES "E09"
                            // end the message with "B2-E09".
                            when (it.RES) {
                                // 正常時
                                "0" -> callback.onSuccess(it)
                                // 退会済み会員
                                LOGOUT_MEMBER -> callback.onExpiredError(
                                    context.getString(R.string.dialog_message_member_update_logout_member)
                                            + "\n" + it.CAT + "-" + it.RES)
                                // 会員移行済み
                                MIGRATED_MEMBER -> callback.onExpiredError(
                                    context.getString(R.string.dialog_message_member_update_migrated_member)
                                            + "\n" + it.CAT + "-" + it.RES)
                                // 重複する認証コード
                                MULTIPLE_AUTH_CODE -> callback.onExpiredError(
                                    context.getString(R.string.dialog_message_member_update_try_again)
                                            + "\n" + it.CAT + "-" + it.RES)
                                // 未認証の認証コード
                                UN_AUTH_CODE -> callback.onExpiredError(
                                    context.getString(R.string.dialog_message_member_update_try_again)
                                            + "\n" + it.CAT + "-" + it.RES)
                                else -> {
                                    // エラーメッセージがない場合
                                    if (TextUtils.isEmpty(it.ERR[0].E_MG)) {
                                        // Used when the first ERR message is null or empty. The
                                        // user still sees the generic update-error text followed
                                        // by the CAT-RES pair.
                                        callback.onFailure(
                                            context.getString(R.string.dialog_message_member_update_api_error)
                                                    + "\n" + it.CAT + "-" + it.RES)
                                    } else {
                                        var errorMessage = ""
                                        // Each ERR message has every "<br>" replaced by a newline
                                        // and gets a trailing newline. For example, "a<br>b" and
                                        // "c" become "a\nb\nc\n".
                                        for (i in 0 until it.ERR.size) {
                                            errorMessage += it.ERR[i].E_MG.replace(
                                                "<br>", "\n") + "\n"
                                        }
                                        // The code pair goes on the last line, so with CAT "B2"
                                        // and RES "E99" the example becomes "a\nb\nc\nB2-E99".
                                        errorMessage += it.CAT + "-" + it.RES
                                        callback.onFailure(errorMessage)
                                    }
                                }
                            }
                        }
                    } else {
                        // Any non-200 status is treated the same as a connection failure, with no
                        // message passed on.
                        callback.onNetworkError()
                    }
                }

                // The Throwable is not passed on, so callers see a timeout or connection failure
                // exactly like a non-200 status.
                override fun onFailure(call: Call<MemberUpdateResponse>, t: Throwable) {
                    callback.onNetworkError()
                }
            })
    }

    /**
     * 顧客情報更新APIコールバック
     */
    interface MemberUpdateCallback {
        /**
         * 成功時
         */
        fun onSuccess(response: MemberUpdateResponse)

        /**
         * サーバー側で認証期限切れなどの成立しない操作をしたことによるエラー時
         */
        fun onExpiredError(errorMessage: String)

        /**
         * 失敗時
         */
        fun onFailure(errorMessage: String)

        /**
         * ネットワークエラー時
         */
        fun onNetworkError()
    }

}
