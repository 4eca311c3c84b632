package com.seldedex.ma2.analytics

import android.content.Context
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.tools.logging.Plank
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Analytics facade: events and user properties go to every added [NautilusAnalyticsPlugin].
 *
 * Plugins added before the SDK has a context are set up when [NautilusApp.initialize] runs.
 */
object NautilusAnalytics {

    private val plugins = CopyOnWriteArrayList<NautilusAnalyticsPlugin>()
    private val setUpPlugins = CopyOnWriteArrayList<NautilusAnalyticsPlugin>()

    private var context: Context? = null

    /** One id per process run. */
    private val sessionId: String = UUID.randomUUID().toString()

    @Volatile
    private var previousEventName: String? = null

    /** The application context given by the SDK start. */
    val applicationContext: Context
        get() = context ?: NautilusApp.applicationContext

    /**
     * Adds [plugin]; a plugin with the same name replaces nothing and is ignored.
     */
    fun addPlugin(plugin: NautilusAnalyticsPlugin) {
        if (plugins.any { it.name == plugin.name }) {
            Plank.w("NautilusAnalytics: plugin ${plugin.name} is already added")
            return
        }
        plugins.add(plugin)
        if (context != null) setUpPlugin(plugin)
    }

    /**
     * Gives the facade its context and sets up the plugins waiting for it.
     */
    internal fun setup(applicationContext: Context) {
        context = applicationContext
        plugins.forEach { setUpPlugin(it) }
    }

    /**
     * Adds the standard properties to [event] and sends it to every plugin.
     */
    fun sendEvent(event: NautilusAnalyticsEvent) {
        val location = NautilusApp.latestLocation
        try {
            event.buildEventProperties(
                previousEvent = PreviousEvent(previousEventName),
                latitude = location?.let { Latitude(it.latitude) },
                longitude = location?.let { Longitude(it.longitude) },
                sessionId = SessionId(sessionId),
                eventDateTime = EventDateTime(DatetimeUtil.now())
            )
        } catch (e: Exception) {
            Plank.e("NautilusAnalytics: properties of ${event.eventName} failed")
            Plank.de(e)
        }
        sendEventPayload(NautilusAnalyticsEventPayload(event.eventName, event.getEventProperties().toMap()))
    }

    /**
     * Sends a ready payload through the plugins in the order they were added.
     */
    fun sendEventPayload(payload: NautilusAnalyticsEventPayload) {
        previousEventName = payload.eventName
        plugins.fold(payload) { current, plugin ->
            try {
                plugin.sendEvent(current)
            } catch (e: Exception) {
                Plank.e("NautilusAnalytics: ${plugin.name} failed to send ${current.eventName}")
                current
            }
        }
    }

    fun setUserProperty(propertyName: String, value: Any?) {
        plugins.forEach { it.setUserProperty(propertyName, value) }
    }

    fun removeUserProperty(propertyName: String) {
        plugins.forEach { it.removeUserProperty(propertyName) }
    }

    fun sendUserProperty() {
        plugins.forEach { it.sendUserProperty() }
    }

    /**
     * Sets the user id; an empty id removes it (logout).
     */
    fun setUserId(userId: String) {
        plugins.forEach { if (userId.isEmpty()) it.removeUserId() else it.setUserId(userId) }
    }

    fun removeUserId() {
        plugins.forEach { it.removeUserId() }
    }

    private fun setUpPlugin(plugin: NautilusAnalyticsPlugin) {
        if (!setUpPlugins.addIfAbsent(plugin)) return
        try {
            plugin.setup(this)
        } catch (e: Exception) {
            Plank.e("NautilusAnalytics: setup of ${plugin.name} failed")
            Plank.de(e)
        }
    }
}
