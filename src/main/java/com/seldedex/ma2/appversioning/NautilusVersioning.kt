/*
 * Asks the server whether the installed app must or may be updated, and reports the answer on the
 * main thread through one Callback method. checkVersion posts on a shared IO scope, then switches
 * to the main dispatcher to turn the update type or the failure into a callback.
 */
package com.seldedex.ma2.appversioning

import com.seldedex.ma2.identify.NautilusBaasClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Error answer of the version check API. */
class VersioningApiError(val errorCode: Int?, val errorMessage: String)

/**
 * Checks the installed app version against the versions the server accepts.
 */
object NautilusVersioning {

    /** Outcome of [checkVersion], called on the main thread. */
    interface Callback {
        fun onNoUpdateAvailable()
        fun onAppUpdateRequired()
        fun onAppUpdateAvailable()
        fun onApiProcessFailureCheckAppVersion(error: VersioningApiError)
        fun onFailureCheckAppVersion(exception: Exception)
    }

    /** Server answer: 0 = up to date, 1 = update available, 2 = update required. */
    private const val UPDATE_AVAILABLE = 1
    private const val UPDATE_REQUIRED = 2

    /**
     * The SupervisorJob keeps one failed check from cancelling the scope, so later checks still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun checkVersion(callback: Callback) {
        scope.launch {
            val result = runCatching { NautilusBaasClient.post("check_app_version") }
            withContext(Dispatchers.Main) {
                // A missing n_update_type reads as 0, and any value other than 1 or 2 reaches
                // onNoUpdateAvailable. An ApiError goes to onApiProcessFailureCheckAppVersion. A
                // Throwable that is not an Exception is wrapped in a RuntimeException so that
                // onFailureCheckAppVersion can take it.
                result.fold(
                    onSuccess = { json ->
                        when (json.optInt("n_update_type", 0)) {
                            UPDATE_REQUIRED -> callback.onAppUpdateRequired()
                            UPDATE_AVAILABLE -> callback.onAppUpdateAvailable()
                            else -> callback.onNoUpdateAvailable()
                        }
                    },
                    onFailure = { e ->
                        when (e) {
                            is NautilusBaasClient.ApiError -> callback.onApiProcessFailureCheckAppVersion(
                                VersioningApiError(e.errorCode, e.errorMessage.orEmpty())
                            )
                            is Exception -> callback.onFailureCheckAppVersion(e)
                            else -> callback.onFailureCheckAppVersion(RuntimeException(e))
                        }
                    },
                )
            }
        }
    }
}
