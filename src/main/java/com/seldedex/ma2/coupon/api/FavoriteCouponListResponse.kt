package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Response of get_favorite_coupon_list: the favourite coupons in favourite order.
 */
data class FavoriteCouponListResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null,
    @Json(name = "coupon_id_list")
    val couponIdList: List<CouponIdPair>? = null
)
