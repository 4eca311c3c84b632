package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * Response of set_content_log.
 */
data class ContentLogResponse(
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "pid")
    val pId: String? = null
)
