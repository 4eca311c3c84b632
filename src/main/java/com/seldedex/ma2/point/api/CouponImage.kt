package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

/**
 * One element of coupon_image_list of an exchanged point prize coupon.
 */
data class CouponImage(
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "aspect_ratio") val aspectRatio: Double?,
    @Json(name = "sort_no") val sortNo: Int?,
)
