package com.seldedex.ma2.coupon.view

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon

/**
 * 表示用のクーポン. [couponViewType] is taken when built, so a rebuilt list shows the current state.
 */
data class CouponForView(
    val coupon: Coupon,
    val couponViewType: CouponViewType,
) {
    constructor(coupon: Coupon) : this(coupon, viewTypeOf(coupon))

    val couponId: Int = coupon.couponId
    val exchangeId: Int? = coupon.exchangeId
    val couponType: CouponType? = coupon.couponType
    val categoryIds: List<Int>? = coupon.categoryIds
    val couponImageText: String? = coupon.couponTitle
    val couponText: String? = coupon.couponText
    val noticeText: String? = coupon.noticeText
    val flagFavorite: Boolean? = coupon.isFavorited

    /** State the list diff compares: a coupon whose state changed is redrawn. */
    val couponState: CouponViewType = couponViewType

    /** The first image by sort number, or null. */
    val mainImageUrl: String? = coupon.couponImages?.minByOrNull { it.sortNumber }?.imageUrl?.toString()

    /** Whether the use button can be pressed. */
    val isUsable: Boolean = couponViewType == CouponViewType.AVAILABLE

    companion object {
        /**
         * Classifies [coupon] against now: outside its publish period it is INVALID; used and still
         * inside its use validity it is USED; otherwise the use period and use limit decide.
         */
        internal fun viewTypeOf(coupon: Coupon): CouponViewType {
            val now = java.time.ZonedDateTime.now()
            if (coupon.publishStartDateTime.toZonedDateTime().isAfter(now)) return CouponViewType.INVALID
            coupon.publishEndDateTime?.let { if (it.toZonedDateTime().isBefore(now)) return CouponViewType.INVALID }
            val useCount = coupon.useCount ?: 0
            if (coupon.couponUseDateTime != null && useCount > 0) {
                val validEnd = NautilusCoupon.useValidEndDatetime(coupon)
                if (validEnd != null && java.time.ZonedDateTime.parse(validEnd).isAfter(now)) return CouponViewType.USED
            }
            coupon.useLimit?.let { limit -> if (limit in 1..useCount) return CouponViewType.USE_LIMIT_REACHED }
            coupon.useEndDateTime?.let { if (it.toZonedDateTime().isBefore(now)) return CouponViewType.EXPIRED }
            coupon.useStartDateTime?.let { if (it.toZonedDateTime().isAfter(now)) return CouponViewType.BEFORE_USE_START }
            return CouponViewType.AVAILABLE
        }
    }
}
