/*
 * Sets the notices menu badge from a fetched message list: hidden when the list is empty, shown
 * when it holds any message.
 */
package com.pelsalin.chain.tac01000.view.top

import android.view.View
import com.seldedex.ma2.notification.NautilusRemoteMessage

internal class CreateSdTopFragmentCheckNewNotification1OnSuccess1(
    private val result: List<NautilusRemoteMessage>,
    private val fragment: CreateSdTopFragment,
) {
    fun execute() {
        if (result.isEmpty()) {
            // GONE hides the badge and also frees its layout space.
            fragment.binding.topMenuItemNoticesBadge.visibility = View.GONE
        } else {
            fragment.binding.topMenuItemNoticesBadge.visibility = View.VISIBLE
        }
    }
}
