/*
 * Checks the main screen as onboarding leaves it, and what a link or a push opens there. Each test
 * starts through AppDriver.launchToMain, each with a different intent: the launcher's, a
 * URL-scheme view intent, or a push intent from MAApplication.provideIntent. The screen a link or
 * push opens is read as the main screen's next started activity. The push test also asks the
 * notification store which pushes are still unread and recreates the main screen.
 */
package com.seldedex.ma2.app

import android.content.Intent
import android.net.Uri
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponListActivity
import com.pelsalin.chain.tac01000.view.top.CreateSdTopFragment
import com.pelsalin.chain.tac01000.view.top.TopTab
import com.seldedex.ma2.R
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusPushType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen as onboarding leaves it (M1), and what a URL-scheme link (M3) or a push (M4) opens there. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsComeFromConfigAndOpenTheirScreens() {
        val main = AppDriver.launchToMain()
        val nav = main.findViewById<BottomNavigationView>(R.id.home_navigation)
        // The menu titles in tab order, compared with the five that the config supplies.
        val titles = (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() }
        assertEquals(listOf("トップ", "クーポン", "ドラッグストア", "キャンペーン", "お知らせ"), titles)
        assertTrue(TopTab.tabContent(main) is CreateSdTopFragment)

        // Index 3 is the fourth tab.
        main.showTabBadge(3, true)
        assertTrue(main.isShowingTabBadge(3))
    }

    @Test
    fun urlSchemeOpensItsPath() {
        // Sent to SplashActivity, which passes the link on until the main screen starts the screen
        // for its path.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ma2app://shop_search"))
            .setClassName("com.seldedex.ma2", SplashActivity::class.java.name)
        val main = AppDriver.launchToMain(link)
        assertEquals(BasicShopSearchViewActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun pushWithCouponOpensCouponListAndIsReported() {
        val app = RuntimeEnvironment.getApplication() as MAApplication
        // The assertions below show push id 2 reported as read, while id 1 stays unread.
        val main = AppDriver.launchToMain(app.provideIntent("common_coupon:102", "2", "1", "クーポン配信"))
        assertEquals(CreateSdCouponListActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        // Lets the read report reach the server before the unread list is fetched.
        AppDriver.settle()
        val unread = runBlocking { NautilusNotification.getRemoteNotifications(0, 20, true, NautilusPushType.ALL) }
        assertFalse(unread.any { it.pushId == 2 })
        assertTrue(unread.any { it.pushId == 1 })

        // Recreated (a configuration change), the main screen does not open the push's target again.
        val again = AppDriver.recreate(main)
        // Drains every intent the recreated screen started until none is left. The list becomes
        // the failure message.
        val started = generateSequence { shadowOf(again).nextStartedActivity?.component?.className }.toList()
        assertFalse(started.toString(), CreateSdCouponListActivity::class.java.name in started)
    }
}
