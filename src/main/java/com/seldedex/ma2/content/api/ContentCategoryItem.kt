package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * One content category. A root category is its own parent and has hierarchy 1.
 */
data class ContentCategoryItem(
    @Json(name = "category_id")
    val categoryId: Int,
    @Json(name = "parent_category_id")
    val parentCategoryId: Int?,
    @Json(name = "hierarchy")
    val hierarchy: Int? = null,
    @Json(name = "category_name")
    val categoryName: String,
    @Json(name = "alias")
    val alias: String? = null
)
