/*
 * Wraps UserInfoApi so that callers pass only the request body. Each call adds the environment's
 * BaaS stage, API_VERSION, the app's user agent and the API key. NetworkUtil.callApi runs the call
 * and is told to read error bodies as UserInfoApiCommonErrorResponse.
 */
package com.seldedex.ma2.userinfo.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.util.network.NetworkUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Calls the member-attribute APIs; HTTP errors become
 * [com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException].
 */
internal class UserInfoApiClient(
    private val apiKey: String,
    private val developmentEnvironment: DevelopmentEnvironment,
    private val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) {
    suspend fun getMemberAttribute(request: GetMemberAttributeRequest): GetMemberAttributeResponse =
        NetworkUtil.callApi<GetMemberAttributeResponse, UserInfoApiCommonErrorResponse> {
            api.getMemberAttribute(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    suspend fun setMemberAttribute(request: SetMemberAttributeRequest): SetMemberAttributeResponse =
        NetworkUtil.callApi<SetMemberAttributeResponse, UserInfoApiCommonErrorResponse> {
            api.setMemberAttribute(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        }

    private val api: UserInfoApi by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(
                if (developmentEnvironment.isSandbox) API_BASE_URL_SANDBOX else API_BASE_URL_PRODUCTION
            )
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(UserInfoApi::class.java)
    }

    /**
     * API_VERSION fills {apiVersion} in every path, and both base URLs end in a slash, as Retrofit
     * requires for relative endpoint paths.
     */
    private companion object {
        const val API_BASE_URL_PRODUCTION = "https://production-api.example/"
        const val API_BASE_URL_SANDBOX = "https://sandbox-api.example/"
        const val API_VERSION = "1"
    }
}
