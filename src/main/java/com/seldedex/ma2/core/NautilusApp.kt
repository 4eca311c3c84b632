package com.seldedex.ma2.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.identify.NautilusBaasClient
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.cryptography.CoreCryptographyUtil
import com.seldedex.ma2.tools.cryptography.CoreCryptographyUtilImpl
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Root of the Nautilus SDK.
 *
 * [initialize] reads the app's SDK keys from resources (`ma2_api_key`, `ma2_shop_account_app_id`,
 * `ma2_app_package_name`), checks the encrypted storage, loads the config, starts every SDK module
 * present in the app and tells the [NautilusGlobalEventListener] how it went.
 */
object NautilusApp : NautilusCore, NautilusLatestLocationFeeder {

    /**
     * Module objects the SDK starts when the app contains them, in start order (identity first,
     * the others depend on it).
     */
    private val MODULE_CLASS_NAMES = listOf(
        "com.seldedex.ma2.identify.NautilusIdentify",
        "com.seldedex.ma2.notification.NautilusNotification",
        "com.seldedex.ma2.messaging.NautilusMessaging",
        "com.seldedex.ma2.maintenance.NautilusMaintenance",
        "com.seldedex.ma2.appversioning.NautilusVersioning",
        "com.seldedex.ma2.banner.NautilusBanner",
        "com.seldedex.ma2.coupon.NautilusCoupon",
        "com.seldedex.ma2.content.NautilusContent",
        "com.seldedex.ma2.shop.NautilusShop",
        "com.seldedex.ma2.stamp.NautilusStamp",
        "com.seldedex.ma2.lottery.NautilusLottery",
        "com.seldedex.ma2.point.NautilusPoint",
        "com.seldedex.ma2.collection_card.NautilusCollectionCard",
        "com.seldedex.ma2.introduction.NautilusIntroduction",
        "com.seldedex.ma2.stamp_ui.NautilusStampCardUI",
        "com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI",
        "com.seldedex.ma2.lottery_ui.NautilusLotteryUI",
        "com.seldedex.ma2.notification_ui.NautilusNotificationUi",
    )

    private const val CRYPTO_PROBE_KEY = "NautilusApp.CRYPTO_PROBE"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val modules = CopyOnWriteArrayList<NautilusModule>()
    private val eventSenders = CopyOnWriteArrayList<NautilusEventSender>()

    /** Why the server gave no customer id at the start, if it refused. */
    @Volatile
    private var identifyFailure: Throwable? = null

    lateinit var applicationContext: Context
        private set

    override lateinit var nautilusAppInfo: NautilusAppInfo
        private set

    /** The start settings given to [initialize]. */
    override lateinit var nautilusConfig: NautilusAppConfig
        private set

    override var shopAccountAppId: Int = 0
        private set

    /** The app's BaaS API key ("" before [initialize]). */
    override var nautilusApiKey: String = ""
        private set

    /** Package name the BaaS knows the app by. */
    var appPackageName: String? = null
        private set

    /** True once the SDK core is set up; modules refuse to start before. */
    @Volatile
    var initialized: Boolean = false
        private set

    override var latestLocation: Location? = null

    /** Push id whose message a screen asked to delete, kept for the notification list. */
    var deletePushId: Int? = null

    /**
     * The SDK's encrypted storage. A failing key store is reported once, by [initialize]'s
     * [NautilusCryptoException]; encrypted values are then neither kept nor read (null).
     */
    override val cryptographyUtil: CoreCryptographyUtil = object : CoreCryptographyUtil by CoreCryptographyUtilImpl {
        override fun save(key: String, value: String) =
            runCatching { CoreCryptographyUtilImpl.save(key, value) }.getOrElse { Plank.de(it) }

        override fun load(key: String): String? =
            runCatching { CoreCryptographyUtilImpl.load(key) }.onFailure { Plank.de(it) }.getOrNull()
    }

    override fun getDefaultDeploymentEnvironment(): DevelopmentEnvironment = DevelopmentEnvironment.DEFAULT

    fun getApiKey(): String? = nautilusApiKey.takeIf { it.isNotEmpty() }

    /**
     * Sets how much the SDK logs, network traffic included.
     */
    fun setLogLevel(logLevel: LogLevel) {
        Plank.setLogLevel(logLevel)
        NetworkUtil.setLogLevel(logLevel)
    }

    /**
     * Starts the SDK. Must be called from Application.onCreate on the main thread; the result
     * reaches [listener] later on the main thread.
     */
    fun initialize(application: Application, config: NautilusAppConfig, listener: NautilusGlobalEventListener) {
        applicationContext = application.applicationContext
        nautilusConfig = config
        nautilusAppInfo = NautilusAppInfo(application)
        val resources = application.resources
        nautilusApiKey = resources.getString(R.string.ma2_api_key)
        shopAccountAppId = resources.getInteger(R.integer.ma2_shop_account_app_id)
        appPackageName = resources.getString(R.string.ma2_app_package_name)
        NautilusConfig.unload()

        NautilusAnalytics.setup(applicationContext)
        application.registerActivityLifecycleCallbacks(activityCallbacks)
        ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver)

