/*
 * Moshi maps the JSON key add_point into this holder; a null value stays null.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

data class StampExchangePrizePointData(
    @Json(name = "add_point") val addPoint: Int?
)
