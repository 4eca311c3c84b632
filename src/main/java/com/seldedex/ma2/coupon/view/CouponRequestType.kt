package com.seldedex.ma2.coupon.view

/**
 * The request a RequestResult reports, by typeValue.
 */
enum class CouponRequestType(val typeValue: Int) {
    GET_COMMON_COUPON_LIST(1),
    GET_FAVORITE_COUPON_LIST(2),
    SET_FAVORITE_COUPON(3),
    DELETE_FAVORITE_COUPON(4),
    USE_COUPON(5),
    GET_CATEGORY_LIST(6),
    SET_COUPON_VIEW_LOG(7),
    GET_COUPON_DETAIL(8),
    ;

    companion object {
        /** An unknown value returns null. */
        fun fromTypeValue(value: Int): CouponRequestType? = values().firstOrNull { it.typeValue == value }
    }
}
