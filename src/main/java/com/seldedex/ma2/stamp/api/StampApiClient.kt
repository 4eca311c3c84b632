/*
 * Binds StampApi to one environment. Each public method fills in the stage, API version, user
 * agent and key, then runs the call through NetworkUtil.callApi with the stamp error response
 * type. Per the class KDoc, callApi turns failing statuses into the status-code exception that
 * StampApiError.parse reads. The Retrofit service and its Moshi converter are rebuilt from the
 * shared OkHttpClient on every call.
 */
package com.seldedex.ma2.stamp.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.util.network.NetworkUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * スタンプAPIクライアント. HTTP error statuses become MaBaasApiInvalidStatusCodeException with
 * the parsed [StampApiCommonErrorResponse] when readable.
 */
internal class StampApiClient(
    private val apiKey: String,
    private val developmentEnvironment: DevelopmentEnvironment,
    private val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) {
    suspend fun getStampCardList(request: StampListRequest) = NetworkUtil.callApi<StampCardListResponse, StampApiCommonErrorResponse> {
        api().getStampCardList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    suspend fun getStampRallyList(request: StampListRequest) = NetworkUtil.callApi<StampRallyListResponse, StampApiCommonErrorResponse> {
        api().getStampRallyList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    suspend fun checkIn(request: CheckInRequest) = NetworkUtil.callApi<CheckInResponse, StampApiCommonErrorResponse> {
        api().checkIn(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    suspend fun exchangePrize(request: ExchangePrizeRequest) = NetworkUtil.callApi<ExchangePrizeResponse, StampApiCommonErrorResponse> {
        api().exchangePrize(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    private fun api(): StampApi = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
        .create(StampApi::class.java)

    private val baseUrl: String
        get() = when (developmentEnvironment) {
            DevelopmentEnvironment.SANDBOX_STAGING,
            DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            DevelopmentEnvironment.PUBLIC_STAGING,
            DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }

    companion object {
        private const val API_BASE_URL_PRODUCTION = "https://production-api.example/"
        private const val API_BASE_URL_IM5 = "https://sandbox-api.example/"
        /**
         * Sent as the apiVersion path segment of every endpoint.
         */
        private const val API_VERSION = "1"
    }
}
