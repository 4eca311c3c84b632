package com.seldedex.ma2.coupon

/**
 * クーポンログ種別
 */
enum class CouponLogType(val typeValue: Int) {
    /** クーポン閲覧 */
    VIEW_COUPON(1),

    /** クーポン内URLタップ */
    TAP_COUPON_URL(2)
}
