package com.seldedex.ma2.view

import android.webkit.WebView

/**
 * Appends [userAgent] to the WebView's user agent; null or blank leaves it as it is.
 */
fun WebView.appendUserAgent(userAgent: String?) {
    if (userAgent.isNullOrBlank()) return
    val current = settings.userAgentString.orEmpty()
    if (!current.endsWith(userAgent)) {
        settings.userAgentString = if (current.isEmpty()) userAgent else "$current $userAgent"
    }
}
