/*
 * Opens the notification history through its navigation path. It checks, from AppDriver's text
 * dump, which messages each tab shows and what a row tap starts. selectTab selects a tab by its
 * exact title and settles, so the pager shows that page before texts are read. Robolectric only
 * records started activities, so the tests drain them all and search that list. The disaster
 * detail is then created explicitly with AppDriver.start to read its texts.
 */
package com.seldedex.ma2.notification_ui.view

import android.app.Activity
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponListActivity
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Notification history (N5-N7): the "pushbox" path opens the history with its normal and disaster
 * tabs; a normal row opens its transition, a disaster row its detail.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationHistoryTest {

    private fun openHistory(): Activity = AppDriver.openPath(CoreAppNavigation.NOTIFICATION_LIST.path)

    private fun Activity.row(text: String) = AppDriver.row(this, text)

    /**
     * single throws, failing the test, when no tab or more than one tab carries the title.
     */
    private fun Activity.selectTab(title: String) {
        val tabs = findViewById<TabLayout>(R.id.tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == title }.select()
        AppDriver.settle()
    }

    @Test
    fun historyListsTheNormalNotificationsAndOpensTheirTransition() {
        val history = openHistory()
        assertTrue(history is NautilusNotificationListViewActivity)
        val texts = AppDriver.texts(history)
        assertTrue(texts.toString(), texts.containsAll(listOf("本日から歳末セール開催中です。", "新しいクーポンが届きました。")))
        // Disaster messages have their own tab; member-only messages are not sent to a guest.
        assertFalse(texts.toString(), texts.any { it.startsWith("大雨警報") || it == "今月末に失効するポイントがあります。" })

        history.row("新しいクーポンが届きました。").performClick()
        // generateSequence stops at the first null, so it drains every recorded start. This way
        // the check does not depend on how many activities the tap started or in what order.
        val started = generateSequence { shadowOf(history).nextStartedActivity }.toList()
        assertTrue("started: $started", started.any { it.component?.className == CreateSdCouponListActivity::class.java.name })
    }

    @Test
    fun pagerHasNormalAndDisasterTabs() {
        val history = openHistory()
        val tabs = history.findViewById<TabLayout>(R.id.tab_layout)
        // The tab bar must be visible, and it must hold exactly these two titles in this order.
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("お知らせ", "防災情報"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        history.selectTab("防災情報")
        val texts = AppDriver.texts(history)
        // After switching tabs, the disaster text is shown and the normal coupon message is gone.
        assertTrue(texts.toString(), texts.contains(DISASTER))
        assertFalse(texts.toString(), texts.contains("新しいクーポンが届きました。"))
    }

    @Test
    fun disasterRowOpensItsDetail() {
        val history = openHistory()
        history.selectTab("防災情報")
        history.row(DISASTER).performClick()
        val started = generateSequence { shadowOf(history).nextStartedActivity }.toList()
        // singleOrNull fails the test both when no detail start was recorded and when more than
        // one was.
        val detail = AppDriver.start(started.singleOrNull { it.component?.className == NautilusNotificationDisasterDetailActivity::class.java.name }
            ?: throw AssertionError("started: $started"))
        val texts = AppDriver.texts(detail)
        assertTrue(texts.toString(), texts.containsAll(listOf("【災害情報】大雨警報", DISASTER)))
    }

    private companion object {
        /**
         * The disaster row's text, which the detail page must show again under its heading.
         */
        const val DISASTER = "大雨警報が発令されました。一部店舗の営業時間を短縮します。"
    }
}
