/*
 * Retrofit declaration of the four stamp endpoints. Every call is a suspend POST whose path
 * carries the stage and API version, whose headers carry the user agent and the API key, and whose
 * body is JSON. The caller supplies all five values on each call, and the configured converter
 * decodes the reply into the matching response type.
 */
package com.seldedex.ma2.stamp.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * スタンプAPIのRetrofitアクセス向けインターフェース
 */
internal interface StampApi {
    /**
     * get_stamp_card_list and get_stamp_rally_list share StampListRequest but decode into
     * different response types.
     */
    @POST("api/{stage}/{apiVersion}/get_stamp_card_list")
    suspend fun getStampCardList(
        @Path("stage") stage: String, @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String, @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: StampListRequest
    ): StampCardListResponse

    @POST("api/{stage}/{apiVersion}/get_stamp_rally_list")
    suspend fun getStampRallyList(
        @Path("stage") stage: String, @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String, @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: StampListRequest
    ): StampRallyListResponse

    @POST("api/{stage}/{apiVersion}/check_in")
    suspend fun checkIn(
        @Path("stage") stage: String, @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String, @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: CheckInRequest
    ): CheckInResponse

    /**
     * exchange_prize answers with the exchanged prizes themselves, not wrapped in a result list as
     * check_in does.
     */
    @POST("api/{stage}/{apiVersion}/exchange_prize")
    suspend fun exchangePrize(
        @Path("stage") stage: String, @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String, @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: ExchangePrizeRequest
    ): ExchangePrizeResponse
}
