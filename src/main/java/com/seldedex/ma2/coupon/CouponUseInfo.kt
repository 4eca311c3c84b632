package com.seldedex.ma2.coupon

/**
 * One coupon to use with [NautilusCoupon.useCoupons].
 */
sealed class CouponUseInfo(val coupon: Coupon) {
    /** A prize coupon, used as the instance named by exchangeId. */
    class PrizeShopCouponUseInfo(coupon: Coupon, val exchangeId: Int) : CouponUseInfo(coupon)

    /** Any coupon that is not a prize coupon. */
    class CommonCouponUseInfo(coupon: Coupon) : CouponUseInfo(coupon)
}
