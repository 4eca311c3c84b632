/*
 * Opens web content either inside the app's own CreateSdWebViewActivity or in a Chrome Custom Tab.
 * The three WebView methods build the same Intent, carrying the title, the URL and a POST flag as
 * extras. The first starts it as a plain load, the second returns it unstarted for the caller to
 * launch, and the third sets the flag to true and adds a body. The Custom Tab path is themed with
 * colorAccent instead. The class keeps no state between calls.
 */
package com.pelsalin.chain.tac01000.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.QueryUtil
import com.pelsalin.chain.tac01000.view.common.CreateSdWebViewActivity

class CreateSdWebContentsUtil {

    /**
     * 　WebViewActivity 画面遷移
     * @param activity  遷移元のアクティビティ
     * @param title WebViewActivityで表示するタイトル
     * @param url WebViewActivityで表示するコンテンツURL
     */
    fun transWebViewActivity(activity: Activity, title: String, url: String) {
        val intent = Intent(activity, CreateSdWebViewActivity::class.java)
        intent.apply {
            putExtra("extra_key_web_view_title", title)
            putExtra("extra_key_web_view_url", url)
            // false marks a plain load; only transWebViewAndRequestPost sets this flag to true and
            // adds a body.
            putExtra("extra_key_request_post_flag", false)
        }
        activity.startActivity(intent)
    }

    /**
     * 　WebViewActivity 画面遷移用のIntentを取得
     * @param activity  遷移元のアクティビティ
     * @param title WebViewActivityで表示するタイトル
     * @param url WebViewActivityで表示するコンテンツURL
     */
    fun getIntentForWebViewActivity(activity: Activity, title: String, url: String): Intent {
      // Same extras as transWebViewActivity, but nothing is started here, so the caller decides
      // when to launch the Intent.
      return Intent(activity, CreateSdWebViewActivity::class.java).apply {
        putExtra("extra_key_web_view_title", title)
        putExtra("extra_key_web_view_url", url)
        putExtra("extra_key_request_post_flag", false)
      }
    }

    /**
     * WebViewActivity 画面遷移
     * @param activity  遷移元のアクティビティ
     * @param title     WebViewActivityで表示するタイトル
     * @param url       WebViewActivityで表示するコンテンツURL
     * @param body   POSTするペイロード
     */
    fun transWebViewAndRequestPost(activity: Activity, title: String, url: String, body: String) {
        val intent = Intent(activity, CreateSdWebViewActivity::class.java)
        intent.apply {
            putExtra("extra_key_web_view_title", title)
            putExtra("extra_key_web_view_url", url)
            // With the flag true, the payload travels under extra_key_post_body; the other two
            // methods never put that key.
            putExtra("extra_key_request_post_flag", true)
            putExtra("extra_key_post_body", body)
        }
        activity.startActivity(intent)
    }

    /**
     * Customタブ 画面遷移
     * @param context  遷移元のコンテキスト
     * @param url コンテンツURL
     */
    fun transWebBrowser(context: Context, url: String) {
        // run returns the built CustomTabsIntent. The dark scheme is forced, and its toolbar,
        // secondary toolbar and navigation bar all take colorAccent.
        val customTabIntent = CustomTabsIntent.Builder().run {
            setShowTitle(true)
            setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)

            val customTabColorSchemeParams = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(context.getColor(R.color.colorAccent))
                .setSecondaryToolbarColor(context.getColor(R.color.colorAccent))
                .setNavigationBarColor(context.getColor(R.color.colorAccent)).build()

            setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_DARK, customTabColorSchemeParams)
            build()
        }.apply {
            // flagを設定
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // URLを読み込む
        customTabIntent.launchUrl(context, Uri.parse(QueryUtil.append(context, url)))
    }
}
