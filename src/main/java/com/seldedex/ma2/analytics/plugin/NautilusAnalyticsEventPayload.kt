package com.seldedex.ma2.analytics.plugin

/**
 * An event as it is handed from plugin to plugin.
 */
data class NautilusAnalyticsEventPayload(
    val eventName: String,
    val eventProperties: Map<String, Any?>?
)
