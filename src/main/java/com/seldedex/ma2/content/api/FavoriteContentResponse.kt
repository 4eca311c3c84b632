package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * Response of add/delete favourite content.
 */
data class FavoriteContentResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null
)
