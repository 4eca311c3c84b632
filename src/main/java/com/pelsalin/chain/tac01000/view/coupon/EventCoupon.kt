/*
 * Mutable data holder for a coupon's id, title, category and type.
 */
package com.pelsalin.chain.tac01000.view.coupon

import com.seldedex.ma2.coupon.CouponType

data class EventCoupon(
    var couponId: Int,
    var couponTitle: String?,
    var couponCategory: String,
    var couponType: CouponType?
)
