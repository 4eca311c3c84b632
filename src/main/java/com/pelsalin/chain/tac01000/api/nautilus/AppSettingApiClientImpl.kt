/*
 * Calls the device-check endpoint. The environment picks a base URL, and each call builds a
 * Moshi-backed Retrofit on the injected OkHttp client and sends the User-Agent and key. An HTTP
 * status failure becomes MaBaasApiInvalidStatusCodeException, carrying the parsed error body when
 * it can be read and otherwise the HttpException; other errors pass through unchanged.
 */
package com.pelsalin.chain.tac01000.api.nautilus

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

/**
 * アプリ固有の設定情報APIの実装向けクラス
 *
 * @param apiKey メインとなるAPIキー
 * @param developmentEnvironment APIの接続先を決定する開発環境種別
 * @param appInfo アプリ情報
 * @param okHttpClient [AppSettingApi]を生成する際に基礎となるokhttpのクライアントオブジェクト
 */
internal class AppSettingApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) : AppSettingApiClient {

    /**
     * Both sandbox environments map to the staging constant and both public ones to the production
     * constant; as a when expression without else, every environment value must be listed.
     */
    private val baseUrl: String
        get() =
            when (developmentEnvironment) {
                DevelopmentEnvironment.SANDBOX_STAGING, DevelopmentEnvironment.SANDBOX_PRODUCTION ->
                    API_BASE_URL_IM5
                DevelopmentEnvironment.PUBLIC_STAGING, DevelopmentEnvironment.PUBLIC_PRODUCTION ->
                    API_BASE_URL_PRODUCTION
            }

    /**
     * This is built on each access, reusing the injected client, so that client's interceptors and
     * timeouts apply here too.
     */
    private val appSettingApi: AppSettingApi
        get() = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                )
            )
            .build()
            .create(AppSettingApi::class.java)

    override suspend fun checkDevice(request: CreateSdCheckDeviceRequest): CreateSdCheckDeviceResponse =
        try {
            // The same apiKey fills both the X-NorsaVex-Secret and a_api_key headers.
            appSettingApi.checkDevice(appInfo.userAgent, apiKey, apiKey, request)
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            // For example, a 400 whose body parses yields an exception holding its error code,
            // while an HTML error page falls back to wrapping the HttpException.
            if (e is HttpException) {
                // エラーボディを解析できた場合はその内容を例外に含める
                val errorResponse: MaBaasApiErrorResponse? = try {
                    // Reading consumes the error body; a missing response or body gives null.
                    e.response()?.errorBody()?.source()?.let { source ->
                        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                            .adapter(AppSettingApiCommonErrorResponse::class.java)
                            .fromJson(source)
                    }
                } catch (ignored: Throwable) {
                    // A malformed or incomplete body, such as one lacking error_code, lands here
                    // and selects the fallback.
                    null
                }
                throw if (errorResponse != null) {
                    MaBaasApiInvalidStatusCodeException(errorResponse)
                } else {
                    MaBaasApiInvalidStatusCodeException(e)
                }
            }
            // This is reached only for non-HTTP failures, including coroutine cancellation, which
            // are rethrown as they are.
            throw e
        }

    companion object {
        private const val API_BASE_URL_IM5 = "https://staging-api.example/"
        private const val API_BASE_URL_PRODUCTION = "https://api.example/"
    }
}
