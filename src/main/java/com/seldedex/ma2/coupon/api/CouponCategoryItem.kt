package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * One coupon category. A root category is its own parent and has hierarchy 1.
 */
data class CouponCategoryItem(
    @Json(name = "category_id")
    val categoryId: Int,
    @Json(name = "parent_category_id")
    val parentCategoryId: Int?,
    @Json(name = "hierarchy")
    val hierarchy: Int?,
    @Json(name = "category_name")
    val categoryName: String,
    @Json(name = "category_image_path")
    val categoryImagePath: String? = null,
    @Json(name = "alias")
    val alias: String? = null,
    @Json(name = "sort_no")
    val sortNo: Int? = null
)
