/*
 * Lets pages in the in-app browser send analytics events and user properties through
 * NautilusAnalytics. Only the methods marked @JavascriptInterface can be called from a page.
 * sendEvent turns the JSON properties text into nested Kotlin maps and lists with parseProperties
 * and toValue. Blank names are ignored, and invalid JSON sends the event without properties.
 */
package com.seldedex.ma2.view.in_app_browser

import android.content.Context
import android.webkit.JavascriptInterface
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.tools.logging.Plank
import org.json.JSONArray
import org.json.JSONObject

/**
 * Web ページから分析イベントを送るための JavaScript インターフェース
 *
 * Added to the in-app browser as `window.<interfaceName>`. A page calls, for example,
 * `AnalyticsInterface.sendEvent("tap_banner", "{\"banner_id\": 1}")`.
 *
 * @property interfaceName JavaScript から参照する名前
 */
class NautilusAnalyticsJavaScriptInterface(
    @Suppress("UNUSED_PARAMETER") context: Context,
    val interfaceName: String,
) {
    /**
     * イベントを送信します
     *
     * @param eventName イベント名
     * @param eventProperties プロパティの JSON オブジェクト文字列（省略可）
     */
    @JavascriptInterface
    fun sendEvent(eventName: String?, eventProperties: String?) {
        // A null or blank event name drops the call silently.
        if (eventName.isNullOrBlank()) return
        NautilusAnalytics.sendEventPayload(
            NautilusAnalyticsEventPayload(eventName, parseProperties(eventProperties))
        )
    }

    /** プロパティなしでイベントを送信します */
    @JavascriptInterface
    fun sendEvent(eventName: String?) = sendEvent(eventName, null)

    /** ユーザープロパティを設定して送信します */
    @JavascriptInterface
    fun setUserProperty(propertyName: String?, value: String?) {
        // A null or blank property name drops the call; the value itself may be null.
        if (propertyName.isNullOrBlank()) return
        NautilusAnalytics.setUserProperty(propertyName, value)
        // The property is sent at once, so each call from the page leads to a send.
        NautilusAnalytics.sendUserProperty()
    }

    private fun parseProperties(json: String?): Map<String, Any?>? {
        // Null or blank text means the event carries no properties.
        if (json.isNullOrBlank()) return null
        return try {
            val obj = JSONObject(json)
            // Each top-level key maps to its converted value; for example {"a":[1,null]} becomes a
            // mapped to the list [1, null].
            obj.keys().asSequence().associateWith { key -> toValue(obj.get(key)) }
        } catch (e: Exception) {
            // Text that is not a JSON object is logged, and the event is still sent with null
            // properties.
            Plank.e(e)
            null
        }
    }

    private fun toValue(value: Any?): Any? = when (value) {
        // JSONObject.NULL becomes Kotlin null, arrays become lists and objects become maps, all
        // converted recursively. Strings, numbers and booleans pass through unchanged.
        JSONObject.NULL -> null
        is JSONArray -> (0 until value.length()).map { toValue(value.get(it)) }
        is JSONObject -> value.keys().asSequence().associateWith { toValue(value.get(it)) }
        else -> value
    }
}
