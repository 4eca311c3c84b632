package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * One free key/value pair sent with a coupon use.
 */
data class CouponOptionParam(
    @Json(name = "key")
    val key: String,
    @Json(name = "value")
    val value: String
)
