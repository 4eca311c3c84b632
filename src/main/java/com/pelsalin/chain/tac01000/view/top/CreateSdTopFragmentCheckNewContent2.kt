/*
 * Second content-count listener, identical in behaviour: success adds its result to the shared
 * total, and success or either failure releases one latch count.
 */
package com.pelsalin.chain.tac01000.view.top

import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class CreateSdTopFragmentCheckNewContent2(private val totalCount: Ref.IntRef, private val latch: CountDownLatch) :
    NautilusContent.ContentCountResponseListener {
    override fun onSuccess(result: Int) {
        totalCount.element += result
        latch.countDown()
    }

    override fun onApiProcessFailure(error: ContentApiError) {
        // An API-level error contributes zero, so a failed request counts as no new content.
        latch.countDown()
    }

    override fun onFailure(exception: Exception) {
        latch.countDown()
    }
}
