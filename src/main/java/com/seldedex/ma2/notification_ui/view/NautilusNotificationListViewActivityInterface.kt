/*
 * An activity that implements this can show the tabbed history by calling
 * transactNotificationListViewFragment with a container id. The default method replaces that
 * container's content with a new pager fragment and commits, and does nothing when the implementer
 * is not a FragmentActivity.
 */
package com.seldedex.ma2.notification_ui.view

import android.content.Context
import android.content.Intent
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity

/**
 * 通知履歴一覧を表示するアクティビティのインターフェース
 */
interface NautilusNotificationListViewActivityInterface {

    /** 通知履歴一覧画面のインテントを作るビルダー */
    interface Builder {
        fun createIntent(context: Context): Intent
    }

    /**
     * 通知履歴一覧（タブ付き）を [containerViewId] のビューに表示します。
     * FragmentActivity でない実装では何もしません。
     */
    fun transactNotificationListViewFragment(@IdRes containerViewId: Int) {
        val activity = this as? FragmentActivity ?: return
        activity.supportFragmentManager.beginTransaction()
            .replace(containerViewId, NautilusNotificationListPagerFragment.newInstance())
            .commit()
    }
}
