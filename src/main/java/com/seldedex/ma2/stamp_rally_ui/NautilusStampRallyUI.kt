/*
 * Acts as the single stamp rally UI module, which registers itself with NautilusApp, loads its
 * config and sends QR-code check-ins to NautilusStamp. initialize must finish before config or
 * checkInMethod are read, since config is lateinit and checkInMethod caches its first value. The
 * reported status combines the local initialization flag with NautilusIdentify's status and
 * whether NautilusConfig is active. Location lookups are delegated to NautilusApp.
 */
package com.seldedex.ma2.stamp_rally_ui

import android.app.Activity
import android.location.Location
import android.os.Bundle

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusLatestLocationFeeder
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampCheckInDeviceInfo
import com.seldedex.ma2.stamp.StampCheckInDeviceType
import com.seldedex.ma2.stamp_rally_ui.config.NautilusStampRallyUIConfig
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyPrizeActionHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * スタンプチェックイン・台帳機能を提供するスタンプラリーUIモジュール
 */
object NautilusStampRallyUI : NautilusModule, NautilusLatestLocationFeeder by NautilusApp {
    internal var actionHandler: NautilusStampRallyPrizeActionHandler? = null
        private set

    val router = NautilusStampRallyRouter()

    internal lateinit var config: NautilusStampRallyUIConfig
        private set

    /**
     * Computed on first access and kept afterwards; reading it before initialize throws because
     * config is still unset.
     */
    internal val checkInMethod: NautilusStampRallyCheckInMethod by lazy {
        config.getCheckInMethod()
    }

    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED
    /**
     * Checks run in order, so NautilusIdentify being UNAVAILABLE wins even before initialization.
     * For example, after initialization with NautilusIdentify at SUCCESS but an inactive config,
     * the result is RESTRICTED.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            _moduleStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive() -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }
    override val configFileName: String
        get() = "moduleapps-stamprally-ui.json"

    private val initializeMutex = Mutex()

    override suspend fun initialize() {
        execInitialize()
    }

    private suspend fun execInitialize() {
        // The mutex makes concurrent initialize calls run one at a time, so only the first
        // successful call builds config.
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                if (!NautilusApp.initialized) {
                    // Resetting the flag keeps moduleStatus at UNINITIALIZED, unless
                    // NautilusIdentify is UNAVAILABLE, when the host app skipped NautilusApp
                    // setup.
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusStampRallyUI:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}")
                }

                // Registration happens on every call, before the early return for a module that is
                // already initialized.
                NautilusApp.addModule(this@NautilusStampRallyUI)

                // return if already initialized.
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) return@withContext

                config = NautilusStampRallyUIConfig(NautilusConfig)

                _moduleStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    override fun onResume() {
        // nop
    }

    override fun onPause() {
        // nop
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
//        nop
    }

    override fun onActivityStarted(activity: Activity) {
//        nop
    }

    override fun onActivityResumed(activity: Activity) {
//        nop
    }

    override fun onActivityPaused(activity: Activity) {
//        nop
    }

    override fun onActivityStopped(activity: Activity) {
//        nop
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
//        nop
    }

    override fun onActivityDestroyed(activity: Activity) {
//        nop
    }

    internal fun checkIn(stampRallyId: Int, qrCode: String, location: Location?,
                      responseListener: NautilusStamp.CheckInStampResponseListener) {
        // Every check-in from here is tagged with the QR_CODE device type, and location may be
        // null and is handed on as given.
        val checkInDeviceInfo = StampCheckInDeviceInfo(qrCode, location, StampCheckInDeviceType.QR_CODE)
        // deviceIdには固定値2を渡す
        NautilusStamp.checkIn(stampRallyId, 2, checkInDeviceInfo, responseListener)
    }

    @JvmStatic
    fun setActionHandler(handler: NautilusStampRallyPrizeActionHandler) {
        actionHandler = handler
    }
}
