package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Response of a coupon list API; items is null when the server sends none.
 */
data class PrizeCouponListResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null,
    @Json(name = "items")
    val items: List<PrizeCouponListItem>? = null
)
