package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Response of set_favorite_coupon.
 */
data class SetFavoriteCouponResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null
)
