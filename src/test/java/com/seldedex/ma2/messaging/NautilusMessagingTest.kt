/*
 * Feeds NautilusMessaging.transact three kinds of transition strings while the main screen is
 * current, and checks the activity each one starts. A coupon-list route also stores the coupon id,
 * a screen name opens that screen, and a URL is opened as an ACTION_VIEW intent. The test then
 * reports an undisplayed in-app message for the top-page event through the registered listener. It
 * checks that the application holds that event name.
 */
package com.seldedex.ma2.messaging

import android.content.Intent
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponListActivity
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.app.MAApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Transitions of a tapped in-app message on the main screen, and the undisplayed message (M6). */
@RunWith(RobolectricTestRunner::class)
class NautilusMessagingTest {

    @Test
    fun messageTransitionsOpenCouponListPathOrUrl() {
        val main = AppDriver.launchToMain()

        // The number after the colon is stored where CreateSdSharedInfoManager reads it back for
        // the main screen.
        NautilusMessaging.transact("common_coupon:101")
        assertEquals(CreateSdCouponListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(101, CreateSdSharedInfoManager(main).getCouponId())

        NautilusMessaging.transact("shop_search")
        assertEquals(BasicShopSearchViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        NautilusMessaging.transact("https://home.example/column")
        // Each nextStartedActivity call takes the next recorded start, so the checks must follow
        // the order of the transact calls.
        val tab = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://home.example/column", tab.dataString)

        val topEvent = NautilusBasicAnalyticsEvent.ShowTopPage().eventName
        // The launch must have registered the listener, hence the !!. settle(2) lets the value
        // reach the application before it is read.
        NautilusMessaging.eventListener!!.undisplayedInAppMessage(topEvent)
        AppDriver.settle(2)
        assertEquals(topEvent, (RuntimeEnvironment.getApplication() as MAApplication).undisplayedInAppMessage.value)
    }
}
