/*
 * Listener for one content-count request: a successful reply adds its count into the shared IntRef
 * total, and each outcome counts the shared latch down exactly once.
 */
package com.pelsalin.chain.tac01000.view.top

import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class CreateSdTopFragmentCheckNewContent1(private val totalCount: Ref.IntRef, private val latch: CountDownLatch) :
    NautilusContent.ContentCountResponseListener {
    override fun onSuccess(result: Int) {
        totalCount.element += result
        latch.countDown()
    }

    override fun onApiProcessFailure(error: ContentApiError) {
        // A failure adds nothing to the total but must still count down, or the waiting thread's
        // await never returns.
        latch.countDown()
    }

    override fun onFailure(exception: Exception) {
        latch.countDown()
    }
}
