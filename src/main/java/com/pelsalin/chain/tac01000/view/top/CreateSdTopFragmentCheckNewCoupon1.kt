/*
 * Coupon-count listener: a successful reply adds its coupon count to the shared IntRef total, and
 * every outcome releases one count of the shared latch.
 */
package com.pelsalin.chain.tac01000.view.top

import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.NautilusCoupon
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class CreateSdTopFragmentCheckNewCoupon1(private val totalCount: Ref.IntRef, private val latch: CountDownLatch) :
    NautilusCoupon.CouponCountResponseListener {
    override fun onSuccess(result: Int) {
        totalCount.element += result
        latch.countDown()
    }

    override fun onApiProcessFailure(error: CouponApiError) {
        latch.countDown()
    }

    /**
     * Failures still count down so the waiting thread is released; the total simply stays lower.
     */
    override fun onFailure(exception: java.lang.Exception) {
        latch.countDown()
    }
}
