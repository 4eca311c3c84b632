/*
 * Module entry point: initialize() registers the object with NautilusApp and builds the screen
 * config, and the list, detail and prize dialog screens later read that config. moduleStatus
 * combines the identify module's status, this module's own progress and whether the SDK config is
 * active. Hosts get intents for the list and detail screens, whose classes come from the router.
 * The detail screen's check-in goes through checkIn to NautilusStamp. Every activity lifecycle
 * callback is a no-op.
 */
package com.seldedex.ma2.stamp_ui

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import com.seldedex.ma2.stamp_ui.config.NautilusStampCardUIConfig
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * スタンプカード (一覧・詳細・チェックイン・報酬交換) を提供するUIモジュール
 */
object NautilusStampCardUI : NautilusModule, NautilusLatestLocationFeeder by NautilusApp {
    /**
     * Set by the host app through setActionHandler; null until then.
     */
    internal var actionHandler: NautilusStampCardPrizeActionHandler? = null
        private set

    /**
     * Resolves screen types to screen classes for the intents below and for the detail screen's QR
     * reader.
     */
    val router = NautilusStampCardRouter()

    /**
     * Accessing this before initialize() has completed throws
     * UninitializedPropertyAccessException, so initialization must finish before any screen is
     * created.
     */
    internal lateinit var config: NautilusStampCardUIConfig
        private set

    /**
     * Tracks this module's own progress only; callers see the combined moduleStatus below.
     */
    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED
    /**
     * The checks run in order. An unavailable identify module wins first, then an uninitialized
     * module. SUCCESS needs identify SUCCESS and an active config. For example, a module that has
     * initialized while identify reports SUCCESS but the config is inactive gives RESTRICTED.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            _moduleStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive() -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }
    override val configFileName: String
        get() = "moduleapps-stampcard-ui.json"

    /**
     * Serializes concurrent initialize() calls so the config is built only once.
     */
    private val initializeMutex = Mutex()

    /**
     * Runs on the IO dispatcher under the mutex and throws while NautilusApp is uninitialized. A
     * repeat call after success still calls addModule, then returns without rebuilding the config.
     */
    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                if (!NautilusApp.initialized) {
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusStampCardUI:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().")
                }
                NautilusApp.addModule(this@NautilusStampCardUI)
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) return@withLock
                config = NautilusStampCardUIConfig(NautilusConfig)
                _moduleStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /**
     * This module needs no lifecycle work, so each callback returns Unit.
     */
    override fun onResume() = Unit
    override fun onPause() = Unit
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    /**
     * Replaces any handler set earlier.
     */
    @JvmStatic
    fun setActionHandler(handler: NautilusStampCardPrizeActionHandler) {
        actionHandler = handler
    }

    /** スタンプカード一覧画面のIntent (登録された画面クラス) */
    @JvmStatic
    fun createStampCardListIntent(context: Context): Intent =
        Intent(context, router.getScreen(NautilusStampCardScreenType.STAMP_CARD_LIST))

    /** スタンプカード詳細画面のIntent */
    @JvmStatic
    fun createStampCardDetailIntent(context: Context, stampCardId: Int): Intent =
        Intent(context, router.getScreen(NautilusStampCardScreenType.STAMP_CARD_DETAIL))
            .putExtra(NautilusStampCardDetailViewFragment.KEY_STAMP_CARD_ID, stampCardId)

    /**
     * スタンプカードにチェックインする (読み取ったコードと位置).
     */
    internal fun checkIn(
        stampCardId: Int,
        extractionCode: String,
        location: Location?,
        listener: NautilusStamp.CheckInStampResponseListener
    ) {
        // Tags the code as read by the QR reader; location is null when none was obtained.
        val deviceInfo = StampCheckInDeviceInfo(extractionCode, location, StampCheckInDeviceType.QR_CODE)
        // deviceIdには固定値1 (スタンプカード) を渡す
        NautilusStamp.checkIn(stampCardId, 1, deviceInfo, listener)
    }
}
