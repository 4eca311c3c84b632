package com.seldedex.ma2.view.in_app_browser

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.util.Consumer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.lang.ref.WeakReference

/**
 * In-app browser の WebChromeClient / WebViewClient を提供するコントラクト
 *
 * A parent fragment or activity of the in-app browser that implements this supplies the clients;
 * otherwise the factories of NautilusWebHelper are used.
 */
interface NautilusInAppBrowserClientProviderContract {

    /** 読み込み進捗（0-100）の受け取り先から WebChromeClient を作るファクトリ */
    fun provideWebChromeClient(): (WeakReference<Consumer<Int>>) -> WebChromeClient

    /** プログレスバー、リフレッシャー、ページタイトルの受け取り先から WebViewClient を作るファクトリ */
    fun provideWebViewClient(): (WeakReference<ProgressBar>, WeakReference<SwipeRefreshLayout>,
                                 ((String?) -> Unit)?) -> WebViewClient
}
