package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * One coupon of a use_coupon_multi request.
 */
data class UseCouponTargetId(
    @Json(name = "n_coupon_id")
    val couponId: Int,
    @Json(name = "n_exchange_id")
    val exchangeId: Int? = null,
    @Json(name = "n_coupon_type")
    val couponType: Int
)
