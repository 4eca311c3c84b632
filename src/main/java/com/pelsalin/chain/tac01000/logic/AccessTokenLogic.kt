/*
 * Requests an access token for a member through CampaignApiClient and reports the result through
 * AccessTokenCallback as either the token or a display message. A 200 passes the body's token on.
 * A 503 is checked against the appStatus in the error body to tell site maintenance apart. Other
 * statuses build the generic site message, with appStatus added when present, and transport
 * failures use the network error text.
 */
package com.pelsalin.chain.tac01000.logic

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.api.campaign.CampaignApiClient
import com.pelsalin.chain.tac01000.api.campaign.response.AccessTokenResponse
import java.net.HttpURLConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * トークン取得
 */
class AccessTokenLogic(val context: Context) {

    interface AccessTokenCallback {
        fun onSuccess(accessToken: String)
        fun onFailure(errorMessage: String)
    }

    fun executeAccessToken(memberId: String, callback: AccessTokenCallback) {
        CampaignApiClient(context)
            .accessToken(memberId, object : Callback<AccessTokenResponse> {

                override fun onResponse(
                    call: Call<AccessTokenResponse>,
                    response: Response<AccessTokenResponse>
                ) {
                    val code = response.code()

                    when (code) {
                        HttpURLConnection.HTTP_OK -> {
                            // A 200 with a null body calls neither callback method.
                            response.body()?.let {
                                callback.onSuccess(it.accessToken)
                            }
                        }
                        // SITE_MAINTENANCE.toInt() is 503, so this branch handles HTTP 503, but
                        // the server's maintenance message is used only when the error body's
                        // appStatus is also the string 503.
                        SITE_MAINTENANCE.toInt() -> {
                            try {
                                val accessTokenResponse =
                                    Gson().fromJson(response.errorBody()?.string(), AccessTokenResponse::class.java)
                                if (SITE_MAINTENANCE == accessTokenResponse?.appStatus) {
                                    // With message Closed and appStatus 503, the caller receives
                                    // Closed, a newline, then 503.
                                    val errorMessage =
                                        (accessTokenResponse.message + "\n" + accessTokenResponse.appStatus) ?: ""
                                    callback.onFailure(errorMessage)
                                } else {
                                    callback.onFailure(context.getString(R.string.dialog_message_cannot_access_site))
                                }
                            } catch (e: Exception) {
                                callback.onFailure(context.getString(R.string.dialog_message_cannot_access_site))
                            }
                        }
                        else -> {
                            try {
                                val accessTokenResponse =
                                    Gson().fromJson(response.errorBody()?.string(), AccessTokenResponse::class.java)
                                // A missing or unparseable error body either leaves
                                // accessTokenResponse null or throws, and both cases end in the
                                // catch below with the plain site message.
                                val errorMessage = if (TextUtils.isEmpty(accessTokenResponse.appStatus)) {
                                    context.getString(R.string.dialog_message_cannot_access_site)
                                } else {
                                    context.getString(R.string.dialog_message_cannot_access_site) + '\n' + accessTokenResponse.appStatus
                                }
                                callback.onFailure(errorMessage)
                            } catch (e: Exception) {
                                callback.onFailure(context.getString(R.string.dialog_message_cannot_access_site))
                            }
                        }
                    }
                }

                // Transport failures such as a lost connection join the network error text and the
                // access token text with no separator.
                override fun onFailure(call: Call<AccessTokenResponse>, t: Throwable) {
                    callback.onFailure(
                        context.getString(R.string.dialog_message_pt_api_network_error)
                                + context.getString(R.string.dialog_message_access_token)
                    )
                }
            })
    }

    companion object {
        private const val HTTP_MAINTENANCE = 503
        private const val SITE_MAINTENANCE = "503"
    }
}
