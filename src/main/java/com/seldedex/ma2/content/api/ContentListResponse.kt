package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * Response of a content list API.
 */
data class ContentListResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null,
    @Json(name = "items")
    val items: List<ContentApiCommonContentNormalResponse>? = null
)
