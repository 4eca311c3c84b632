/*
 * Fetches a municipality list from the geo utility service and turns HTTP error responses into
 * MaBaasApiInvalidStatusCodeException. getMunicipalityList builds a Retrofit service through
 * getGeoUtilApi, whose base URL comes from baseUrl according to developmentEnvironment. It then
 * sends the stage, API version, user agent and key alongside the request body. When the call fails
 * with an HttpException, the error body is decoded with Moshi into GeoUtilApiCommonErrorResponse.
 * Any other throwable is rethrown unchanged.
 */
package com.seldedex.ma2.util.geo.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class GeoUtilApiClientImpl(override val apiKey: String,
                                    override val developmentEnvironment: DevelopmentEnvironment,
                                    override val appInfo: NautilusAppInfo,
                                    private val okHttpClient: OkHttpClient
) : GeoUtilApiClient {
    override suspend fun getMunicipalityList(request: MunicipalityListRequest): MunicipalityListResponse {
        return try {
            // getGeoUtilApi creates a new Retrofit instance and service on every call, so nothing
            // is cached between requests.
            getGeoUtilApi().getMunicipalityList(
                stage = developmentEnvironment.baasStage,
                apiVersion = API_VERSION,
                userAgent = appInfo.userAgent,
                apiKey = apiKey,
                requestBody = request
            )
        } catch (t: Throwable) {
            Plank.dd("callApi failed")
            // Only HTTP status failures are wrapped; network and parsing errors of the successful
            // path reach the caller as they were thrown.
            if (t is HttpException) {
                // Parse the error body; any failure along the way leaves it null
                val errorResponse: MaBaasApiErrorResponse? = runCatching {
                    // Throwing t here does not escape, because runCatching captures it and
                    // getOrNull turns it into null, which sends control to the fallback on the
                    // wrapping line.
                    val reader = t.response()?.errorBody()?.source() ?: throw t
                    val adapter: JsonAdapter<GeoUtilApiCommonErrorResponse> =
                        Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                            .adapter(GeoUtilApiCommonErrorResponse::class.java)
                    // A body that parses to JSON null also lands in the fallback rather than
                    // producing an empty error response.
                    val response = adapter.fromJson(reader) ?: throw t
                    return@runCatching response
                }.getOrNull()
                // For example, a 400 whose body decodes produces an exception carrying the parsed
                // response, while an empty body produces one carrying the original HttpException.
                throw if (errorResponse != null) MaBaasApiInvalidStatusCodeException(errorResponse) else MaBaasApiInvalidStatusCodeException(t)
            } else {
                throw t
            }
        }
    }

    private fun getGeoUtilApi(): GeoUtilApi {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(GeoUtilApi::class.java)
    }

    private val baseUrl: String
        get() {
            // Staging and production of the same family share one host; they are told apart only
            // by the stage value sent with each request.
            return when (developmentEnvironment) {
                DevelopmentEnvironment.SANDBOX_STAGING,
                DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
                DevelopmentEnvironment.PUBLIC_STAGING,
                DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
            }
        }

    companion object {
        private const val API_BASE_URL_PRODUCTION = "https://production-api.example/"
        private const val API_BASE_URL_IM5 = "https://sandbox-api.example/"
        private const val API_VERSION = "1"
    }
}
