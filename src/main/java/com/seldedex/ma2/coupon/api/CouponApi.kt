/*
 * Declares the fourteen coupon endpoints for Retrofit. Each is a suspending POST whose path takes
 * the stage and API version and whose headers carry the User-Agent and the API key. Each body is a
 * request object that the client's converter turns into JSON. A non-2xx status makes a suspend
 * Retrofit method throw instead of returning the body, so each method either returns a parsed
 * response or throws.
 */
package com.seldedex.ma2.coupon.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit interface of the coupon APIs. The stage and API version go in the path.
 */
internal interface CouponApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path part of
     * the base URL is dropped; e.g. stage "s" and version "1" give /api/s/1/get_common_coupon_list
     * on the base URL's host.
     */
    @POST("/api/{stage}/{apiVersion}/get_common_coupon_list")
    suspend fun getCommonCouponList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: CommonCouponListRequest
    ): CommonCouponListResponse

    /**
     * Same path, header and body layout as the common list; only the request and response types
     * differ, so a change to the shared parameters must be made in every method here.
     */
    @POST("/api/{stage}/{apiVersion}/get_private_coupon_list")
    suspend fun getPrivateCouponList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: PrivateCouponListRequest
    ): PrivateCouponListResponse

    /**
     * Favourite-shop coupons; its items, like those of the common and private lists, are converted
     * through CouponApiCommonCouponNormalResponse.
     */
    @POST("/api/{stage}/{apiVersion}/get_favorite_shop_coupon_list")
    suspend fun getFavoriteShopCouponList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: FavoriteShopCouponListRequest
    ): FavoriteShopCouponListResponse

    /**
     * Prize list; per CouponApiCommonCouponNormalResponse, its items may carry an exchange id
     * naming one prize coupon instance.
     */
    @POST("/api/{stage}/{apiVersion}/get_prize_coupon_list")
    suspend fun getPrizeCouponList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: PrizeCouponListRequest
    ): PrizeCouponListResponse

    /**
     * Favourite list; exchangeId on its items is one of the two cases where that field is set.
     */
    @POST("/api/{stage}/{apiVersion}/get_favorite_coupon_list")
    suspend fun getFavoriteCouponList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: FavoriteCouponListRequest
    ): FavoriteCouponListResponse

    /**
     * Uses one coupon; the multi variant below answers with the same UseCouponResponse type, so
     * both results can be read alike.
     */
    @POST("/api/{stage}/{apiVersion}/use_coupon")
    suspend fun useCoupon(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: UseCouponRequest
    ): UseCouponResponse

    /**
     * Takes several coupons in one request body and returns the single-use response type.
     */
    @POST("/api/{stage}/{apiVersion}/use_coupon_multi")
    suspend fun useCouponMulti(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: UseCouponMultiRequest
    ): UseCouponResponse

    /**
     * Records a coupon view; send_coupon_log below is a separate endpoint with its own request and
     * response types.
     */
    @POST("/api/{stage}/{apiVersion}/set_coupon_view_log")
    suspend fun setCouponViewLog(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: SetCouponViewLogRequest
    ): SetCouponViewLogResponse

    /**
     * Sets a coupon's favourite state through its own request type.
     */
    @POST("/api/{stage}/{apiVersion}/set_favorite_coupon")
    suspend fun setFavoriteCoupon(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: SetFavoriteCouponRequest
    ): SetFavoriteCouponResponse

    /**
     * Sends a coupon log entry, distinct from the view log endpoint above.
     */
    @POST("/api/{stage}/{apiVersion}/send_coupon_log")
    suspend fun sendCouponLog(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: SendCouponLogRequest
    ): SendCouponLogResponse

    /**
     * The common and private counts share CouponCountRequest and CouponCountResponse, so one
     * request object can be sent to either endpoint.
     */
    @POST("/api/{stage}/{apiVersion}/get_common_coupon_count")
    suspend fun getCommonCouponCount(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: CouponCountRequest
    ): CouponCountResponse

    /**
     * Same request and response types as the common count; only the endpoint differs.
     */
    @POST("/api/{stage}/{apiVersion}/get_private_coupon_count")
    suspend fun getPrivateCouponCount(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: CouponCountRequest
    ): CouponCountResponse

    /**
     * Fetches coupon categories; its items become CouponCategory through CouponCategory.parse.
     */
    @POST("/api/{stage}/{apiVersion}/get_coupon_category_list")
    suspend fun getCouponCategoryList(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: CouponCategoryListRequest
    ): CouponCategoryListResponse

    /**
     * Issues a prize coupon; the request type carries what the coupon is issued for.
     */
    @POST("/api/{stage}/{apiVersion}/publish_prize_coupon")
    suspend fun publishPrizeCoupon(
        @Path("stage") stage: String,
        @Path("apiVersion") apiVersion: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-NorsaVex-Secret") apiKey: String,
        @Body request: PublishPrizeCouponRequest
    ): PublishPrizeCouponResponse
}
