/*
 * Implements ShopApiClient by forwarding each request to a Retrofit-built ShopApi over the
 * injected OkHttpClient. Each call fills in the environment's baasStage, the fixed API_VERSION,
 * the app's user agent and the API key. Every call runs through callApi, which turns HTTP error
 * statuses into MaBaasApiInvalidStatusCodeException and lets any other failure pass. The base URL
 * follows the development environment: both sandbox environments share one host and both public
 * environments share another.
 */
package com.seldedex.ma2.shop.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class ShopApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) : ShopApiClient {

    /**
     * Like the three wrappers below, this only adds the path and header values, so the request URL
     * is api/<baasStage>/1/find_shop relative to baseUrl.
     */
    override suspend fun findShop(request: FindShopRequest) = callApi {
        it.findShop(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    override suspend fun getShopSearchTagList(request: ShopSearchTagListRequest) = callApi {
        it.getShopSearchTagList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    override suspend fun getFavoriteShopList(request: FavoriteShopListRequest) = callApi {
        it.getFavoriteShopList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    override suspend fun updateFavoriteShop(request: UpdateFavoriteShopRequest) = callApi {
        it.updateFavoriteShop(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    /**
     * Runs [block] on a fresh ShopApi. An HTTP error status becomes
     * MaBaasApiInvalidStatusCodeException (with the parsed error body when readable); any other
     * failure is rethrown unchanged.
     */
    private suspend fun <T> callApi(block: suspend (ShopApi) -> T): T {
        return try {
            block(getShopApi())
        } catch (t: Throwable) {
            Plank.dd("callApi failed")
            // Only HTTP status failures are translated; anything else, such as an IOException from
            // the network, reaches the caller unchanged.
            if (t !is HttpException) throw t
            // The throw t statements inside runCatching never escape it. A missing error body, a
            // body Moshi reads as null or one it cannot parse all leave errorResponse null.
            val errorResponse: MaBaasApiErrorResponse? = runCatching {
                val reader = t.response()?.errorBody()?.source() ?: throw t
                moshi.adapter(ShopApiCommonErrorResponse::class.java).fromJson(reader) ?: throw t
            }.getOrNull()
            // With a parsed body, the exception carries the server's error code and message.
            // Otherwise it wraps the original HttpException.
            throw if (errorResponse != null) MaBaasApiInvalidStatusCodeException(errorResponse) else MaBaasApiInvalidStatusCodeException(t)
        }
    }

    /**
     * A new Retrofit instance and ShopApi are built on every call, reading baseUrl at that moment.
     * All of them share the injected client and the single moshi instance.
     */
    private fun getShopApi(): ShopApi = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(ShopApi::class.java)

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Evaluated on each read. The when has no else branch, so it must cover every environment, and
     * adding a DevelopmentEnvironment value will not compile until it gets a branch here.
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
        private const val API_VERSION = "1"
    }
}
