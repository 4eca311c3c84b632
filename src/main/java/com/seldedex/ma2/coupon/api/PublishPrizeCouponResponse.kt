package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Response of publish_prize_coupon: the prize coupons issued.
 */
data class PublishPrizeCouponResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null,
    @Json(name = "items")
    val items: List<PrizeCouponListItem>? = null
)
