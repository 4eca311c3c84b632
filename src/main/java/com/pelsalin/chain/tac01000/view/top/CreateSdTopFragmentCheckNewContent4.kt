/*
 * Waits on the latch shared with the content-count listeners, then on the main thread shows or
 * hides the content tab badge according to their summed total.
 */
package com.pelsalin.chain.tac01000.view.top

import com.pelsalin.chain.tac01000.common.CreateSdConst
import com.seldedex.ma2.app.MainActivity
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class CreateSdTopFragmentCheckNewContent4(
    private val latch: CountDownLatch,
    private val fragment: CreateSdTopFragment,
    private val totalCount: Ref.IntRef,
) {
    /**
     * await blocks the calling thread until the count reaches zero, so this should run off the
     * main thread.
     */
    fun execute() {
        // Waits for all content counts before updating the tab badge on the main thread
        latch.await()
        GlobalScope.launch(Dispatchers.Main) {
            // activity is null once the fragment is detached, and then nothing is updated.
            fragment.activity?.let {
                if (it is MainActivity) {
                    // Any nonzero sum shows the badge, e.g. counts 0, 2 and 0 give 2, so true; all
                    // zero hides it.
                    it.showTabBadge(CreateSdConst.TAB_CONTENT, totalCount.element != 0)
                }
            }
        }
    }
}
