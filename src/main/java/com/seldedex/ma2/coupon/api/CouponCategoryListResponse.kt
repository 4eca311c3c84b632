package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Response of get_coupon_category_list.
 */
data class CouponCategoryListResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null,
    @Json(name = "items")
    val items: List<CouponCategoryItem>? = null
)
