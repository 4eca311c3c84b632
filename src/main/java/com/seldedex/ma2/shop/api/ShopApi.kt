/*
 * Declares the store-search HTTP API as four suspend POST endpoints under
 * api/{stage}/{apiVersion}/, which Retrofit turns into an implementation through create, as
 * ShopApiClientImpl does. Each method takes the stage and version path segments, a User-Agent and
 * an API key header, and a request data class sent as the JSON body. The JSON response is parsed
 * into the matching response class. An error status surfaces as Retrofit's HttpException, which
 * the client translates.
 */
package com.seldedex.ma2.shop.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * ショップAPIのRetrofitアクセス向けインターフェース
 */
internal interface ShopApi {
    @POST("api/{stage}/{apiVersion}/find_shop")
    suspend fun findShop(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: FindShopRequest
    ): FindShopResponse

    @POST("api/{stage}/{apiVersion}/get_shop_search_tag_list")
    suspend fun getShopSearchTagList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: ShopSearchTagListRequest
    ): ShopSearchTagListResponse

    @POST("api/{stage}/{apiVersion}/get_favorite_shop_list")
    suspend fun getFavoriteShopList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: FavoriteShopListRequest
    ): FavoriteShopListResponse

    @POST("api/{stage}/{apiVersion}/update_favorite_shop")
    suspend fun updateFavoriteShop(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body requestBody: UpdateFavoriteShopRequest
    ): UpdateFavoriteShopResponse
}
