package com.seldedex.ma2.core

import com.seldedex.ma2.tools.cryptography.CoreCryptographyUtil

/**
 * What the SDK core offers to modules and app helpers, usually by delegation to [NautilusApp].
 */
interface NautilusCore {
    /** Encrypted key-value storage of the SDK. */
    val cryptographyUtil: CoreCryptographyUtil

    /** Facts about the app and device. */
    val nautilusAppInfo: NautilusAppInfo

    /** The start settings of the SDK (environment). */
    val nautilusConfig: NautilusAppConfig

    /** The app's BaaS API key. */
    val nautilusApiKey: String

    /** The app's shop account app id at the BaaS. */
    val shopAccountAppId: Int

    /** The environment used when the app does not choose one. */
    fun getDefaultDeploymentEnvironment(): DevelopmentEnvironment

    /** Records an SDK event of [eventType]. */
    suspend fun sendNautilusEventBody(eventType: String)
}
