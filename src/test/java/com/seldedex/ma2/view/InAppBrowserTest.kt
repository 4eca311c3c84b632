/*
 * Robolectric tests of the in-app browser, run with the PostingWebView shadow so that posted URLs
 * and bodies are kept. Pages are opened through NautilusWebHelper.launchUrl or an AppDriver route,
 * and the resulting activity is searched for its WebView. The tests check the loaded URL or the
 * posted form. They check the intents for Custom Tab and external launches, read in the order they
 * were started. They also check events a page sends through the JavaScript bridge, collected by a
 * plugin the test adds to NautilusAnalytics.
 */
package com.seldedex.ma2.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow

/**
 * The in-app browser (N8): a web page or the redirecter's POST, the app's URL handler's dispatch,
 * and the analytics bridge a page can call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostingWebView::class])
class InAppBrowserTest {

    /**
     * Depth-first search of the view tree that returns the first WebView in child order, or null
     * when the tree holds none.
     */
    private fun webView(root: View): WebView? = when (root) {
        is WebView -> root
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { webView(root.getChildAt(it)) }
        else -> null
    }

    /**
     * The !! makes a test fail at once when the activity shows no WebView.
     */
    private fun Activity.webView() = webView(window.decorView)!!

    @Test
    fun webLinkOpensThePageInTheInAppBrowser() {
        val main = AppDriver.launchToMain()
        NautilusWebHelper.launchUrl(main, Uri.parse("https://home.example/column"), URLBrowseType.WEB_VIEW)
        val browser = AppDriver.follow(main)!!
        // The shadow records the last URL given to loadUrl.
        assertEquals("https://home.example/column", shadowOf(browser.webView()).lastLoadedUrl)
    }

    @Test
    fun redirectorKeyPostsTheAppFormToTheRedirecter() {
        val main = AppDriver.launchToMain()
        // A route key rather than a URL makes the browser post a form instead of loading a page.
        val browser = AppDriver.navigate(main, "web:campaign_2026")
        val web = Shadow.extract<PostingWebView>(browser.webView())
        assertEquals("https://api.example/api/prd/1/redirecter", web.postedUrl)
        // Splits the form body on "&" and each pair at its first "=", decoding the values;
        // "a_url=campaign_2026&n_device_type=2" gives {a_url=campaign_2026, n_device_type=2}, and
        // a repeated key keeps its last value.
        val form = web.postedBody!!.split("&").associate { it.substringBefore("=") to Uri.decode(it.substringAfter("=")) }
        assertEquals("campaign_2026", form["a_url"])
        assertEquals("2", form["n_device_type"])
        assertTrue(form.toString(), form.keys.containsAll(listOf("a_app_version", "a_api_key", "n_shop_account_app_id")))
    }

    @Test
    fun urlHandlerDispatchesByBrowseType() {
        val app = RuntimeEnvironment.getApplication()
        // The saved member number is the one expected as the id parameter of the Custom Tab's URL
        // below.
        LoginUserUtil().saveUserData(app, "9820000000017", "1250", "2026/12/17 09:30:00")
        LoginUserUtil().createCommonCode(app)
        val main = AppDriver.launchToMain()

        // The catalog-exchange site always opens in a Custom Tab, with the member's id.
        NautilusWebHelper.launchUrl(main, Uri.parse("https://catalog.example/items"), URLBrowseType.WEB_VIEW)
        // nextStartedActivity hands back the started intents one at a time in order, so each
        // launch is checked by its own call.
        val tab = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        // The session extra marks a Custom Tab intent; the external launch below is also
        // ACTION_VIEW and differs only by lacking it.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
        assertEquals("https://catalog.example/items?id=9820000000017", tab.dataString)

        NautilusWebHelper.launchUrl(main, Uri.parse("https://x.example/pelsalin"), URLBrowseType.EXTERNAL_APP)
        val external = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://x.example/pelsalin", external.dataString)
        assertTrue(!external.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun pageSendsAnalyticsEventsThroughTheBridge() {
        val sent = mutableListOf<NautilusAnalyticsEventPayload>()
        val main = AppDriver.launchToMain()
        // The plugin collects every payload it is sent, so the bridge's event can be read back
        // from sent.
        NautilusAnalytics.addPlugin(object : NautilusAnalyticsPlugin {
            override val name = "test"
            override fun setup(analytics: NautilusAnalytics) {}
            override fun sendEvent(payload: NautilusAnalyticsEventPayload) = payload.also { sent += it }
            override fun setUserProperty(propertyName: String, value: Any?) {}
            override fun removeUserProperty(propertyName: String) {}
            override fun sendUserProperty() {}
            override fun setUserId(userId: String) {}
            override fun removeUserId() {}
        })
        val browser = AppDriver.navigate(main, "https://home.example/campaign")
        // The bridge is fetched from the shadow by its registered name and called directly, as a
        // page's script would call it.
        val bridge = shadowOf(browser.webView()).getJavascriptInterface("AnalyticsInterface") as NautilusAnalyticsJavaScriptInterface

        bridge.sendEvent("tap_campaign", "{\"campaign_id\": 7, \"tags\": [\"a\"]}")
        val event = sent.last()
        assertEquals("tap_campaign", event.eventName)
        // The JSON number must arrive as the Int 7 and the array as a List, or these comparisons
        // fail.
        assertEquals(7, event.eventProperties!!["campaign_id"])
        assertEquals(listOf("a"), event.eventProperties!!["tags"])
    }
}
