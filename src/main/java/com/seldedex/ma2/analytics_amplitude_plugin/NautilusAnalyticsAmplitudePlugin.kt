/*
 * Connects NautilusAnalytics calls to an Amplitude client. setup builds the client from the API
 * key, server zone and log mode, and adds session replay if asked; the event and user id calls
 * then forward to it. User property sets and unsets collect in one pending Identify, which
 * sendUserProperty sends and then clears. Every forwarding call uses the nullable client, so calls
 * made before setup send nothing, although property changes still collect. Failures inside track,
 * identify and the user id calls are caught and logged, not thrown.
 */
package com.seldedex.ma2.analytics_amplitude_plugin

import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.android.events.Identify
import com.amplitude.android.plugins.SessionReplayPlugin
import com.amplitude.common.Logger
import com.amplitude.core.ServerZone
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.tools.logging.Plank
import org.json.JSONArray
import org.json.JSONObject

/**
 * Amplitudeによる、[NautilusAnalytics]経由でのイベント計測のプラグインです。
 *
 * @property apiKey Amplitudeのプロジェクトごとに割り当てられたAPIキーを指定します。ここでの設定は、イベント計測の際のプロジェクトの紐づけに使用します。
 * @property logMode このプラグインで使用するAmplitudeのSDK内部で出力されるログレベルを設定します。デフォルトでは[Logger.LogMode.OFF]です。
 * @property enableSessionReplay セッション再生機能（Session Replay）を使用する場合は`true`にします。
 */
public class NautilusAnalyticsAmplitudePlugin(
    apiKey: String,
    private val logMode: Logger.LogMode = Logger.LogMode.OFF,
    private val serverZone: ServerZone = ServerZone.US,
    private val enableSessionReplay: Boolean = false,
) : NautilusAnalyticsPlugin {
    /**
     * Null until setup runs; each forwarding call uses a safe call, so it is skipped silently
     * while this is null.
     */
    private var client: Amplitude? = null
    /**
     * Null means nothing is pending; the first set or remove creates a new Identify.
     */
    private var properties: Identify? = null // sendUserPropertyまで送信前のユーザープロパティを蓄積する
    private val apiKey: String

    init {
        // isBlank rejects both empty and whitespace-only keys, so a bad key fails when the plugin
        // is built rather than later in setup.
        if (apiKey.isBlank()) {
            throw IllegalArgumentException("Amplitude API key is empty. Please disable the Amplitude plugin or set a valid API key.")
        }
        this.apiKey = apiKey
    }

    override val name: String = "nautilus-analytics-amplitude-plugin"

    override fun setup(analytics: NautilusAnalytics) {
        // Each call builds a new client and replaces the one held in client.
        val amp = Amplitude(
            configuration = Configuration(
                apiKey = apiKey,
                context = analytics.applicationContext,
                serverZone = serverZone,
            )
        ).apply {
            // The SDK log level is applied after construction from the constructor's logMode.
            logger.logMode = logMode
            if (enableSessionReplay) {
                add(SessionReplayPlugin())
            }
        }

        client = amp
    }

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        try {
            // The payload is returned unchanged whether tracking succeeded, failed or was skipped.
            client?.track(payload.eventName, payload.eventProperties)
        } catch (e: Throwable) {
            Plank.e("sendEvent failed: ${e.message}")
        }

        return payload
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
        // Null values are dropped with a warning and the pending Identify is left unchanged; use
        // removeUserProperty to clear a property.
        if (value == null) {
            Plank.w("User property '$propertyName' is null")
            return
        }

        (properties ?: Identify()).also {
            // Only these types are stored. Lists become JSONArray and maps become JSONObject. Any
            // other type, such as Long, only logs a warning, yet the Identify is still stored as
            // pending below.
            when (value) {
                is Boolean -> it.set(propertyName, value)
                is Int -> it.set(propertyName, value)
                is Float -> it.set(propertyName, value)
                is Double -> it.set(propertyName, value)
                is String -> it.set(propertyName, value)
                is List<*> -> it.set(propertyName, JSONArray(value))
                is Map<*, *> -> it.set(propertyName, JSONObject(value))
                else -> {
                    Plank.w("setUserProperty failed: 'value' type can't be assumed.")
                }
            }

            properties = it
        }
    }

    override fun removeUserProperty(propertyName: String) {
        (properties ?: Identify()).also {
            // The unset goes into the same pending Identify as the sets, so both reach Amplitude
            // in one identify call.
            it.unset(propertyName)
            properties = it
        }
    }

    override fun sendUserProperty() {
        try {
            properties?.run {
                client?.identify(this)
            }
            // This is reached only if identify did not throw, so after a failure the pending
            // properties stay for the next call. Before setup the client is null, so pending
            // properties are cleared without being sent.
            properties = null
        } catch (e: Throwable) {
            Plank.e("sendUserProperty failed: ${e.message}")
        }
    }

    override fun setUserId(userId: String) {
        try {
            client?.setUserId(userId)
        } catch (e: Throwable) {
            Plank.e("setUserId failed: ${e.message}")
        }
    }

    override fun removeUserId() {
        try {
            // Passing null clears the user id held by the client.
            client?.setUserId(null)
        } catch (e: Throwable) {
            Plank.e("removeUserId failed: ${e.message}")
        }
    }
}
