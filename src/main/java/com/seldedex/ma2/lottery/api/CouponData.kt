package com.seldedex.ma2.lottery.api

import com.squareup.moshi.Json

/**
 * 
 * @property exchangeId 交換ID
 */
data class CouponData(
    @Json(name = "exchange_id")
    val exchangeId: Int?
)
