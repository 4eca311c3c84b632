/*
 * Asks the PointTactix API whether K-MAIL can be used for a point card number and mail address,
 * and reports the answer through KMailResponseCallback. An HTTP 200 with a body whose RES is "0"
 * goes to onSuccess. Any other RES is turned into one error string for onFailure. Non-200 status
 * codes and transport failures both go to onNetworkError.
 */
package com.pelsalin.chain.tac01000.logic

import android.content.Context
import android.text.TextUtils
import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.api.pointtactix.PointTactixApiClient
import com.pelsalin.chain.tac01000.api.pointtactix.response.KMailResponseResponse
import java.net.HttpURLConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * K-MAIL利用可否区分ロジック
 *
 */
class KMailResponseLogic(val context: Context) {
    /**
     * K-MAIL利用可否区分ロジック
     *
     * @param pointCardNumber
     * @param mailAddress
     * @param callback ビューコントローラーに結果を返すCallback
     */
    fun executeKMailResponse(
            pointCardNumber: String,
            mailAddress: String,
            callback: KMailResponseCallback
    ) {
        // APIを呼び出す
        val pointTactixApiClient = PointTactixApiClient(context)

        // The arguments are passed to kMailResponse unchanged. The answer arrives in one of the
        // two Retrofit callback methods below.
        pointTactixApiClient.kMailResponse(pointCardNumber, mailAddress, object : Callback<KMailResponseResponse> {
            // Only status 200 is inspected further; any other code, including other 2xx codes,
            // counts as a network error.
            override fun onResponse(call: Call<KMailResponseResponse>, response: Response<KMailResponseResponse>) {
                // ステータスコードが200以外の場合はネットワークエラー
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    // ポイントタクティクス APIレスポンス Model
                    val mResponse = response.body()

                    // The branches below run only when the body is not null.
                    if (mResponse != null) {
                        // RES is compared as a string; only exactly "0" counts as success.
                        if (mResponse.RES == "0") {
                            // 成功コールバックを呼び出す
                            callback.onSuccess(mResponse)
                        } else {
                            // エラーメッセージを取得する
                            var errMsg: String
                            // Only the first ERR entry decides which message style is used. If its
                            // E_MG is null or empty, a default resource message is shown followed
                            // by "CAT-RES".
                            if (TextUtils.isEmpty(mResponse.ERR[0].E_MG)) {
                                // ポイントタクティクスのエラーメッセージが空の場合、デフォルトエラーメッセージを表示
                                errMsg = context.getString(R.string.dialog_message_k_mail_response_api_error) + "\n" +
                                        mResponse.CAT + "-" + mResponse.RES
                            } else {
                                // ポイントタクティクスのエラーメッセージと戻り値を表示
                                errMsg = ""
                                // Each E_MG has every "<br>" replaced by a newline and is followed
                                // by a newline. For example, ERR messages "A<br>B" and "C" with
                                // CAT "K" and RES "1" give "A\nB\nC\nK-1".
                                for (cnt in mResponse.ERR.indices) {
                                    errMsg +=
                                        mResponse.ERR[cnt].E_MG
                                            .replace("<br>", "\n") +
                                            "\n"
                                }
                                // The category and result code always end the message, so the code
                                // is visible even when server messages are shown.
                                errMsg +=
                                    mResponse.CAT + "-" + mResponse.RES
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

            // Transport failures such as timeouts are reported the same way as non-200 responses.
            override fun onFailure(call: Call<KMailResponseResponse>, t: Throwable) {
                // ネットワークエラーの場合
                callback.onNetworkError()
            }
        })
    }

    /**
     * K-MAIL利用可否区分時のCallback
     */
    interface KMailResponseCallback {
        /**
         * 成功した場合に呼び出される。
         *
         */
        fun onSuccess(
                response: KMailResponseResponse
        )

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
