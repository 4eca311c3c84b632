/*
 * Third content-count listener: each request outcome releases one count of the shared latch, and
 * only a successful reply adds its number to the shared total.
 */
package com.pelsalin.chain.tac01000.view.top

import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class CreateSdTopFragmentCheckNewContent3(private val totalCount: Ref.IntRef, private val latch: CountDownLatch) :
    NautilusContent.ContentCountResponseListener {
    override fun onSuccess(result: Int) {
        totalCount.element += result
        latch.countDown()
    }

    override fun onApiProcessFailure(error: ContentApiError) {
        latch.countDown()
    }

    /**
     * A thrown exception is treated like an API error: nothing added, latch still counted down.
     */
    override fun onFailure(exception: java.lang.Exception) {
        latch.countDown()
    }
}
