/*
 * After every coupon-count listener has counted the latch down, updates on the main thread both
 * the coupon tab badge and the special-coupon badge on this fragment's own layout from the summed
 * total.
 */
package com.pelsalin.chain.tac01000.view.top

import android.view.View
import com.pelsalin.chain.tac01000.common.CreateSdConst
import com.seldedex.ma2.app.MainActivity
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class CreateSdTopFragmentCheckNewCoupon3(
    private val latch: CountDownLatch,
    private val fragment: CreateSdTopFragment,
    private val totalCount: Ref.IntRef,
) {
    /**
     * await blocks the calling thread until the count reaches zero, so this should run off the
     * main thread.
     */
    fun execute() {
        // Waits for all coupon counts before updating the badges on the main thread
        latch.await()
        GlobalScope.launch(Dispatchers.Main) {
            // The MainActivity check also gates the fragment badge, so neither badge changes under
            // another host activity.
            fragment.activity?.let {
                if (it is MainActivity) {
                    // For example, totals of 1 and 0 give 1, so both badges show.
                    val hasNew = totalCount.element != 0
                    it.showTabBadge(CreateSdConst.TAB_COUPON, hasNew)
                    // INVISIBLE hides the badge but keeps its layout space.
                    fragment.binding.topSpecialCouponBadge.visibility = if (hasNew) View.VISIBLE else View.INVISIBLE
                }
            }
        }
    }
}
