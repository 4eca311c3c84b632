/*
 * Wraps the replace endpoint behind a callback method. Each call builds an OkHttp client with body
 * logging, a 15-second connect timeout and a User-Agent header, then a Gson-backed Retrofit on the
 * endpoint from string resources, and enqueues the request.
 */
package com.pelsalin.chain.tac01000.api.aidiot

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusAppInfo
import com.pelsalin.chain.tac01000.api.aidiot.response.ReplaceResponse
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AidiotApiClient(val context: Context) {

    /**
     * This is rebuilt on every read, so no client is cached between calls; the endpoint string
     * must end with a slash or Retrofit's baseUrl throws.
     */
    private val aidiotApi: AidiotApi
        get() {
            val okClientBuilder = OkHttpClient.Builder()
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            // This is added first, so it logs the request before the next interceptor sets the
            // User-Agent.
            okClientBuilder.addInterceptor(logging)
            // Only connecting is limited; read and write timeouts keep OkHttp's defaults.
            okClientBuilder.connectTimeout(15, TimeUnit.SECONDS)

            val okHttpClient = okClientBuilder
                    // Set Header
                    .addInterceptor { chain ->
                        val request = chain.request().newBuilder()
                                .header("User-Agent", NautilusAppInfo(context).userAgent)
                                .method(chain.request().method, chain.request().body)
                                .build()
                        chain.proceed(request)
                    }
                    .build()

            val retrofitBuilder = Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(context.getString(R.string.aidiot_api_end_point))
                    .client(okHttpClient)

            val retrofit = retrofitBuilder.build()

            return retrofit.create(AidiotApi::class.java)
        }

    fun replace(oldId: String?, newId: String?, callback: Callback<ReplaceResponse>) {
        // Returns at once; the outcome reaches the caller only through the callback.
        aidiotApi.replace(oldId, newId).enqueue(callback)
    }


}
