/*
 * Sends a balance query for a card number and PIN to a SOAP service and hands the raw reply to the
 * caller's callback. getBalance first builds the envelope from string resources and the escaped
 * inputs. It then builds a fresh Retrofit client and enqueues the request, so the callback runs
 * asynchronously. The reply body is passed through unparsed.
 */
package com.pelsalin.chain.tac01000.api.valuetactix

import android.content.Context
import android.text.TextUtils
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusAppInfo
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ValueTactix API Class
 */

class ValueTactixApiClient (val context: Context) {

    /**
     * A new OkHttp client and Retrofit instance are built on every call and nothing is cached, so
     * settings changed here apply from the next request.
     */
    private fun getValueTactixApi (): ValueTactixApi {
        val builder = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // Request bodies carry the access key and PIN code, so they are not logged
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        builder.addInterceptor(httpLoggingInterceptor)

        // Only the connect phase is limited to 15 seconds; read and write timeouts keep OkHttp's
        // defaults.
        builder.connectTimeout(15, TimeUnit.SECONDS)

        // Connections may use only this one spec, so the server must negotiate one of the three
        // listed TLS versions or the connection fails.
        val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_2,
                TlsVersion.TLS_1_1,
                TlsVersion.TLS_1_0)
            .build()

        // Rebuilds each request with the app's User-Agent header, replacing any existing one, and
        // carries the method and body over unchanged.
        builder.addInterceptor {
            val request = it.request()
            val newBuilder = request.newBuilder()
                .header("User-Agent", NautilusAppInfo(context).userAgent)
                .method(request.method, request.body)
            it.proceed(newBuilder.build())
        }

        val okHttpClient = builder
            .connectionSpecs(Collections.singletonList(spec))
            .build()

        // Retrofit's built-in handling returns ResponseBody results raw, so the Gson converter
        // plays no part for this interface.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(context.getString(R.string.value_tactix_api_base_url))
            .client(okHttpClient)
            .build()
            .create(ValueTactixApi::class.java)
    }

    fun getBalance (
        cardNo: String?,
        pinCode: String?,
        callback: Callback<ResponseBody>
    ) {
        // A null card number or PIN skips escaping, and String.format then writes it into the
        // envelope as the text null.
        val request = getRequestXml(cardNo , pinCode)
        val requestBody = RequestBody.create("text/xml".toMediaTypeOrNull(), request)

        val call = getValueTactixApi().getBalance(requestBody)
        // The call runs on OkHttp's dispatcher, and on Android Retrofit delivers the callback on
        // the main thread.
        call.enqueue(callback)

    }

    /**
     * Fills the four %s slots in order: the access key and terminal id from resources, then the
     * card number and PIN. For example, a card number a&b is written as a&amp;b.
     */
    private fun getRequestXml(memberCardNumber: String?, passCode: String?): String {

        // User input is escaped so it cannot alter the SOAP envelope
        return String.format(
        "<soapenv:Envelope " +
        "  xmlns:soapenv=\"http://www.w3.org/2003/05/soap-envelope\" " +
            "  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
            "  xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
            "   <soapenv:Body>" +
            "       <m:getBalance " +
            "          xmlns:m=\"http://services.soap.valuecardservice.com\">" +
            "           <m:accessKey xsi:type=\"xsd:string\">%s</m:accessKey>" +
            "           <m:termId xsi:type=\"xsd:string\">%s</m:termId>" +
            "           <m:cardNo xsi:type=\"xsd:string\">%s</m:cardNo>" +
            "           <m:pinCode xsi:type=\"xsd:string\">%s</m:pinCode>" +
            "       </m:getBalance>" +
            "   </soapenv:Body>" +
            "</soapenv:Envelope>",
            context.getString(R.string.value_tactix_api_access_key),
            context.getString(R.string.value_tactix_api_term_id),
            memberCardNumber?.let { TextUtils.htmlEncode(it) },
            passCode?.let { TextUtils.htmlEncode(it) }
        )

    }
}
