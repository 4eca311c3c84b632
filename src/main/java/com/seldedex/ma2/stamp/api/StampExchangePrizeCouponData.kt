/*
 * Moshi maps the JSON key exchange_id into this holder; a null value stays null.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

data class StampExchangePrizeCouponData(
    @Json(name = "exchange_id") val exchangeId: Int?
)
