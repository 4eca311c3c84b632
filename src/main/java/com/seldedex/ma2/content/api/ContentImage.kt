package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * One element of content_image_list. Entries missing any field are dropped on conversion.
 */
data class ContentImage(
    @Json(name = "image_path")
    val imagePath: String?,
    @Json(name = "aspect_ratio")
    val aspectRatio: Double?,
    @Json(name = "sort_no")
    val sortNo: Int?
)
