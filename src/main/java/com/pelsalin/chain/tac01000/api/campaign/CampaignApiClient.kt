/*
 * Fetches a campaign access token asynchronously. Each call builds an OkHttp client that logs
 * headers only, limits connecting to 15 seconds and sets a User-Agent, then a Gson-backed Retrofit
 * on the endpoint from string resources, and enqueues the request with the caller's callback.
 */
package com.pelsalin.chain.tac01000.api.campaign

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusAppInfo
import com.pelsalin.chain.tac01000.api.campaign.response.AccessTokenResponse
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CampaignApiClient(val context: Context) {

    /**
     * This is built anew on each read, so every accessToken call gets its own client and Retrofit
     * instance.
     */
    private val campaignApi: CampaignApi
        get() {
            val okClientBuilder = OkHttpClient.Builder()
            val logging = HttpLoggingInterceptor()
            // The response body carries the access token, so it is not logged
            logging.level = HttpLoggingInterceptor.Level.HEADERS
            // This runs before the User-Agent interceptor, so the logged headers do not show that
            // header.
            okClientBuilder.addInterceptor(logging)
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
                    .baseUrl(context.getString(R.string.campaign_api_end_point))
                    .client(okHttpClient)
            val retrofit = retrofitBuilder.build()

            return retrofit.create(CampaignApi::class.java)
        }

    /**
     * This returns before the request finishes; the token or error arrives only through the
     * callback.
     */
    fun accessToken(id: String?, callback: Callback<AccessTokenResponse>) {
        campaignApi.accessToken(id).enqueue(callback)
    }
}
