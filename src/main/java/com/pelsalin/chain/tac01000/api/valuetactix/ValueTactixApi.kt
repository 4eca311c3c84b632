/*
 * Retrofit interface that posts a SOAP XML body built by the caller to the balance service and
 * returns the raw reply in a Call.
 */
package com.pelsalin.chain.tac01000.api.valuetactix

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * ValueTactix API Interface
 */
interface ValueTactixApi {

    @Headers("Content-Type: application/soap+xml;charset=UTF-8",
        "Accept-Charset: utf-8")
    @POST(ValueTactixApi.PATH)
    fun getBalance(
        @Body xml: RequestBody
    ): Call<ResponseBody>

    companion object {
        // There is no leading slash, so Retrofit appends this path to the base URL's path instead
        // of replacing it.
        const val PATH = "soap/services/DealServiceWithPoint?wsdl"
    }
}
