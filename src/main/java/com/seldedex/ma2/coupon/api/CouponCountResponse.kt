package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Response of the coupon count APIs: coupons published since the given date.
 */
data class CouponCountResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null,
    @Json(name = "count")
    val count: Int? = null
)
