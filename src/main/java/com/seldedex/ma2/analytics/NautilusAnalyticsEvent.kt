/*
 * Base for analytics events: subclasses name the event, buildEventProperties fills a mutable map
 * from optional typed values, and getEventProperties exposes that map.
 */
package com.seldedex.ma2.analytics

import org.json.JSONException

/**
 * Nautilus外部連携 アナリティクス Facade のイベントを定義する抽象クラス
 */
abstract class NautilusAnalyticsEvent {

    /**
     * 送信対象のイベント名
     */
    abstract val eventName: String

    /**
     * 送信対象のイベントプロパティ
     */
    protected open val _eventProperties: MutableMap<String, Any?> = mutableMapOf()

    /**
     * イベントプロパティを設定
     */
    @Throws(JSONException::class)
    open fun buildEventProperties(
        previousEvent: PreviousEvent? = null,
        latitude: Latitude? = null,
        longitude: Longitude? = null,
        sessionId: SessionId? = null,
        eventDateTime: EventDateTime? = null,
        segmentId: SegmentId? = null
    ) {
        // Null arguments are dropped, so only supplied values become properties, and ChannelType
        // is added on every call.
        listOfNotNull(
            previousEvent,
            latitude,
            longitude,
            sessionId,
            eventDateTime,
            segmentId,
            ChannelType() // 配信チャネルは常に付与する
        )
            .forEach {
                // Same-named entries overwrite earlier ones, and repeated calls merge into the map
                // rather than clearing it.
                _eventProperties[it.eventPropertyName] = it.eventPropertyValue
            }
    }

    /**
     * イベントプロパティを取得
     */
    fun getEventProperties(): Map<String, Any?> {
        // Returns the backing map itself, not a copy, so later builds show through an earlier
        // reference.
        return _eventProperties
    }
}
