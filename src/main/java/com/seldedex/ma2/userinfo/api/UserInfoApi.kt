/*
 * Declares the two member-attribute endpoints for Retrofit: suspending POSTs with the request as
 * the JSON body, the user agent and API key as headers, and the stage and API version filling the
 * path.
 */
package com.seldedex.ma2.userinfo.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * ユーザー情報APIのRetrofitアクセス向けインターフェース
 */
internal interface UserInfoApi {
    /**
     * With stage s and version 1 the path becomes api/s/1/get_member_attribute under the base URL.
     */
    @POST("api/{stage}/{apiVersion}/get_member_attribute")
    suspend fun getMemberAttribute(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: GetMemberAttributeRequest
    ): GetMemberAttributeResponse

    @POST("api/{stage}/{apiVersion}/set_member_attribute")
    suspend fun setMemberAttribute(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: SetMemberAttributeRequest
    ): SetMemberAttributeResponse
}
