package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * One coupon view record: the coupon shown, its list position and when the list was opened.
 */
data class CouponViewLog(
    @Json(name = "n_coupon_id")
    val couponId: Int,
    @Json(name = "n_position")
    val position: Int? = null,
    @Json(name = "a_view_datetime")
    val viewDatetime: String
)
