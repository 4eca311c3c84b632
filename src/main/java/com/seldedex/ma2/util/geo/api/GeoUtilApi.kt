/*
 * Declares the municipality list endpoint for Retrofit as a suspending POST: the stage and API
 * version fill the path, the user agent and API key go as headers, and a MunicipalityListRequest
 * is the body.
 */
package com.seldedex.ma2.util.geo.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 地理情報APIのRetrofitアクセス向けインターフェース
 */
internal interface GeoUtilApi {
    @POST("api/{stage}/{apiVersion}/get_municipality_list")
    suspend fun getMunicipalityList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: MunicipalityListRequest
    ): MunicipalityListResponse
}
