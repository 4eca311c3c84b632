/*
 * A singleton introduction module that registers itself with the core app and reports a status.
 * The status is derived from its own initialization, the identify module's status and whether the
 * config is active. It also builds the intent that opens the introduction screen. initialize must
 * run after NautilusApp is initialized: it runs on the IO dispatcher under a mutex, registers the
 * module and event sender, and creates the config. Activity lifecycle callbacks do nothing, and
 * events are dispatched on a private IO coroutine scope.
 */
package com.seldedex.ma2.introduction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusEventSender
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.NautilusUnavailableException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.introduction.config.NautilusIntroductionConfig
import com.seldedex.ma2.introduction.entity.NautilusIntroductionList
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity
import com.seldedex.ma2.tools.logging.Plank

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * イントロダクションモジュールインターフェース
 *
 */
@Suppress("unused")
object NautilusIntroduction : NautilusModule
                            , NautilusEventSender
                            , NautilusCore by NautilusApp
                            , NautilusIdentifyModule by NautilusIdentify
{
    // モジュール用初期化サスペンド関数 ---------------------------------------------------------------------
    /**
     * モジュール初期化用関数
     *
     */
    override suspend fun initialize() = execInitialize()

    // モジュール初期化用mutex
    private val initializeMutex = Mutex()
    // The mutex serializes concurrent initialize calls, so only one of them creates the config and
    // registers the event sender. A later call after success still reaches addModule, then logs a
    // warning and returns early.
    private suspend fun execInitialize() =
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                if (!NautilusApp.initialized) {
                    // Resetting to UNINITIALIZED before throwing keeps moduleStatus from reporting
                    // SUCCESS or RESTRICTED after a failed initialize, unless identify is
                    // UNAVAILABLE.
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusIntroduction:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}")
                }

                NautilusApp.addModule(this@NautilusIntroduction)

                if (_moduleStatus == NautilusModuleStatus.SUCCESS) {
                    Plank.w("initialize abort:already initialized")
                    return@withLock
                }

                // config is lateinit and assigned only here, so reading it before a successful
                // initialize throws.
                config = NautilusIntroductionConfig(NautilusConfig)
                NautilusApp.addEventSender(this@NautilusIntroduction)

                // The status is set last, so an exception from the config constructor or
                // addEventSender leaves the previous status unchanged.
                _moduleStatus = NautilusModuleStatus.SUCCESS
            }
            return@withContext
        }

    // ===============================================================
    // ライフサイクル処理の無視
    // ===============================================================
    override fun onResume(){
        //implement nothing.
    }

    override fun onPause(){
        //implement nothing.
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        //implement nothing.
    }

    override fun onActivityDestroyed(activity: Activity) {
        //implement nothing.
    }

    override fun onActivityPaused(activity: Activity) {
        //implement nothing.
    }

    override fun onActivityResumed(activity: Activity) {
        //implement nothing.
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        //implement nothing.
    }

    override fun onActivityStarted(activity: Activity) {
        //implement nothing.
    }

    override fun onActivityStopped(activity: Activity) {
        //implement nothing.
    }

    // コンフィグ
    internal lateinit var config: NautilusIntroductionConfig

    // Holds only this module's own initialization state; the public moduleStatus combines it with
    // other checks. For example, after a successful initialize, if NautilusIdentify reports
    // SUCCESS but NautilusConfig.isActive() is false, moduleStatus is RESTRICTED. If
    // NautilusIdentify is UNAVAILABLE, the result is UNAVAILABLE even before initialize.
    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED

    /**
     * initializeの完了判定を返す
     *
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            // 依存先のステータスがUNAVAILABLEであれば何もできない
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            // 自身のステータスがUNINITIALIZEDのままの場合はUNINITIALIZED
            _moduleStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            // 依存先のステータスがSUCCESSかつアクティベート済みであればSUCCESS
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive() -> NautilusModuleStatus.SUCCESS
            // それ以外はRESTRICTED
            else -> NautilusModuleStatus.RESTRICTED
        }

    // Fixed name of this module's JSON configuration file.
    override val configFileName: String
        get() = "moduleapps-introduction.json"

    /**
     * このモジュールのイベントを送信します
     *
     * @param eventType イベントID
     */
    override fun sendNautilusEvent(eventType: String, eventProperties: Map<String, Any>?) {
        // Launching on sendEventScope lets this call return immediately, while the send runs on
        // the IO dispatcher outside the caller's coroutine.
        sendEventScope.launch {
            sendNautilusEventBody(eventType)
        }
    }

    // Reads the combined moduleStatus, so dependency and activation changes are seen on every
    // call. With checkRestricted false, RESTRICTED passes and only UNINITIALIZED or UNAVAILABLE
    // throw; SUCCESS always passes.
    private fun checkModuleState(checkRestricted : Boolean = true) { when(moduleStatus){
        NautilusModuleStatus.UNINITIALIZED ->throw NautilusUninitializedException(NautilusIntroduction::class.simpleName)
        NautilusModuleStatus.UNAVAILABLE   ->throw NautilusUnavailableException(NautilusIntroduction::class.simpleName)
        NautilusModuleStatus.RESTRICTED    -> if(checkRestricted){ throw NautilusIllegalStateException(NautilusIntroduction::class.simpleName) }
        else -> {/*Nothing to do.*/}
    } }

    /**
     * イントロダクション画面を表示するインテントを生成します。
     *
     * @param context コンテキスト
     * @param introList 表示するイントロダクションのリスト
     * @return 生成したインテント
     */
    fun createIntroductionIntent(
        context: Context,
        introList: NautilusIntroductionList
    ): Intent {
        // Passing false allows the intent to be built while the module is restricted. It still
        // throws before initialize or when identify is UNAVAILABLE.
        checkModuleState(false)
        return NautilusIntroductionActivity.createIntent(context, introList)
    }

    // Created with the object and not cancelled anywhere in it, so launched sends outlive any
    // caller's scope.
    private val sendEventScope = CoroutineScope(Job() + Dispatchers.IO)
}
