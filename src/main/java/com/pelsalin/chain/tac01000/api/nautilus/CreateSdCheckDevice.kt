/*
 * Asks the backend whether a device token is registered and reports the answer through a callback.
 * checkDevice starts a coroutine on a new scope whose handler logs uncaught errors. It then builds
 * an API client with a config-driven timeout, sends one request and maps the reply's registered
 * code to a callback method. App and identity values come from the delegated NautilusApp and
 * NautilusIdentify.
 */
package com.pelsalin.chain.tac01000.api.nautilus

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch

object CreateSdCheckDevice: NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify {

    /**
     * At most one method fires per call; none fires when an id is missing or the code is
     * unrecognised.
     */
    interface DeviceCheckCallback {
        fun onRegistered()
        fun onNotRegistered()
        fun onFailureCheckDevice(t: Throwable)
    }

    fun checkDevice(deviceToken: String, callback: DeviceCheckCallback) {
        // Each call gets its own scope, so checks run independently and their exceptions are
        // logged.
        val scope = CoroutineScope(CoroutineExceptionHandler { context, throwable ->
            Plank.e(throwable)
        })
        scope.launch {
            // Local copies make the ids non-null; if either is null the coroutine ends and no
            // callback runs.
            val cId = cId ?: return@launch
            val pId = pId ?: return@launch
            flow {
                // The client is rebuilt on every call, so a changed timeout setting applies to the
                // next check.
                val api = AppSettingApiClientImpl(
                    apiKey = nautilusApiKey,
                    developmentEnvironment = nautilusConfig.environment,
                    appInfo = nautilusAppInfo,
                    okHttpClient = NetworkUtil.okHttpClient(
                        networkClientSettings = NetworkClientSettings(
                            timeoutSec = networkTimeoutTime
                        )
                    )
                )
                emit(
                    api.checkDevice(
                        request = CreateSdCheckDeviceRequest(
                            appVersion = nautilusAppInfo.appVersion,
                            appLocale = nautilusAppInfo.appLocale,
                            osVersion = nautilusAppInfo.osVersion,
                            shopAccountAppId = shopAccountAppId,
                            cId = cId,
                            pId = pId,
                            deviceToken = deviceToken
                        )
                    )
                )
            }.retryWhen { t, c ->
                with(callback) {
                    onFailureCheckDevice(t)
                }
                // Returning false means no retry, so the error is rethrown after the callback and
                // reaches the logging handler.
                false
            }.onEach {
                with(callback) {
                    // Codes other than "0" or "1" match no branch.
                    when (it.registered) {
                        "0" -> onNotRegistered()
                        "1" -> onRegistered()
                    }
                }
            }.launchIn(CoroutineScope(coroutineContext)).join()
        }
    }

    /**
     * Read on each access; with no configured value the timeout is 3 seconds.
     */
    private val networkTimeoutTime: Int
        get() =
            NautilusConfig.getValueForKey(
                key = "app_version_check_network_timeout_time",
                defaultValue = 3
            ).intValue!!

}
