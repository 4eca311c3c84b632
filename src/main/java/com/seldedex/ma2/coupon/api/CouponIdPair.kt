package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * A coupon picked by id; exchangeId names one prize coupon instance and is null for the others.
 */
data class CouponIdPair(
    @Json(name = "coupon_id")
    val couponId: Int,
    @Json(name = "exchange_id")
    val exchangeId: Int? = null
)