        scope.launch {
            val failure = runCatching { start() }.exceptionOrNull() ?: startModules() ?: checkIdentity()
            mainHandler.post {
                if (failure == null) {
                    listener.onNautilusInitialized()
                } else {
                    listener.onNautilusInitializeFailed(failure)
                }
            }
        }
    }

    /**
     * Registers a started module so that it gets the app's lifecycle and its config defaults.
     */
    fun addModule(module: NautilusModule) {
        if (modules.addIfAbsent(module)) {
            NautilusConfig.addModuleValues(this, module)
        }
    }

    fun addEventSender(sender: NautilusEventSender) {
        eventSenders.addIfAbsent(sender)
    }

    /**
     * Hands an SDK event to every registered sender.
     */
    fun sendNautilusEvent(eventType: String, eventProperties: Map<String, Any>? = null) {
        eventSenders.forEach { it.sendNautilusEvent(eventType, eventProperties) }
    }

    /**
     * Records an SDK event through the analytics facade.
     */
    override suspend fun sendNautilusEventBody(eventType: String) {
        NautilusAnalytics.sendEventPayload(NautilusAnalyticsEventPayload(eventType, null))
    }

    private suspend fun start() {
        checkCryptography()
        NautilusConfig.load(this)
        initialized = true
        // Without a customer id the member features can't reach the server: the SDK then starts
        // restricted (see checkIdentity), and the next start tries again.
        identifyFailure = runCatching { NautilusIdentify.registerUser() }.onFailure { Plank.de(it) }.exceptionOrNull()
    }

    /**
     * The app is told with [NautilusIllegalStateException] when the server refused this
     * installation its customer id; during a system maintenance the app's maintenance check tells.
     */
    private fun checkIdentity(): Throwable? = identifyFailure
        ?.takeUnless { (it as? NautilusBaasClient.ApiError)?.errorCode == NautilusErrorCode.SERVICE_MAINTENANCE.errorCode }
        ?.let { NautilusIllegalStateException("NautilusApp: no customer id", it) }

    /** A failing key store makes the SDK unusable: the app is told with [NautilusCryptoException]. */
    private fun checkCryptography() {
        try {
            CoreCryptographyUtilImpl.initialize(applicationContext)
            CoreCryptographyUtilImpl.save(CRYPTO_PROBE_KEY, CRYPTO_PROBE_KEY)
            val loaded = CoreCryptographyUtilImpl.load(CRYPTO_PROBE_KEY)
            CoreCryptographyUtilImpl.remove(CRYPTO_PROBE_KEY)
            if (loaded != CRYPTO_PROBE_KEY) throw IllegalStateException("decrypted value differs")
        } catch (t: Throwable) {
            Plank.e("NautilusApp: cryptography check failed")
            throw NautilusCryptoException(t)
        }
    }

    /**
     * Starts each module present in the app. Returns the first failure that must reach the app
     * (crypto or illegal state); other module failures are only logged.
     */
    private suspend fun startModules(): Throwable? {
        var failure: Throwable? = null
        MODULE_CLASS_NAMES.mapNotNull { findModule(it) }.forEach { module ->
            try {
                module.initialize()
                addModule(module)
            } catch (e: NautilusCryptoException) {
                if (failure == null) failure = e
            } catch (e: NautilusIllegalStateException) {
                if (failure == null) failure = e
            } catch (t: Throwable) {
                Plank.e("NautilusApp: ${module.javaClass.simpleName} failed to start")
                Plank.de(t)
            }
        }
        return failure
    }

    private fun findModule(className: String): NautilusModule? = try {
        Class.forName(className).getDeclaredField("INSTANCE").get(null) as? NautilusModule
    } catch (e: ReflectiveOperationException) {
        null
    } catch (e: LinkageError) {
        null
    }

    private val processObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            modules.forEach { it.onResume() }
        }

        override fun onPause(owner: LifecycleOwner) {
            modules.forEach { it.onPause() }
        }
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
            modules.forEach { it.onActivityCreated(activity, savedInstanceState) }

        override fun onActivityStarted(activity: Activity) =
            modules.forEach { it.onActivityStarted(activity) }

        override fun onActivityResumed(activity: Activity) =
            modules.forEach { it.onActivityResumed(activity) }

        override fun onActivityPaused(activity: Activity) =
            modules.forEach { it.onActivityPaused(activity) }

        override fun onActivityStopped(activity: Activity) =
            modules.forEach { it.onActivityStopped(activity) }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
            modules.forEach { it.onActivitySaveInstanceState(activity, outState) }

        override fun onActivityDestroyed(activity: Activity) =
            modules.forEach { it.onActivityDestroyed(activity) }
    }
}
