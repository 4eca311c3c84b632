/*
 * Passes the disaster detail screen's push id through a Bundle under one key. of rejects a bundle
 * without that key, since getInt would otherwise read a missing key as 0.
 */
package com.seldedex.ma2.notification_ui.view

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * 防災情報詳細画面の引数
 *
 * @property pushId 通知ID
 */
internal data class NautilusNotificationDisasterDetailNavParams(val pushId: Int) {
    companion object {
        private const val ARG_PUSH_ID = "ARG_PUSH_ID"

        fun createBundle(pushId: Int): Bundle = bundleOf(ARG_PUSH_ID to pushId)

        /** [createBundle] で作った引数を読みます。通知IDがなければ例外 */
        fun of(bundle: Bundle): NautilusNotificationDisasterDetailNavParams {
            require(bundle.containsKey(ARG_PUSH_ID)) { "push id is missing" }
            return NautilusNotificationDisasterDetailNavParams(bundle.getInt(ARG_PUSH_ID))
        }
    }
}
