/*
 * Tests the common web screen, which CreateSdWebContentsUtil starts from the main screen with a
 * title and a URL. A GET start loads the URL and shows the title in the toolbar. The WebViewClient
 * sets the point-exchange reload flag in CreateSdSharedInfoManager when navigation reaches the
 * finish-page URL taken from resources. A POST start posts its body instead of loading the URL,
 * and the PostingWebView shadow records what was posted.
 */
package com.pelsalin.chain.tac01000.view.common

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.view.PostingWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow

/** The common web view (O4): GET or POST, and the point-exchange finish page's reload flag. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostingWebView::class])
class CreateSdWebViewTest {

    /**
     * A minimal main-frame GET request with a user gesture, which is all shouldOverrideUrlLoading
     * needs to get the URL.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun getLoadsThePageAndTheExchangeFinishPageFlagsTheBalance() {
        val main = AppDriver.launchToMain()
        CreateSdWebContentsUtil().transWebViewActivity(main, "ポイント交換", "https://point.example/exchange?id=1")
        val view = AppDriver.follow(main)!!
        assertEquals("ポイント交換", view.findViewById<Toolbar>(R.id.tool_bar).title)
        val web = view.findViewById<WebView>(R.id.web_view)
        assertEquals("https://point.example/exchange?id=1", shadowOf(web).lastLoadedUrl)

        val app = RuntimeEnvironment.getApplication()
        val client = shadowOf(web).webViewClient
        // An exchange page that is not the finish page leaves the flag false.
        client.shouldOverrideUrlLoading(web, request("https://point.example/exchange/confirm"))
        assertFalse(CreateSdSharedInfoManager(app).isReloadBalanceByPointExchange())
        // The finish page's URL is read from the same string resource the screen uses, so the test
        // follows that resource if it changes.
        client.shouldOverrideUrlLoading(web, request(app.getString(R.string.url_point_exchange_finish)))
        assertTrue(CreateSdSharedInfoManager(app).isReloadBalanceByPointExchange())
    }

    @Test
    fun postSendsItsBody() {
        val main = AppDriver.launchToMain()
        val body = "custom_num=9820000000017&favorite_shop_cd_1=S001"
        CreateSdWebContentsUtil().transWebViewAndRequestPost(main, "ポイントクーポン", "https://coupon.example/point", body)
        val view = AppDriver.follow(main)!!
        // Shadow.extract returns the PostingWebView shadow registered in @Config, which keeps the
        // URL and body that were posted.
        val web = Shadow.extract<PostingWebView>(view.findViewById<WebView>(R.id.web_view))
        assertEquals("https://coupon.example/point", web.postedUrl)
        assertEquals(body, web.postedBody)
        // A null lastLoadedUrl shows that the screen did not also call loadUrl next to the post.
        assertEquals(null, web.lastLoadedUrl)
    }
}
