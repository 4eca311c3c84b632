/*
 * Defines the app's own analytics events as a sealed hierarchy, each subclass fixing its event
 * name.
 */
package com.seldedex.ma2.amplitute

import com.seldedex.ma2.analytics.NautilusAnalyticsEvent

/**
 * アプリ固有アナリティクスイベントを定義するクラス
 */
sealed class CustomAnalyticsEvent : NautilusAnalyticsEvent() {

    /**
     * TOP画面を表示
     */
    class ShowTopPage() : CustomAnalyticsEvent() {

        override val eventName: String = "show top page"
    }
}
