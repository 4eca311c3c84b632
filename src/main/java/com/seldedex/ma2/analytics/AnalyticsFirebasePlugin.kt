/*
 * Forwards NautilusAnalytics calls to Firebase Analytics. setup must run first, because it creates
 * the client; until then sendEvent, setUserId and removeUserId send nothing, and sendUserProperty
 * returns early and keeps what is pending. User properties are only buffered by setUserProperty
 * and removeUserProperty, and are pushed to Firebase in one go by sendUserProperty. sendEvent
 * returns its payload unchanged, so the facade's fold hands the same payload to the next plugin.
 */
package com.seldedex.ma2.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.tools.logging.Plank

/**
 * Sends [NautilusAnalytics] events to Firebase Analytics (GA4). Names are turned into GA4 form:
 * "show top page" becomes "show_top_page", cut to 40 characters.
 */
class AnalyticsFirebasePlugin(override val name: String) : NautilusAnalyticsPlugin {

    /**
     * Null until setup runs; every use goes through ?. or an early return, so nothing reaches
     * Firebase before that.
     */
    private var client: FirebaseAnalytics? = null

    /** User properties set since the last [sendUserProperty]. */
    private val pendingProperties = linkedMapOf<String, String?>()

    override fun setup(analytics: NautilusAnalytics) {
        client = FirebaseAnalytics.getInstance(analytics.applicationContext)
    }

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        val params = Bundle().apply {
            // Each key is normalised and cut to 40 characters, and putValue skips null values. If
            // two keys normalise to the same name, the later one overwrites the earlier one in the
            // bundle.
            payload.eventProperties?.forEach { (key, value) -> putValue(toGaName(key, PARAM_NAME_MAX), value) }
        }
        // A failure is only logged and not rethrown, so the facade still gets the payload back and
        // passes it to the remaining plugins.
        try {
            client?.logEvent(toGaName(payload.eventName, EVENT_NAME_MAX), params)
        } catch (e: Throwable) {
            Plank.e("AnalyticsFirebasePlugin.sendEvent failed: ${e.message}")
        }
        return payload
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
        // A null is stored, not removed, so the next sendUserProperty passes null to Firebase,
        // which clears the property there. A list such as ["a","b"] becomes "a,b", cut to 36
        // characters.
        pendingProperties[propertyName] = when (value) {
            null -> null
            is List<*> -> value.joinToString(",").take(USER_PROPERTY_VALUE_MAX)
            else -> value.toString().take(USER_PROPERTY_VALUE_MAX)
        }
    }

    override fun removeUserProperty(propertyName: String) {
        pendingProperties[propertyName] = null
    }

    override fun sendUserProperty() {
        val analytics = client ?: return
        pendingProperties.forEach { (name, value) ->
            analytics.setUserProperty(toGaName(name, USER_PROPERTY_NAME_MAX), value)
        }
        // The buffer is emptied only after every pending entry has been passed to Firebase.
        pendingProperties.clear()
    }

    override fun setUserId(userId: String) {
        client?.setUserId(userId)
    }

    override fun removeUserId() {
        client?.setUserId(null)
    }

    /**
     * Int is widened to Long and Float to Double. Booleans go out as the strings "true" or
     * "false". Lists are joined with commas and cut to 100 characters.
     */
    private fun Bundle.putValue(key: String, value: Any?) {
        when (value) {
            null -> Unit
            is Int -> putLong(key, value.toLong())
            is Long -> putLong(key, value)
            is Float -> putDouble(key, value.toDouble())
            is Double -> putDouble(key, value)
            is Boolean -> putString(key, value.toString())
            is List<*> -> putString(key, value.joinToString(",").take(PARAM_VALUE_MAX))
            else -> putString(key, value.toString().take(PARAM_VALUE_MAX))
        }
    }

    /**
     * For example, " coupon-id! " is trimmed, becomes "coupon_id_", and then "coupon_id". A name
     * made only of symbols, such as "!!", ends up empty and falls back to "event" even for
     * parameter and property names. The trim runs before take, so a cut name can still end in "_".
     */
    private fun toGaName(name: String, maxLength: Int): String =
        name.trim().replace(Regex("[^A-Za-z0-9_]+"), "_").trim('_').ifEmpty { "event" }.take(maxLength)

    private companion object {
        // These limits match GA4's limits for event names, parameter names and values, and user
        // property names and values.
        const val EVENT_NAME_MAX = 40
        const val PARAM_NAME_MAX = 40
        const val PARAM_VALUE_MAX = 100
        const val USER_PROPERTY_NAME_MAX = 24
        const val USER_PROPERTY_VALUE_MAX = 36
    }
}
