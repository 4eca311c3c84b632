package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Response of set_coupon_view_log.
 */
data class SetCouponViewLogResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null
)
