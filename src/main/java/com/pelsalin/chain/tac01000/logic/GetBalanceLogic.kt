/*
 * Fetches a prepaid card's balance through ValueTactixApiClient and reports it as text through
 * GetBalanceCallback. The card number is sent with VT_CARD_NO_PREFIX in front, and the XML body is
 * parsed with ValueTactixXmlParser. The resultCode of the first parsed response decides which
 * callback runs and with what text. isPrepaidUnsupportedCard is a separate check on the card
 * number alone.
 */
package com.pelsalin.chain.tac01000.logic

import android.content.Context
import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.api.valuetactix.ValueTactixApiClient
import com.pelsalin.chain.tac01000.api.valuetactix.ValueTactixXmlParser
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 残高取得
 */
class GetBalanceLogic(val context: Context) {

    interface GetBalanceCallback {
        fun onSuccess(balanceTotal: String)
        fun onFailure(errorText: String)
    }

    fun isPrepaidUnsupportedCard(cardNo: String): Boolean {

        // Reads only the third character: for 12045 it is 0, so the card is unsupported; a number
        // shorter than three characters makes substring throw.
        return when (cardNo.substring(2, 3)) {
            UNSUPPORTED_CARD_0 -> true
            UNSUPPORTED_CARD_1 -> true
            else -> false
        }
    }

    fun executeGettingBalance(
        cardNo: String,
        pinCode: String,
        callback: GetBalanceCallback
    ) {
        ValueTactixApiClient(context)
            .getBalance("$VT_CARD_NO_PREFIX$cardNo", pinCode, object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                    // The HTTP status is compared as an Int here, while resultCode below is
                    // compared as a String.
                    if (HTTP_SUCCESS == response.code()) {

                        // A null body calls neither callback method.
                        response.body()?.let {
                            val responses = ValueTactixXmlParser().parse(it.byteStream())
                            // Only the first parsed response is read, and it is cast to
                            // GetBalanceResponse.
                            val getBalanceResponse = responses[0] as ValueTactixXmlParser.GetBalanceResponse

                            when (getBalanceResponse.resultCode) {
                                SUCCESS -> {
                                    callback.onSuccess("${getBalanceResponse.balanceTotal}")
                                }
                                SYSTEM_ERROR -> {
                                    val errorMessage =
                                        context.getString(R.string.top_login_hippo_balance_system_error)
                                    callback.onFailure(errorMessage)
                                }
                                UNUSED_CARD -> {
                                    // TODO Projectにより文言変更なし
                                    val errorMessage =
                                        context.getString(R.string.top_login_hippo_balance_unused_card)
                                    // An unused-card result goes to onSuccess, with the message
                                    // text where a balance would be.
                                    callback.onSuccess(errorMessage)
                                }
                                else -> {
                                    // TODO Projectにより文言変更なし
                                    val errorMessage =
                                        context.getString(R.string.top_login_hippo_balance_out_of_service)
                                    // Any resultCode other than 200, 900 or 504 ends here.
                                    callback.onFailure(errorMessage)
                                }
                            }
                        }
                    } else {
                        val errorMessage =
                            context.getString(R.string.top_login_hippo_balance_network_error)
                        // A non-200 status and a transport failure produce the same network error
                        // text.
                        callback.onFailure(errorMessage)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val errorMessage =
                        context.getString(R.string.top_login_hippo_balance_network_error)
                    callback.onFailure(errorMessage)
                }
            })
    }

    companion object {
        private const val UNSUPPORTED_CARD_0 = "0"
        private const val UNSUPPORTED_CARD_1 = "1"

        private const val VT_CARD_NO_PREFIX = "881"

        private const val HTTP_SUCCESS = 200

        private const val SUCCESS = "200"
        private const val SYSTEM_ERROR = "900"
        private const val UNUSED_CARD = "504"
    }
}
