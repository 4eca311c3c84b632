package com.seldedex.ma2.analytics

/**
 * A standard property added to every event by [NautilusAnalyticsEvent.buildEventProperties].
 */
abstract class NautilusAnalyticsEventProperty(
    val eventPropertyName: String,
    val eventPropertyValue: Any?
)

/** Name of the event sent before this one. */
class PreviousEvent(eventName: String?) : NautilusAnalyticsEventProperty("previous_event", eventName)

/** Latitude of the last known location. */
class Latitude(latitude: Double) : NautilusAnalyticsEventProperty("latitude", latitude)

/** Longitude of the last known location. */
class Longitude(longitude: Double) : NautilusAnalyticsEventProperty("longitude", longitude)

/** Id of the app session the event belongs to. */
class SessionId(sessionId: String) : NautilusAnalyticsEventProperty("session_id", sessionId)

/** When the event happened, ISO-8601 with offset. */
class EventDateTime(dateTime: String) : NautilusAnalyticsEventProperty("event_datetime", dateTime)

/** Segment the user belongs to. */
class SegmentId(segmentId: String?) : NautilusAnalyticsEventProperty("segment_id", segmentId)

/** The channel the event comes from: always the Android app. */
class ChannelType : NautilusAnalyticsEventProperty("channel_type", CHANNEL_ANDROID) {
    private companion object {
        const val CHANNEL_ANDROID = "android"
    }
}
