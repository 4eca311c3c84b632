package com.seldedex.ma2.view.ktx

import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * WebView helpers shared by the SDK screens.
 */
object WebViewUtils {
    /** Pauses, resumes and destroys [webView] with [owner]. */
    fun handleLifecycleEvents(webView: WebView, owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) = webView.onResume()
            override fun onPause(owner: LifecycleOwner) = webView.onPause()
            override fun onDestroy(owner: LifecycleOwner) {
                webView.stopLoading()
                webView.destroy()
            }
        })
    }
}
