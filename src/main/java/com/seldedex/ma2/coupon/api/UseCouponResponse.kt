package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Response of use_coupon and use_coupon_multi.
 */
data class UseCouponResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null
)
