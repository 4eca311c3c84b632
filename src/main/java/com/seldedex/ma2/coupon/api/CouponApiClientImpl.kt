/*
 * Implements CouponApiClient by forwarding each request to a Retrofit proxy of CouponApi. Each
 * call gets the stage from developmentEnvironment, the fixed API version, the User-Agent from
 * appInfo and apiKey. Every call runs inside NetworkUtil.callApi, typed with the endpoint's
 * response and with CouponApiCommonErrorResponse as the error body. The proxy is built once, on
 * the first call, from the given OkHttpClient and a Moshi converter, with its host chosen from the
 * environment.
 */
package com.seldedex.ma2.coupon.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.util.network.NetworkUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit implementation of [CouponApiClient]. An HTTP error status becomes
 * MaBaasApiInvalidStatusCodeException carrying a [CouponApiCommonErrorResponse] when readable.
 */
internal class CouponApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) : CouponApiClient {

    /**
     * Each override has this shape; the second type argument names the error body callApi reads,
     * which is the type CouponApiError.parse later looks for.
     */
    override suspend fun getCommonCouponList(request: CommonCouponListRequest): CommonCouponListResponse =
        NetworkUtil.callApi<CommonCouponListResponse, CouponApiCommonErrorResponse> {
            // All four leading arguments are Strings, so the compiler would not catch a swap; keep
            // them in CouponApi's order: stage, version, User-Agent, key.
            api.getCommonCouponList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getPrivateCouponList(request: PrivateCouponListRequest): PrivateCouponListResponse =
        NetworkUtil.callApi<PrivateCouponListResponse, CouponApiCommonErrorResponse> {
            api.getPrivateCouponList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getFavoriteShopCouponList(request: FavoriteShopCouponListRequest): FavoriteShopCouponListResponse =
        NetworkUtil.callApi<FavoriteShopCouponListResponse, CouponApiCommonErrorResponse> {
            api.getFavoriteShopCouponList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getPrizeCouponList(request: PrizeCouponListRequest): PrizeCouponListResponse =
        NetworkUtil.callApi<PrizeCouponListResponse, CouponApiCommonErrorResponse> {
            api.getPrizeCouponList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getFavoriteCouponList(request: FavoriteCouponListRequest): FavoriteCouponListResponse =
        NetworkUtil.callApi<FavoriteCouponListResponse, CouponApiCommonErrorResponse> {
            api.getFavoriteCouponList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun useCoupon(request: UseCouponRequest): UseCouponResponse =
        NetworkUtil.callApi<UseCouponResponse, CouponApiCommonErrorResponse> {
            api.useCoupon(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun useCouponMulti(request: UseCouponMultiRequest): UseCouponResponse =
        NetworkUtil.callApi<UseCouponResponse, CouponApiCommonErrorResponse> {
            api.useCouponMulti(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun setCouponViewLog(request: SetCouponViewLogRequest): SetCouponViewLogResponse =
        NetworkUtil.callApi<SetCouponViewLogResponse, CouponApiCommonErrorResponse> {
            api.setCouponViewLog(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun setFavoriteCoupon(request: SetFavoriteCouponRequest): SetFavoriteCouponResponse =
        NetworkUtil.callApi<SetFavoriteCouponResponse, CouponApiCommonErrorResponse> {
            api.setFavoriteCoupon(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun sendCouponLog(request: SendCouponLogRequest): SendCouponLogResponse =
        NetworkUtil.callApi<SendCouponLogResponse, CouponApiCommonErrorResponse> {
            api.sendCouponLog(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getCommonCouponCount(request: CouponCountRequest): CouponCountResponse =
        NetworkUtil.callApi<CouponCountResponse, CouponApiCommonErrorResponse> {
            api.getCommonCouponCount(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getPrivateCouponCount(request: CouponCountRequest): CouponCountResponse =
        NetworkUtil.callApi<CouponCountResponse, CouponApiCommonErrorResponse> {
            api.getPrivateCouponCount(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun getCouponCategoryList(request: CouponCategoryListRequest): CouponCategoryListResponse =
        NetworkUtil.callApi<CouponCategoryListResponse, CouponApiCommonErrorResponse> {
            api.getCouponCategoryList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    override suspend fun publishPrizeCoupon(request: PublishPrizeCouponRequest): PublishPrizeCouponResponse =
        NetworkUtil.callApi<PublishPrizeCouponResponse, CouponApiCommonErrorResponse> {
            api.publishPrizeCoupon(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    /**
     * Built on first access under lazy's default synchronized mode, so concurrent first calls
     * share one Retrofit instance; baseUrl is read only then, which holds because
     * developmentEnvironment is a val.
     */
    private val api: CouponApi by lazy {
        // KotlinJsonAdapterFactory lets Moshi honour Kotlin defaults and nullability: a missing
        // response field with a default, e.g. items in CommonCouponListResponse, takes that
        // default, while a missing non-null field without one fails the read. Moshi also leaves
        // null request fields out of the body by default.
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(CouponApi::class.java)
    }

    /**
     * A getter, recomputed on each access; in this class it is read once, inside the lazy block.
     */
    private val baseUrl: String
        get() = when (developmentEnvironment) {
            // The when is an expression over the enum, so a new DevelopmentEnvironment value stops
            // this compiling until it is mapped here.
            DevelopmentEnvironment.SANDBOX_STAGING,
            DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            // Both public environments share one host, as the two sandbox ones do; the stage
            // segment of the path is what differs per environment in each call.
            DevelopmentEnvironment.PUBLIC_STAGING,
            DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }

    companion object {
        /**
         * Both base URLs end in a slash, which Retrofit's Builder requires of a base URL.
         */
        private const val API_BASE_URL_PRODUCTION = "https://production-api.example/"
        private const val API_BASE_URL_IM5 = "https://sandbox-api.example/"
        /**
         * Fills the {apiVersion} path segment of every call, so all fourteen endpoints change
         * version together.
         */
        private const val API_VERSION = "1"
    }
}
