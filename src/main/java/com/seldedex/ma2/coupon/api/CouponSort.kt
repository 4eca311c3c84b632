package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * One sort key of a coupon list request: key is a CouponSortKey.KeyName config value, order
 * "ascending" or "descending".
 */
data class CouponSort(
    @Json(name = "key")
    val key: String,
    @Json(name = "order")
    val order: String
)
