package com.seldedex.ma2.core

/**
 * Told by [NautilusApp.initialize] how the SDK start ended. Called on the main thread.
 */
interface NautilusGlobalEventListener {
    fun onNautilusInitialized()
    fun onNautilusInitializeFailed(throwable: Throwable)
}
