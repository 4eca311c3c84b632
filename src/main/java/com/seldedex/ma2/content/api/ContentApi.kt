/*
 * Declares the content service endpoints as suspend Retrofit methods. Each is a POST whose stage
 * and API version fill the path and whose User-Agent and key headers are given per call.
 * ContentApiClientImpl creates the implementation and fills these four values from its own fields,
 * so its callers pass only the request body. Every path begins with a slash, so Retrofit resolves
 * it against the host of the base URL and ignores any path the base URL has.
 */
package com.seldedex.ma2.content.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit interface of the content APIs. The stage and API version go in the path.
 */
internal interface ContentApi {

    /**
     * List of common contents; filters, search word, limit, offset and sort keys all go in the
     * JSON body, not in the query string.
     */
    @POST("/api/{stage}/{apiVersion}/get_common_content_list")
    suspend fun getCommonContentList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: ContentListRequest
    ): ContentListResponse

    /**
     * Same body and response types as the common list; only the path differs.
     */
    @POST("/api/{stage}/{apiVersion}/get_private_content_list")
    suspend fun getPrivateContentList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: ContentListRequest
    ): ContentListResponse

    /**
     * Also shares ContentListRequest and ContentListResponse with the other two list calls.
     */
    @POST("/api/{stage}/{apiVersion}/get_favorite_shop_content_list")
    suspend fun getFavoriteShopContentList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: ContentListRequest
    ): ContentListResponse

    /**
     * The count body has no paging, filter or sort fields, only the shared app fields and an
     * optional check time.
     */
    @POST("/api/{stage}/{apiVersion}/get_common_content_count")
    suspend fun getCommonContentCount(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: ContentCountRequest
    ): ContentCountResponse

    /**
     * Same request and response types as the common count; only the path differs.
     */
    @POST("/api/{stage}/{apiVersion}/get_private_content_count")
    suspend fun getPrivateContentCount(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: ContentCountRequest
    ): ContentCountResponse

    @POST("/api/{stage}/{apiVersion}/get_favorite_shop_content_count")
    suspend fun getFavoriteShopContentCount(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: ContentCountRequest
    ): ContentCountResponse

    /**
     * Category list; the body holds only the shared app fields, with no paging.
     */
    @POST("/api/{stage}/{apiVersion}/get_content_category_list")
    suspend fun getContentCategoryList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: ContentCategoryListRequest
    ): ContentCategoryListResponse

    /**
     * Add and delete share FavoriteContentRequest and FavoriteContentResponse, so one request
     * object can be sent to either path.
     */
    @POST("/api/{stage}/{apiVersion}/add_favorite_content")
    suspend fun addFavoriteContent(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: FavoriteContentRequest
    ): FavoriteContentResponse

    @POST("/api/{stage}/{apiVersion}/delete_favorite_content")
    suspend fun deleteFavoriteContent(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: FavoriteContentRequest
    ): FavoriteContentResponse

    /**
     * The favourite list is paged by limit and offset only, without filters or sort keys.
     */
    @POST("/api/{stage}/{apiVersion}/get_favorite_content_list")
    suspend fun getFavoriteContentList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: FavoriteContentListRequest
    ): FavoriteContentListResponse

    /**
     * The log body needs contentId, logType and logDatetime; contentType may be null.
     */
    @POST("/api/{stage}/{apiVersion}/set_content_log")
    suspend fun setContentLog(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: ContentLogRequest
    ): ContentLogResponse
}
