package com.seldedex.ma2.view

import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The host's WebView (which loads nothing), also keeping what postUrl sent; tests of web views
 * that post take it with @Config(shadows = [PostingWebView::class]).
 */
@Implements(WebView::class)
class PostingWebView : ShadowWebView() {
    var postedUrl: String? = null
    var postedBody: String? = null

    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        postedUrl = url
        postedBody = String(postData)
    }
}
