package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * クーポンログ: what the user did with a coupon, and when.
 */
data class CouponLog(
    val coupon: Coupon,
    val logDatetime: NautilusZonedDateTime,
    val logType: CouponLogType
)
