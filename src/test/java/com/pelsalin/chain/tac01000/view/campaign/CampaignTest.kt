/*
 * Tests the campaign tab of the main screen's bottom navigation. Selecting the fourth item starts
 * CampaignWebViewActivity. A logged-in member sees it load a page URL that carries a token, and a
 * guest sees a dialog asking them to register. In both cases, once the campaign screen closes and
 * its result is returned to the main screen, the first tab is selected again. The WebView runs
 * under Robolectric's shadow, so the tests check the loaded URL and count goBack and reload calls
 * instead of rendering anything.
 */
package com.pelsalin.chain.tac01000.view.campaign

import android.content.DialogInterface
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The campaign tab (O3): the campaign page with the access token the Campaign API issued. */
@RunWith(RobolectricTestRunner::class)
class CampaignTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun MainActivity.openCampaignTab(): CampaignWebViewActivity {
        val nav = findViewById<BottomNavigationView>(R.id.home_navigation)
        // Index 3 is the fourth menu item, the campaign tab; the settle and follow calls that come
        // next start the campaign screen.
        nav.selectedItemId = nav.menu.getItem(3).itemId
        AppDriver.settle()
        return AppDriver.follow(this) as CampaignWebViewActivity
    }

    private fun MainActivity.selectedTab(): Int {
        val nav = findViewById<BottomNavigationView>(R.id.home_navigation)
        // single fails unless exactly one menu item has the selected ID, and it returns that
        // item's index.
        return (0 until nav.menu.size()).single { nav.menu.getItem(it).itemId == nav.selectedItemId }
    }

    @Test
    fun memberSeesTheCampaignPageWithItsTokenAndBackReturnsToTheTop() {
        // Saving login data and creating the common code before launch makes the user a member;
        // without them, the guest path of the other test runs instead.
        LoginUserUtil().saveUserData(app, "9820000000017", "1250", "2026/12/17 09:30:00")
        LoginUserUtil().createCommonCode(app)
        val main = AppDriver.launchToMain()
        val campaign = main.openCampaignTab()

        val web = campaign.findViewById<WebView>(R.id.campaign_web_view)
        val page = shadowOf(web).lastLoadedUrl
        // The token must be 36 characters of lowercase hex digits and hyphens, the length of a
        // UUID in its usual text form; the URL is passed as the failure message.
        assertTrue(page, page.matches(Regex("https://campaign\\.example/\\?token=[0-9a-f-]{36}")))

        // The shadow's history is marked as able to go back before the back button is tapped.
        shadowOf(web).setCanGoBack(true)
        campaign.findViewById<android.view.View>(R.id.campaign_web_view_back_button).performClick()
        campaign.findViewById<android.view.View>(R.id.campaign_web_view_reload_button).performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(1, shadowOf(web).reloadInvocations)

        @Suppress("DEPRECATION") campaign.onBackPressed()
        // returnResult hands the closed campaign screen's result to main, after which the selected
        // tab is expected to be 0 again.
        AppDriver.returnResult(main, campaign)
        assertEquals(0, main.selectedTab())
    }

    @Test
    fun guestIsToldToRegister() {
        val main = AppDriver.launchToMain()
        val campaign = main.openCampaignTab()
        assertTrue(AppDriver.texts(AppDriver.dialog()!!.window!!.decorView).contains(main.getString(R.string.dialog_message_campaign_need_register)))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(campaign.isFinishing)
        AppDriver.returnResult(main, campaign)
        assertEquals(0, main.selectedTab())
    }
}
