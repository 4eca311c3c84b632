/*
 * Maps stamp rally screens to activity classes. Host code registers a class per screen type, and
 * createIntent looks it up in the internal routing table to build an explicit Intent. The
 * constructor is internal, so instances can only be created inside this module.
 */
package com.seldedex.ma2.stamp_rally_ui

import android.content.Context
import android.content.Intent

/**
 * スタンプラリーUIの画面遷移: the public face of [NautilusStampRallyRoutingTable].
 */
class NautilusStampRallyRouter internal constructor() {
    private val routingTable = NautilusStampRallyRoutingTable()

    fun register(screenType: NautilusStampRallyScreenType, screenClass: Class<*>) =
        routingTable.register(screenType, screenClass)

    fun unregister(screenType: NautilusStampRallyScreenType) = routingTable.unregister(screenType)

    /**
     * Resolution is delegated to the routing table. startCheckIn wraps this call in runCatching
     * and does nothing when it fails.
     */
    internal fun getScreen(screenType: NautilusStampRallyScreenType): Class<*> = routingTable.getScreen(screenType)

    /** The Intent of [screenType] (its registered class) with [extras]. */
    fun createIntent(context: Context, screenType: NautilusStampRallyScreenType, extras: android.os.Bundle? = null): Intent =
        Intent(context, getScreen(screenType)).apply { extras?.let { putExtras(it) } }
}
