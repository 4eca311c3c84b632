package com.seldedex.ma2.coupon

/**
 * Identifies one coupon. exchangeId names one prize coupon instance and is null for other types.
 */
data class NautilusCouponIdInfo(
    val couponId: Int,
    val exchangeId: Int?
)
