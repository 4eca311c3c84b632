/*
 * Second coupon-count listener, same contract: a successful count is summed into the shared total,
 * and each outcome counts the shared latch down once.
 */
package com.pelsalin.chain.tac01000.view.top

import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.NautilusCoupon
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class CreateSdTopFragmentCheckNewCoupon2(private val totalCount: Ref.IntRef, private val latch: CountDownLatch) :
    NautilusCoupon.CouponCountResponseListener {
    override fun onSuccess(result: Int) {
        totalCount.element += result
        latch.countDown()
    }

    /**
     * An API error adds zero, so it reads as no new coupons.
     */
    override fun onApiProcessFailure(error: CouponApiError) {
        latch.countDown()
    }

    override fun onFailure(exception: java.lang.Exception) {
        latch.countDown()
    }
}
