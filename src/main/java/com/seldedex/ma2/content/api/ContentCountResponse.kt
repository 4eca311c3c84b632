package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * Response of the content count APIs.
 */
data class ContentCountResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null,
    @Json(name = "count")
    val count: Int? = null
)
