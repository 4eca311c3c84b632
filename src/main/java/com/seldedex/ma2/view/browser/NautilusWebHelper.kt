/*
 * Holds process-wide settings for how the SDK shows web content and opens URLs. An app can route
 * every launch through a NautilusUrlHandler; without one, launchUrl opens Custom Tabs or an
 * ACTION_VIEW intent. addJavascriptInterface collects JavaScript interfaces, and setupWebView
 * attaches them to a WebView. Interfaces must therefore be added before setupWebView runs for that
 * WebView to see them. The two factory properties build the in-app browser's clients, and its
 * WebViewClient sends non-web links back through launchUrl.
 */
package com.seldedex.ma2.view.browser

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.util.Consumer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import java.lang.ref.WeakReference

/**
 * SDKのWeb表示の共通設定
 *
 * Holds the app's [NautilusUrlHandler], the JavaScript interfaces given to the in-app browser,
 * and the factories of the in-app browser's WebChromeClient / WebViewClient.
 */
object NautilusWebHelper {

    /**
     * Null means launchUrl uses its built-in handling.
     */
    private var urlHandler: NautilusUrlHandler? = null

    /**
     * Access is synchronized on the list itself, and the list holds at most one entry per
     * interfaceName.
     */
    private val javascriptInterfaces = mutableListOf<NautilusAnalyticsJavaScriptInterface>()

    /**
     * In-app browser の WebChromeClient のファクトリ。引数は読み込み進捗（0-100）の受け取り先
     */
    var webChromeClientFactory: ((WeakReference<Consumer<Int>>) -> WebChromeClient)? =
        { progressConsumer -> ProgressWebChromeClient(progressConsumer) }

    /**
     * In-app browser の WebViewClient のファクトリ。引数はプログレスバー、リフレッシャー、
     * ページタイトルの受け取り先（null ならタイトルを通知しない）
     */
    var webViewClientFactory: ((WeakReference<ProgressBar>, WeakReference<SwipeRefreshLayout>,
                                ((String?) -> Unit)?) -> WebViewClient)? =
        { progressBar, refresher, onPageTitle -> InAppBrowserWebViewClient(progressBar, refresher, onPageTitle) }

    /**
     * URLの表示をアプリ側で行うハンドラーを設定します
     */
    fun setUrlHandler(handler: NautilusUrlHandler?) {
        // Replaces any earlier handler; passing null restores the built-in handling.
        urlHandler = handler
    }

    /**
     * In-app browser に JavaScript インターフェースを追加します
     */
    fun addJavascriptInterface(javaScriptInterface: NautilusAnalyticsJavaScriptInterface) {
        synchronized(javascriptInterfaces) {
            // An interface with the same name replaces the earlier one, so two adds named "A"
            // leave a single entry.
            javascriptInterfaces.removeAll { it.interfaceName == javaScriptInterface.interfaceName }
            javascriptInterfaces.add(javaScriptInterface)
        }
    }

    /**
     * In-app browser の WebView を設定します（JavaScript 有効化と追加済みインターフェースの登録）。
     * ページを読み込む前に呼びます。
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun setupWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        synchronized(javascriptInterfaces) {
            javascriptInterfaces.forEach {
                // Each interface is exposed to page scripts under its interfaceName. Interfaces
                // added after this call do not reach this WebView.
                webView.addJavascriptInterface(it, it.interfaceName)
            }
        }
    }

    /**
     * [uri] を [browseType] で開きます。ハンドラーが設定されていればその処理に任せます。
     */
    fun launchUrl(context: Context, uri: Uri, browseType: URLBrowseType) {
        val handler = urlHandler
        if (handler != null) {
            // The handler takes over every browse type. It runs outside the try below, so its
            // exceptions reach the caller.
            handler.launchUrl(context, uri, browseType)
            return
        }
        try {
            when (browseType) {
                // WEB_VIEW is opened the same way as CHROME_CUSTOM_TABS here.
                URLBrowseType.WEB_VIEW,
                URLBrowseType.CHROME_CUSTOM_TABS ->
                    CustomTabsIntent.Builder().build().apply {
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.launchUrl(context, uri)
                URLBrowseType.EXTERNAL_APP ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri).apply {
                        if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
            }
        } catch (e: ActivityNotFoundException) {
            // Thrown when no installed app can handle the URI; the error is logged and nothing
            // opens.
            Plank.e(e)
        }
    }

    /** 進捗を受け取り先に通知する WebChromeClient */
    private class ProgressWebChromeClient(
        private val progressConsumer: WeakReference<Consumer<Int>>
    ) : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The consumer is held only weakly, so once it is collected, progress updates are
            // dropped.
            progressConsumer.get()?.accept(newProgress)
        }
    }

    /**
     * 読み込み中はプログレスバーを表示し、完了でリフレッシュ表示を止める WebViewClient。
     * http(s) 以外のリンク（tel:, mailto:, アプリのスキーム等）は外部アプリで開きます。
     */
    private class InAppBrowserWebViewClient(
        private val progressBar: WeakReference<ProgressBar>,
        private val refresher: WeakReference<SwipeRefreshLayout>,
        private val onPageTitle: ((String?) -> Unit)?
    ) : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The progress bar is weakly held, so this does nothing once the bar is gone.
            progressBar.get()?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar.get()?.visibility = View.GONE
            // Stops the pull-to-refresh spinner that a refresh gesture started.
            refresher.get()?.isRefreshing = false
            // Passes the loaded page's title, or null when the view is null.
            onPageTitle?.invoke(view?.title)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            val scheme = uri.scheme?.lowercase()
            // The scheme is lowercased before the check, so "HTTPS" also stays in the WebView;
            // returning false lets it load the page.
            if (scheme == "http" || scheme == "https") {
                return false
            }
            // Any other scheme, and a URI with no scheme, goes to launchUrl as EXTERNAL_APP, so a
            // set NautilusUrlHandler sees it too. Returning true stops the WebView from loading
            // it.
            launchUrl(view.context, uri, URLBrowseType.EXTERNAL_APP)
            return true
        }
    }
}
