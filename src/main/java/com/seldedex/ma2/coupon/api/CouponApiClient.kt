package com.seldedex.ma2.coupon.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

/**
 * Client of the coupon APIs.
 */
interface CouponApiClient {
    /** API key sent in the X-NorsaVex-Secret header */
    val apiKey: String

    /** Environment that decides the host and the stage */
    val developmentEnvironment: DevelopmentEnvironment

    /** App information; gives the User-Agent header */
    val appInfo: NautilusAppInfo

    /** Calls get_common_coupon_list */
    suspend fun getCommonCouponList(request: CommonCouponListRequest): CommonCouponListResponse

    /** Calls get_private_coupon_list */
    suspend fun getPrivateCouponList(request: PrivateCouponListRequest): PrivateCouponListResponse

    /** Calls get_favorite_shop_coupon_list */
    suspend fun getFavoriteShopCouponList(request: FavoriteShopCouponListRequest): FavoriteShopCouponListResponse

    /** Calls get_prize_coupon_list */
    suspend fun getPrizeCouponList(request: PrizeCouponListRequest): PrizeCouponListResponse

    /** Calls get_favorite_coupon_list */
    suspend fun getFavoriteCouponList(request: FavoriteCouponListRequest): FavoriteCouponListResponse

    /** Calls use_coupon */
    suspend fun useCoupon(request: UseCouponRequest): UseCouponResponse

    /** Calls use_coupon_multi */
    suspend fun useCouponMulti(request: UseCouponMultiRequest): UseCouponResponse

    /** Calls set_coupon_view_log */
    suspend fun setCouponViewLog(request: SetCouponViewLogRequest): SetCouponViewLogResponse

    /** Calls set_favorite_coupon */
    suspend fun setFavoriteCoupon(request: SetFavoriteCouponRequest): SetFavoriteCouponResponse

    /** Calls send_coupon_log */
    suspend fun sendCouponLog(request: SendCouponLogRequest): SendCouponLogResponse

    /** Calls get_common_coupon_count */
    suspend fun getCommonCouponCount(request: CouponCountRequest): CouponCountResponse

    /** Calls get_private_coupon_count */
    suspend fun getPrivateCouponCount(request: CouponCountRequest): CouponCountResponse

    /** Calls get_coupon_category_list */
    suspend fun getCouponCategoryList(request: CouponCategoryListRequest): CouponCategoryListResponse

    /** Calls publish_prize_coupon */
    suspend fun publishPrizeCoupon(request: PublishPrizeCouponRequest): PublishPrizeCouponResponse
}
