/*
 * Implements the content client by forwarding each request to a lazily built Retrofit service,
 * adding the stage, API version, User-Agent and key that ContentApi takes on every endpoint. Each
 * method wraps its call in NetworkUtil.callApi, typed with the expected response and with
 * ContentApiCommonErrorResponse as the error body type. The service is built on first use from the
 * given OkHttpClient, a Moshi converter with Kotlin reflection support, and a base URL chosen from
 * the development environment.
 */
package com.seldedex.ma2.content.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.util.network.NetworkUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit implementation of [ContentApiClient]. An HTTP error status becomes
 * MaBaasApiInvalidStatusCodeException carrying a [ContentApiCommonErrorResponse] when readable.
 */
internal class ContentApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) : ContentApiClient {

    override suspend fun getCommonContentList(request: ContentListRequest): ContentListResponse =
        NetworkUtil.callApi<ContentListResponse, ContentApiCommonErrorResponse> {
            // Arguments are positional and the first four are all Strings, so swapping two of them
            // still compiles; the order must match ContentApi: stage, version, user agent, key,
            // body.
            api.getCommonContentList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getPrivateContentList(request: ContentListRequest): ContentListResponse =
        NetworkUtil.callApi<ContentListResponse, ContentApiCommonErrorResponse> {
            api.getPrivateContentList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getFavoriteShopContentList(request: ContentListRequest): ContentListResponse =
        NetworkUtil.callApi<ContentListResponse, ContentApiCommonErrorResponse> {
            api.getFavoriteShopContentList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    /**
     * Count methods return ContentCountResponse, whose count is nullable, so callers have to
     * handle a missing value.
     */
    override suspend fun getCommonContentCount(request: ContentCountRequest): ContentCountResponse =
        NetworkUtil.callApi<ContentCountResponse, ContentApiCommonErrorResponse> {
            api.getCommonContentCount(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getPrivateContentCount(request: ContentCountRequest): ContentCountResponse =
        NetworkUtil.callApi<ContentCountResponse, ContentApiCommonErrorResponse> {
            api.getPrivateContentCount(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getFavoriteShopContentCount(request: ContentCountRequest): ContentCountResponse =
        NetworkUtil.callApi<ContentCountResponse, ContentApiCommonErrorResponse> {
            api.getFavoriteShopContentCount(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getContentCategoryList(request: ContentCategoryListRequest): ContentCategoryListResponse =
        NetworkUtil.callApi<ContentCategoryListResponse, ContentApiCommonErrorResponse> {
            api.getContentCategoryList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun addFavoriteContent(request: FavoriteContentRequest): FavoriteContentResponse =
        NetworkUtil.callApi<FavoriteContentResponse, ContentApiCommonErrorResponse> {
            api.addFavoriteContent(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun deleteFavoriteContent(request: FavoriteContentRequest): FavoriteContentResponse =
        NetworkUtil.callApi<FavoriteContentResponse, ContentApiCommonErrorResponse> {
            api.deleteFavoriteContent(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getFavoriteContentList(request: FavoriteContentListRequest): FavoriteContentListResponse =
        NetworkUtil.callApi<FavoriteContentListResponse, ContentApiCommonErrorResponse> {
            api.getFavoriteContentList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun setContentLog(request: ContentLogRequest): ContentLogResponse =
        NetworkUtil.callApi<ContentLogResponse, ContentApiCommonErrorResponse> {
            api.setContentLog(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    /**
     * Created on the first API call and reused afterwards, so baseUrl is read once; lazy is
     * synchronized by default, so concurrent first calls still build one service.
     */
    private val api: ContentApi by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(ContentApi::class.java)
    }

    /**
     * Computed on each read, but only the lazy api block reads it.
     */
    private val baseUrl: String
        get() = when (developmentEnvironment) {
            // Both sandbox environments map to the same base URL.
            DevelopmentEnvironment.SANDBOX_STAGING,
            DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            // Both public environments map to the production URL; the when has no else branch, so
            // a new environment value fails to compile until it is added here.
            DevelopmentEnvironment.PUBLIC_STAGING,
            DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }

    companion object {
        /**
         * Retrofit's baseUrl rejects a URL that does not end in a slash, so both constants keep
         * the trailing slash.
         */
        private const val API_BASE_URL_PRODUCTION = "https://production-api.example/"
        private const val API_BASE_URL_IM5 = "https://sandbox-api.example/"
        /**
         * Fills the apiVersion path segment of every endpoint.
         */
        private const val API_VERSION = "1"
    }
}
