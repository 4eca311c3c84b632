package com.seldedex.ma2.core

import android.app.Application

/**
 * An SDK feature module. [NautilusApp] starts it through [initialize] and forwards the app's
 * foreground changes ([onResume], [onPause]) and the activity lifecycle to it.
 */
interface NautilusModule : Application.ActivityLifecycleCallbacks {
    val moduleStatus: NautilusModuleStatus

    /** Asset file with the module's default config values, or null. */
    val configFileName: String?

    suspend fun initialize()

    /** The app came to the foreground. */
    fun onResume()

    /** The app went to the background. */
    fun onPause()
}
