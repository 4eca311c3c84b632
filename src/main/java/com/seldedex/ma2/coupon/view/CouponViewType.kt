package com.seldedex.ma2.coupon.view

/**
 * What a coupon shows as, from its publish and use periods and its use state.
 */
enum class CouponViewType {
    /** 利用可能 */
    AVAILABLE,

    /** 利用開始前 */
    BEFORE_USE_START,

    /** 利用済み (still inside the valid time after use) */
    USED,

    /** 利用回数の上限に達した */
    USE_LIMIT_REACHED,

    /** 利用期限切れ */
    EXPIRED,

    /** 掲載期間外: not shown */
    INVALID
}
