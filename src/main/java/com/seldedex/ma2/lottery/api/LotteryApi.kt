/*
 * Declares the three lottery POST endpoints for Retrofit and wraps them in a client that supplies
 * the values every call shares. Each client method passes the stage from the development
 * environment, API_VERSION, the app's user agent and the API key. It then hands the suspend call
 * to NetworkUtil.callApi with LotteryApiCommonErrorResponse as the error body type. The
 * development environment also selects the base URL of the Retrofit instance.
 */
package com.seldedex.ma2.lottery.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.util.network.NetworkUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 抽選APIのRetrofitアクセス向けインターフェース
 */
internal interface LotteryApi {
    /**
     * Retrofit fills {stage} and {apiVersion} from the path parameters and resolves the relative
     * path against the base URL. For that reason both base URLs end with a slash.
     */
    @POST("api/{stage}/{apiVersion}/get_lottery_list")
    suspend fun getLotteryList(
        @Path("stage") stage: String, @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String, @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: LotteryRequest
    ): LotteryListResponse

    @POST("api/{stage}/{apiVersion}/check_lottery_interval")
    suspend fun checkLotteryInterval(
        @Path("stage") stage: String, @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String, @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: LotteryRequest
    ): LotteryIntervalCheckResponse

    @POST("api/{stage}/{apiVersion}/apply_lottery")
    suspend fun applyLottery(
        @Path("stage") stage: String, @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String, @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: LotteryRequest
    ): ApplyLotteryResponse
}

/**
 * 抽選APIクライアント. HTTP error statuses become MaBaasApiInvalidStatusCodeException.
 */
internal class LotteryApiClient(
    private val apiKey: String,
    private val developmentEnvironment: DevelopmentEnvironment,
    private val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) {
    /**
     * The first type argument is the success body and the second the error body class; all three
     * methods use the same error class.
     */
    suspend fun getLotteryList(request: LotteryRequest) = NetworkUtil.callApi<LotteryListResponse, LotteryApiCommonErrorResponse> {
        api().getLotteryList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    suspend fun checkLotteryInterval(request: LotteryRequest) = NetworkUtil.callApi<LotteryIntervalCheckResponse, LotteryApiCommonErrorResponse> {
        api().checkLotteryInterval(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    suspend fun applyLottery(request: LotteryRequest) = NetworkUtil.callApi<ApplyLotteryResponse, LotteryApiCommonErrorResponse> {
        api().applyLottery(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    /**
     * A new Retrofit instance is built on each call. Its Moshi converter uses
     * KotlinJsonAdapterFactory, so Kotlin data classes, with their nullable fields and defaults,
     * are read and written by reflection.
     */
    private fun api(): LotteryApi = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
        .create(LotteryApi::class.java)

    /**
     * Both sandbox environments map to one host and both public environments to the other. The
     * when has no else branch, so it must list every DevelopmentEnvironment case.
     */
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
         * Fills the {apiVersion} path segment of every endpoint.
         */
        private const val API_VERSION = "1"
    }
}
