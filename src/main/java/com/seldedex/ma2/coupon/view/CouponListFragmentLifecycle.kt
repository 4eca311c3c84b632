package com.seldedex.ma2.coupon.view

/**
 * A host of coupon list fragments that opens the detail screen for them and hears its result.
 */
internal interface CouponListFragmentLifecycle {
    val couponListFragmentLifecycleObserver: CouponListFragmentLifecycleObserver
}
