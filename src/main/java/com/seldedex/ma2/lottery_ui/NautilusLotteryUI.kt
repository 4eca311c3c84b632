/*
 * Registers the lottery UI as a module of the app framework, keeps its config, and holds the
 * listener through which the app opens a won prize. initialize must run after
 * NautilusApp.initialize: it adds the module, builds the config and marks the module SUCCESS.
 * Later calls only add the module again. The reported status combines that flag with the identify
 * module's status and NautilusConfig.isActive. Every activity lifecycle callback here is empty.
 */
package com.seldedex.ma2.lottery_ui

import android.app.Activity
import android.os.Bundle
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.lottery.Lottery
import com.seldedex.ma2.lottery.LotteryPrize
import com.seldedex.ma2.lottery_ui.config.NautilusLotteryUIConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 当選景品を開く処理をアプリが提供する (クーポン一覧・ポイント画面など)
 */
interface NautilusLotteryActionListener {
    fun openLotteryPrize(lottery: Lottery, lotteryPrize: LotteryPrize)
}

/**
 * 抽選 (スクラッチ) 画面を提供するUIモジュール
 */
object NautilusLotteryUI : NautilusModule {

    /** 景品を開く処理 */
    var actionListener: NautilusLotteryActionListener? = null
        /**
         * Writable only through setActionListener, which also gives Java callers a static setter.
         */
        private set

    /**
     * Built on first read from NautilusConfig when initialize has not run yet; initialize replaces
     * it.
     */
    internal val config: NautilusLotteryUIConfig
        get() = _config ?: NautilusLotteryUIConfig(NautilusConfig).also { _config = it }
    private var _config: NautilusLotteryUIConfig? = null

    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            _moduleStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive() -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }
    override val configFileName: String
        get() = "moduleapps-lottery-ui.json"

    /**
     * Serializes concurrent initialize calls so that the status check and its update do not
     * interleave.
     */
    private val initializeMutex = Mutex()

    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                if (!NautilusApp.initialized) {
                    // The status is reset before throwing, so moduleStatus reports UNINITIALIZED
                    // after a failed call.
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusLotteryUI:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().")
                }
                NautilusApp.addModule(this@NautilusLotteryUI)
                // A repeat call after success stops here, after addModule, and keeps the existing
                // config.
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) return@withLock
                _config = NautilusLotteryUIConfig(NautilusConfig)
                _moduleStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    @JvmStatic
    fun setActionListener(listener: NautilusLotteryActionListener?) {
        actionListener = listener
    }

    override fun onResume() = Unit
    override fun onPause() = Unit
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
