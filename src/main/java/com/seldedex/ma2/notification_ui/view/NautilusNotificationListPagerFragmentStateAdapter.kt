/*
 * Gives the history pager one page per tab: a normal tab first, and a disaster tab second only
 * when useDisasterHistory is set. The tab list is fixed when the adapter is built, and each
 * position maps to a new list fragment for that tab's push type.
 */
package com.seldedex.ma2.notification_ui.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification_ui.NautilusNotificationUi

/**
 * 通知履歴のタブ（通常の通知、設定により防災情報）ごとのページを作るアダプター
 */
internal class NautilusNotificationListPagerFragmentStateAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    private val config = NautilusNotificationUi.config

    private val tabs: List<Pair<NautilusPushType, String>> = buildList {
        add(NautilusPushType.NORMAL to config.historyListNormalTabTitle)
        if (config.useDisasterHistory) {
            add(NautilusPushType.DISASTER to config.historyListDisasterTabTitle)
        }
    }

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment =
        NautilusNotificationListViewFragment.newInstance(getTabPushType(position))

    /** タブのタイトル */
    fun getTabTitle(position: Int): String = tabs[position].second

    /** タブの通知種別 */
    fun getTabPushType(position: Int): NautilusPushType = tabs[position].first
}
