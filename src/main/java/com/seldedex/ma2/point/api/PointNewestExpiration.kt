package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

/**
 * Points that expire first and when ("uuuu-MM-dd'T'HH:mm:ssXXX").
 */
data class PointNewestExpiration(
    @Json(name = "point_count") val pointCount: Int?,
    @Json(name = "point_expiration_date") val pointExpirationDate: String?,
)
