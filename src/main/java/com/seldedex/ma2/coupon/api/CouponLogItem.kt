package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * One coupon log record of send_coupon_log.
 */
data class CouponLogItem(
    @Json(name = "n_coupon_id")
    val couponId: Int,
    @Json(name = "n_coupon_type")
    val couponType: Int?,
    @Json(name = "n_exchange_id")
    val exchangeId: Int? = null,
    @Json(name = "a_log_datetime")
    val logDatetime: String,
    @Json(name = "n_log_type")
    val logType: Int
)
