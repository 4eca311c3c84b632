package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Response of send_coupon_log.
 */
data class SendCouponLogResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null
)
