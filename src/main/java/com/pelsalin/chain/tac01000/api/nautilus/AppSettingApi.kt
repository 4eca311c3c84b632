/*
 * Declares one suspending POST for the device check, with the User-Agent and both key headers
 * supplied per call.
 */
package com.pelsalin.chain.tac01000.api.nautilus

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * アプリ固有の設定情報APIのRetrofitアクセス向けインターフェース
 */
internal interface AppSettingApi {
    /**
     * The leading slash resolves this path from the host root of the base URL.
     */
    @POST("/api/prd/1/create_check_device")
    suspend fun checkDevice(
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Header("a_api_key") apiKeyTemp: String,
        @Body request: CreateSdCheckDeviceRequest
    ): CreateSdCheckDeviceResponse
}
