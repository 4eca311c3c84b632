package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * Response of get_favorite_content_list: favourite contents in favourite order.
 */
data class FavoriteContentListResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null,
    @Json(name = "items")
    val items: List<ContentApiCommonContentNormalResponse>? = null
)
