/*
 * Opens a URL in the way the browse type picks: the in-app web view through navigation, the
 * browser helper, or an external ACTION_VIEW intent. A URL that starts with the catalog exchange
 * site string goes to the browser helper for every browse type.
 */
package com.seldedex.ma2.custom.handler

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.view.browser.NautilusUrlHandler
import com.seldedex.ma2.view.browser.URLBrowseType
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil

class UrlHandler: NautilusUrlHandler {

    /**
     * URL表示・起動の実装
     * [uri]を[browseType]を用いて表示します
     * @param context コンテキスト
     * @param uri 起動先URL
     * @param browseType 起動タイプ
     */
    override fun launchUrl(context: Context, uri: Uri, browseType: URLBrowseType) {
        // The string form is used for the prefix checks and the helpers, while the external intent
        // gets the original Uri.
        val url = uri.toString()
        when (browseType) {
            URLBrowseType.WEB_VIEW -> {
                // This is a prefix match, so a URL that holds the site string anywhere else still
                // opens in the web view.
                if (url.startsWith(context.getString(R.string.url_catalog_exchange_site))) {
                    //URLがカタログ交換サイトだった場合ChromeCustomTabsとする
                    CreateSdWebContentsUtil().transWebBrowser(context, url)
                } else {
                    // それ以外はwebviewで表示してください
                    NautilusNavigation.navigate(url)
                }
            }
            URLBrowseType.CHROME_CUSTOM_TABS -> {
                //ChromeCustomTabsで開く
                CreateSdWebContentsUtil().transWebBrowser(context, url)
            }
            URLBrowseType.EXTERNAL_APP -> {
                //外部アプリで開く
                if (url.startsWith(context.getString(R.string.url_catalog_exchange_site))) {
                    //URLがカタログ交換サイトだった場合ChromeCustomTabsとする
                    CreateSdWebContentsUtil().transWebBrowser(context, url)
                } else {
                    //Intent画面起動
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
        }
    }
}
