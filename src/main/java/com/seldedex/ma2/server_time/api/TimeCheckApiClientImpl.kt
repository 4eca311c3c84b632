/*
 * Fetches a time-check response over HTTP. The development environment picks a base URL, a
 * Retrofit instance is built around the injected OkHttp client with a Moshi converter, and the
 * generated TimeCheckApi proxy makes the suspending call.
 */
package com.seldedex.ma2.server_time.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class TimeCheckApiClientImpl(
    override val developmentEnvironment: DevelopmentEnvironment,
    private val okHttpClient: OkHttpClient
) : TimeCheckApiClient {
    private val baseUrl: String
        get() = when (developmentEnvironment) {
            DevelopmentEnvironment.SANDBOX_STAGING,
            DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            DevelopmentEnvironment.PUBLIC_STAGING,
            DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }

    /**
     * This is a getter rather than a stored property, so every timeCheck call builds a fresh
     * Retrofit and Moshi and re-reads baseUrl.
     */
    private val timecheckApi: TimeCheckApi
        get() {
            val retrofit: Retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(
                    MoshiConverterFactory.create(
                        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    )
                ).build()

            return retrofit.create(TimeCheckApi::class.java)
        }

    override suspend fun timeCheck(): TimeCheckResponse {
        return timecheckApi.timeCheck()
    }

    companion object {
        private const val API_BASE_URL_IM5 = "https://timecheck-dev.example/"
        private const val API_BASE_URL_PRODUCTION = "https://timecheck.example/"
    }
}
