package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * Response of get_content_category_list.
 */
data class ContentCategoryListResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null,
    @Json(name = "items")
    val items: List<ContentCategoryItem>? = null
)
