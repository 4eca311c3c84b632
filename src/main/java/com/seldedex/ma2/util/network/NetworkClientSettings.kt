package com.seldedex.ma2.util.network

/**
 * Settings of an HTTP client made by [NetworkUtil.okHttpClient].
 *
 * @property timeoutSec Whole-call timeout in seconds.
 */
class NetworkClientSettings(val timeoutSec: Int = DEFAULT_TIMEOUT_SEC) {

    /** [timeoutSec] as the Long that OkHttp takes. */
    val timeoutTime: Long
        get() = timeoutSec.toLong()

    companion object {
        private const val DEFAULT_TIMEOUT_SEC = 30

        /** The settings used by the SDK's API clients. */
        val default: NetworkClientSettings = NetworkClientSettings()
    }
}
