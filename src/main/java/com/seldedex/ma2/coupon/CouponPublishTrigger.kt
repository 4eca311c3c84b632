package com.seldedex.ma2.coupon

/**
 * What a prize coupon is issued for, in [NautilusCoupon.publishPrizeCoupon].
 */
sealed class CouponPublishTrigger(internal val triggerType: Int) {
    /** 初期会員登録 */
    class CouponPublishTriggerInitialMemberRegistration : CouponPublishTrigger(1)

    /** クーポンコード指定 */
    class CouponPublishTriggerCouponCode(val couponCode: String) : CouponPublishTrigger(2)
}
