package com.seldedex.ma2.analytics.plugin

import com.seldedex.ma2.analytics.NautilusAnalytics

/**
 * A destination of [NautilusAnalytics] events and user properties (Amplitude, Firebase, ...).
 */
interface NautilusAnalyticsPlugin {
    val name: String

    /** Called once the facade has an application context. */
    fun setup(analytics: NautilusAnalytics)

    /** Sends [payload]; the returned payload goes on to the next plugin. */
    fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload

    fun setUserProperty(propertyName: String, value: Any?)
    fun removeUserProperty(propertyName: String)

    /** Sends the user properties set since the last call. */
    fun sendUserProperty()

    fun setUserId(userId: String)
    fun removeUserId()
}
