/*
 * Sets up the app process and keeps it running in step with the Nautilus SDK. onCreate configures
 * crash reporting, analytics plugins, notifications, screen routes, messaging transitions and
 * lifecycle observers, then starts NautilusApp initialization. The global listener callbacks
 * onNautilusInitialized and onNautilusInitializeFailed decide the rest. They activate remote
 * config, run a maintenance check followed by the onboarding version check, and register the
 * device for pushes. Shared state ties the parts together: atomic flags for initialized, available
 * and restricted, plus a weak reference to the resumed activity. The activity callbacks keep that
 * reference current, and every dialog or screen transition started from here relies on it.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.AnalyticsFirebasePlugin
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.analytics_amplitude_plugin.NautilusAnalyticsAmplitudePlugin
import com.seldedex.ma2.app.maintenance.CheckFailedAction
import com.seldedex.ma2.app.maintenance.MAMaintenanceManager
import com.seldedex.ma2.app.maintenance.UpdateCheckFailedDialogFragment
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation.NautilusOnboardingNavigationListener
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.appversioning.VersioningApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusCryptoException
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.custom.handler.UrlHandler
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.messaging.NautilusMessagingEventListener
import com.seldedex.ma2.messaging.NautilusTransactionListener
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.addRoutesFromNautilus
import com.seldedex.ma2.navigation.addOnboardingNavigation
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewActivity
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.wovn.NautilusWovnPlugin
import com.seldedex.ma2.util.wovn.NautilusWovnProvider
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import com.pelsalin.chain.tac01000.common.CreateSdNumberGenerationUtil
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.database.CreateSdDatabaseManager
import com.pelsalin.chain.tac01000.utils.SharedPreferencesUtil
import com.pelsalin.chain.tac01000.view.coupon.CouponUtil
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponListActivity
import jp.co.bradavio.AIBeaconSDK.AIBeaconApplication
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Serves as the process-wide hub for several SDK callbacks: global events, in-app messages,
 * notification intents and the Wovn plugin. All of them land on this single instance and share its
 * flags.
 */
class MAApplication : Application(), NautilusGlobalEventListener, NautilusMessagingEventListener, NautilusApplicationInterface, NautilusNotificationHandler.NotificationIntentProvider, NautilusWovnProvider {
    /**
     * Nothing here assigns it, so it stays null until something reads or sets it through
     * NautilusWovnProvider.
     */
    override var nautilusWovnPlugin: NautilusWovnPlugin? = null

    /**
     * Only onNautilusInitialized sets it to true and only onNautilusInitializeFailed sets it to
     * false. The foreground observer reads it to decide whether maintenance, version and device
     * registration work may run.
     */
    private val _initialized = AtomicBoolean(false)
    /**
     * Returns the same AtomicBoolean object, so holders of it can change the flag as well as read
     * it.
     */
    val isInitialized: AtomicBoolean
        get() = _initialized

    /**
     * Starts true and turns false only after a NautilusCryptoException, with nothing here turning
     * it back. Once false, foreground work is skipped and each started activity shows the
     * unavailable dialog.
     */
    private val appAvailable = AtomicBoolean(true)

    /**
     * Turns true after a NautilusIllegalStateException, and nothing here resets it. While it is
     * true, each started activity runs processNautilusIllegalState again.
     */
    private val sdkRestricted = AtomicBoolean(false)

    /**
     * Stays true until the first foreground event is sent, so analytics can tell the first
     * foreground of this process from later ones.
     */
    private var isStartApp = true

    /**
     * Held weakly so the application does not keep a finished activity alive. It is replaced on
     * each resume and cleared when that same activity pauses, stops or is destroyed. Between a
     * pause and the next resume it therefore yields null.
     */
    private var currentActivity: WeakReference<Activity>? = null

    /**
     * Every branch of onboardingVersioningCheckCallback sets it. Until then the foreground
     * observer skips version checks, so the first check after startup always goes through the
     * onboarding callback.
     */
    private var initialVersionCheckFinished = false

    /**
     * Assigned in onCreate before the process lifecycle observer is added, so onStart never reads
     * it while it is still uninitialized.
     */
    private lateinit var onForegroundVersioningCheckCallback: NautilusVersioning.Callback

    /**
     * Receives ids of in-app messages that were not displayed. LiveData keeps only the latest
     * value, so ids posted in quick succession may reach observers as the last one only.
     */
    val undisplayedInAppMessage = MutableLiveData<String>()

    /**
     * Order matters here. SharedPreferencesUtil is initialized before LoginUserUtil reads stored
     * user data. Analytics plugins are added before the first event can be sent. The foreground
     * version callback is assigned before the lifecycle observer that uses it is registered.
     */
    override fun onCreate() {
        super.onCreate()

        // アプリのFirebase Crashlytics利用設定をbools.xmlで設定している値に上書きする
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(resources.getBoolean(R.bool.ma2_use_firebase_crashlytics))

        ShowTopPageUtil.initialize()

        // 必要なSharedPreferenceが利用可能となるように初期化する
        SharedPreferencesUtil.initialize(this)

        NautilusApp.setLogLevel(LogLevel.None)

        Plank.d("onCreate")

        // Analyticsプラグインの生成
        if (resources.getBoolean(R.bool.ma2_use_amplitude_plugin)) {
            // Both flags and the API key come from app resources, so builds switch them without
            // code changes. The session replay flag is read only when the Amplitude plugin is
            // enabled.
            val sessionReplay = resources.getBoolean(R.bool.ma2_use_amplitude_session_replay)
            val plugin = NautilusAnalyticsAmplitudePlugin(
                apiKey = getString(R.string.ma2_amplitude_api_key),
                enableSessionReplay = sessionReplay
            )
            // Nautilusのログ送信先に登録する
            NautilusAnalytics.addPlugin(plugin)
        }

        // NautilusFirebaseAnalyticsPlugin : 診断・解析系サービス （GA4など）
        if (resources.getBoolean(R.bool.ma2_use_firebase_plugin)) {
            // Registration is independent of the Amplitude branch above: either plugin, both or
            // neither end up in NautilusAnalytics, depending on the resource flags.
            val plugin = AnalyticsFirebasePlugin("AnalyticsFirebasePlugin")
            NautilusAnalytics.addPlugin(plugin)
        }

        // Initializing AIBeacon Global Service
        AIBeaconApplication.setup(this)

        // 生成したPINコードが旧バージョンである場合新バージョンに変換
        val loginUserUtil = LoginUserUtil()
        // A stored PIN of exactly 7 characters is treated as the old format. A new PIN is
        // generated from the stored member id and written over it under the same key. Any other
        // length, including empty, is left untouched.
        if (loginUserUtil.getUserData(applicationContext, "pref_key_pin_code").length == 7) {
            val memberId = loginUserUtil.getUserData(applicationContext, "pref_key_member_id")
            val pinCode =
                CreateSdNumberGenerationUtil().createPinCode(memberId)
            CreateSdSharedInfoManager(applicationContext).setString("pref_key_pin_code", pinCode)
        }

        // The channel must exist before notifications can be posted on Android 8 and later.
        // Registering this class lets the handler obtain launch intents from provideIntent.
        NautilusNotificationHandler.createNotificationChannel(applicationContext)
        NautilusNotificationHandler.setNotificationIntentProvider(this)
        // Returns true, meaning handled, for any push with a transition parameter. It returns
        // false only when that parameter is null.
        NautilusNotificationUi.setNotificationListItemOnClickListener(object :
            NautilusNotificationListItemOnClickListener {
            override fun onClickNotification(pushMessage: RemoteMessageForView): Boolean {
                val notificationUrl = pushMessage.transitionParameter
                if (notificationUrl != null) {
                    // Cases are tried in this order. An http or https URL opens through the web
                    // browser util. A string containing a coupon marker is saved as the coupon id
                    // and opens the coupon list. The notification list's own path is reported as
                    // handled without navigating. Anything else goes to NautilusNavigation.
                    if(URLUtil.isHttpUrl(notificationUrl) or URLUtil.isHttpsUrl(notificationUrl)){
                        this@MAApplication.currentActivity?.get().let {
                            CreateSdWebContentsUtil().transWebBrowser(
                                it!!,
                                notificationUrl
                            )
                        }
                    } else if (CouponUtil.isContainStringCoupon(notificationUrl)) {
                        // The coupon id is saved before the coupon list activity is started.
                        CreateSdSharedInfoManager(this@MAApplication.applicationContext).setCouponId(
                            notificationUrl
                        )
                        this@MAApplication.currentActivity?.get().let {
                            val intent = Intent(
                                this@MAApplication.currentActivity?.get()!!,
                                CreateSdCouponListActivity::class.java
                            )
                            it!!.startActivity(intent)
                        }
                    } else if (notificationUrl == CoreAppNavigation.NOTIFICATION_LIST.path) {
                        return true
                    } else { // それ以外の場合はNautilusNavigationに委譲
                        // The push id is passed as a string extra named notificationPushId, so the
                        // navigation target can tell which push led there.
                        NautilusNavigation.navigate(
                            notificationUrl,
                            extraParams = mapOf(
                                "notificationPushId" to pushMessage.pushId.toString()
                            )
                        )
                    }
                    return true
                } else {
                    return false
                }
            }
        })

        // 環境切り替え、多言語対応について
        NautilusApp.initialize(
            this, NautilusAppConfig.Builder()
                .setEnvironment(AppSettings.defaultDevelopmentEnvironment)
                .build(), this
        )
        // Initialized after NautilusApp.initialize and before any routes are added, because both
        // addRoutesFromNautilus and addRoutesFromApp register into it.
        NautilusNavigation.initialize(this)

        addRoutesFromNautilus(application = this)
        addRoutesFromApp()

        // Handles transitions coming from messaging. isAppHandlingTransactUrl claims every URL for
        // the app, and transactUrl opens URLs in the web browser util on the current activity.
        NautilusMessaging.setTransactionListener(object : NautilusTransactionListener {
            override fun isAppHandlingTransactUrl(url: URL): Boolean {
                return true
            }

            // Follows the same coupon rule as notification clicks, except that the
            // NautilusNavigation fallback gets no extra params.
            override fun invokeInAppTransition(transitionParams: String) {
                if (CouponUtil.isContainStringCoupon(transitionParams)) {
                    CreateSdSharedInfoManager(this@MAApplication.applicationContext)
                        .setCouponId(transitionParams)

                    this@MAApplication.currentActivity?.get().let {
                        val intent = Intent(
                            this@MAApplication.currentActivity?.get()!!,
                            CreateSdCouponListActivity::class.java
                        )
                        it!!.startActivity(intent)
                    }
                } else {
                    NautilusNavigation.navigate(transitionParams)
                }
            }

            override fun transactUrl(url: URL) {
                val transUrl = url.toString()

                CreateSdWebContentsUtil()
                    .transWebBrowser(this@MAApplication.currentActivity?.get()!!, transUrl)
            }
        })

        // Set up before the version callbacks below, which show their onboarding-path dialogs
        // through NautilusOnboardingNavigation.
        addOnboardingNavigation(application = this)

        // 即時更新
        // インストールしたアプリを使用（フォアグランド実行時）する場合に行う動作設定
        onForegroundVersioningCheckCallback = object : NautilusVersioning.Callback {
            // Used for checks after the app returns to the foreground. Each handler first asks the
            // current activity to show the dialog, if it implements
            // NautilusOnboardingNavigationListener. Otherwise it falls back to this class's
            // FragmentActivity dialogs. With no resumed activity, nothing is shown.
            override fun onNoUpdateAvailable() {
                // do nothing
            }

            override fun onAppUpdateRequired() {
                Plank.d("onAppUpdateRequired:${currentActivity?.get().toString()}")
                (currentActivity?.get() as? NautilusOnboardingNavigationListener)?.showAppUpdateDialog(
                    NautilusAppUpdateType.REQUIRED
                )
                    ?: (currentActivity?.get() as? FragmentActivity)?.let {
                        showAppUpdateDialog(
                            it,
                            NautilusAppUpdateType.REQUIRED
                        )
                    }
            }

            override fun onAppUpdateAvailable() {
                Plank.d("onAppUpdateAvailable:${currentActivity?.get().toString()}")
                (currentActivity?.get() as? NautilusOnboardingNavigationListener)?.showAppUpdateDialog(
                    NautilusAppUpdateType.AVAILABLE
                )
                    ?: (currentActivity?.get() as? FragmentActivity)?.let {
                        showAppUpdateDialog(
                            it,
                            NautilusAppUpdateType.AVAILABLE
                        )
                    }
            }

            // Only an API error shows the check-failed dialog here. A plain exception at
            // onFailureCheckAppVersion is just logged, whereas the onboarding callback shows the
            // dialog in both cases.
            override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
                Plank.d("onApiProcessFailureCheckAppVersion:${currentActivity?.get().toString()}")
                (currentActivity?.get() as? NautilusOnboardingNavigationListener)?.showUpdateCheckFailedDialog(
                    error.errorMessage
                )
                    ?: (currentActivity?.get() as? FragmentActivity)?.let {
                        showUpdateCheckFailedDialog(
                            it,
                            error.errorMessage
                        )
                    }
            }

            override fun onFailureCheckAppVersion(exception: Exception) {
                Plank.d("onFailureCheckAppVersion:${currentActivity?.get().toString()}")
                // nop
            }
        }

        // アプリインスタンスがForegroundに移動した時のコールバック設定
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Runs each time the process comes to the foreground, including the first start. The
            // foreground event is sent whenever the app is available. Maintenance, version and
            // registration work wait for successful initialization, so on a cold start
            // onNautilusInitialized does them instead.
            override fun onStart(owner: LifecycleOwner) {
                Plank.d("onStart")
                if (appAvailable.get()) {
                    // AnalyticsEvent: MoveAppForeground
                    this@MAApplication.sendMoveAppForegroundEvent()

                    if (isInitialized.get()) {
                        MAMaintenanceManager.checkMaintenance {
                            // Skipped until the onboarding version check has answered, so the
                            // first foreground does not duplicate the check that
                            // onNautilusInitialized starts.
                            if (this@MAApplication.initialVersionCheckFinished) {
                                NautilusVersioning.checkVersion(onForegroundVersioningCheckCallback)
                            }
                        }

                        // デバイス登録
                        registerNotificationDevice()
                    }
                }
            }

            // Sent on every move to the background, regardless of appAvailable or initialization,
            // unlike the foreground event.
            override fun onStop(owner: LifecycleOwner) {
                // AnalyticsEvent: MoveAppBackground
                NautilusAnalytics.sendEvent(event = NautilusBasicAnalyticsEvent.MoveAppBackground())
            }
        })

        // アプリインスタンスのAcitivityのライフサイクル監視
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // MAMaintenanceManager is given every created activity.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                MAMaintenanceManager.onActivityCreated(activity)
            }

            // Every activity started after a failure repeats the failure handling. This way,
            // screens opened later get the same dialog or restricted config handling as the one
            // showing when the failure arrived.
            override fun onActivityStarted(activity: Activity) {
                if (!appAvailable.get()) showAppUnavailableDialog(activity)

                if (this@MAApplication.sdkRestricted.get()) processNautilusIllegalState(activity)
            }

            // The previous reference is cleared first, and a new WeakReference then wraps the
            // resumed activity.
            override fun onActivityResumed(activity: Activity) {
                Plank.d("onActivityResumed")
                currentActivity.let {
                    // 既にActivityが生成済みならそのActivityをResetする
                    if (it?.get() != null) {
                        it.clear()
                    }
                    currentActivity = WeakReference(activity)
                }
                // This runs on every resume, so coming back to the notification list also
                // refreshes the stored date.
                if (activity is NautilusNotificationListViewActivity) {
                    // 通知一覧画面の表示日時をセットする。これを読込フラグとする
                    CreateSdSharedInfoManager(this@MAApplication.applicationContext)
                        .setLastDateShowNotification(Date())
                }
            }

            // Clears only when the paused activity is the tracked one. A late pause of an older
            // activity, after a newer one has resumed, therefore does not wipe the newer
            // reference.
            override fun onActivityPaused(activity: Activity) {
                Plank.d("onActivityPaused")
                currentActivity.let {
                    if (it?.get() != null && it.get() === activity) {
                        it.clear()
                    }
                }
            }

            // Uses the same identity check as onActivityPaused, so only the tracked activity
            // clears the reference.
            override fun onActivityStopped(activity: Activity) {
                Plank.d("onActivityStopped")
                currentActivity.let {
                    if (it?.get() != null && it.get() === activity) {
                        it.clear()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            // Uses the same identity check, so destroying a background activity leaves the
            // reference to the current one intact.
            override fun onActivityDestroyed(activity: Activity) {
                Plank.d("onActivityDestroyed")

                currentActivity.let {
                    if (it?.get() != null && it.get() === activity) {
                        it.clear()
                    }
                }
            }
        })

        NautilusWebHelper.setUrlHandler(UrlHandler())

        // Builds the database at the end of onCreate. MAApplicationOnCreate6 is registered after
        // the observer above, so for each activity event this class's callback runs first.
        CreateSdDatabaseManager.build(this)
        registerActivityLifecycleCallbacks(MAApplicationOnCreate6())
    }

    /**
     * Maps stamp card and stamp rally screen types to this app's activities, with
     * BasicCodeReaderActivity shared by both QR_CODE_READER types. It then binds literal path
     * names and CoreAppNavigation paths to handlers.
     */
    private fun addRoutesFromApp() {
        NautilusStampCardUI.router.register(NautilusStampCardScreenType.QR_CODE_READER, BasicCodeReaderActivity::class.java)
        NautilusStampCardUI.router.register(NautilusStampCardScreenType.STAMP_CARD_LIST, StampCardListWithGpsActivity::class.java)
        NautilusStampCardUI.router.register(NautilusStampCardScreenType.STAMP_CARD_DETAIL, StampCardDetailWithGpsActivity::class.java)
        NautilusStampRallyUI.router.register(NautilusStampRallyScreenType.STAMP_RALLY_LIST, StampRallyListWithGpsActivity::class.java)
        NautilusStampRallyUI.router.register(NautilusStampRallyScreenType.STAMP_RALLY_DETAIL, StampRallyDetailWithGpsActivity::class.java)
        NautilusStampRallyUI.router.register(NautilusStampRallyScreenType.QR_CODE_READER, BasicCodeReaderActivity::class.java)
        NautilusStampRallyUI.router.register(NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST, BasicStampRallySpotListViewActivity::class.java)

        // 各ルートごとの動作設定
        NautilusNavigation.register("top", AddRoutesFromApp1())
        NautilusNavigation.register("create_coupon", AddRoutesFromApp2())
        NautilusNavigation.register("create_drugstore", AddRoutesFromApp3())
        NautilusNavigation.register("create_campaign", AddRoutesFromApp4())
        NautilusNavigation.register("other_functions", AddRoutesFromApp5())
        NautilusNavigation.register(CoreAppNavigation.SHOP_SEARCH.path, AddRoutesFromApp6())
        NautilusNavigation.register(CoreAppNavigation.SHOP_PRESCRIPTION.path, AddRoutesFromApp7())
    }

    /**
     * Clears the initialized flag, then reacts by failure type. Any other throwable only clears
     * the flag: foreground checks stop, but no dialog is shown and onboarding is not started here.
     */
    override fun onNautilusInitializeFailed(throwable: Throwable) {
        Plank.d("onNautilusInitializeFailed")

        _initialized.set(false)

        // A crypto failure makes the app unusable for the rest of the process. The dialog appears
        // now if an activity is resumed, and otherwise at the next activity start.
        if (throwable is NautilusCryptoException) {
            // 復号化エラー時の処理
            // アプリケーションの利用を中止
            appAvailable.set(false)
            currentActivity?.get()?.let { showAppUnavailableDialog(it) }
        } else if (throwable is NautilusIllegalStateException) {
            // SDKの利用制限
            sdkRestricted.set(true)
            currentActivity?.get()?.let {
                processNautilusIllegalState(it)
            }

            // 当然ですが認証はできていないので、オンボーディング処理の続きへ
            executeOnboarding()
        }
    }

    /**
     * Activates remote config only when it is ready, and reloads it only while AppSettings asks
     * for a reload, clearing that request afterwards. Because this runs on every activity start
     * while restricted, the reload happens at most once per request.
     */
    private fun processNautilusIllegalState(activity: Activity) {
        // Nautilus利用制限中のフラグ
        sdkRestricted.set(true)

        if (NautilusConfig.isReady()) {
            // APIエラーの場合もありうるので、ここでisReady()チェック
            NautilusConfig.activate()

            if (AppSettings.getNeedReloadConfig()) {
                // if needReloadConfig is true then do reload
                NautilusConfig.reload()

                AppSettings.setNeedReloadConfig(false)
            }
        }
    }

    /**
     * Success path. It enables foreground checks and activates config, then chains the maintenance
     * check into the onboarding version check. That check decides whether onboarding starts or an
     * update or failure dialog appears.
     */
    override fun onNautilusInitialized() {
        Plank.d("onNautilusInitialized")

        _initialized.set(true)

        // Unlike processNautilusIllegalState, activation here is not guarded by
        // NautilusConfig.isReady.
        NautilusConfig.activate()
        if (AppSettings.getNeedReloadConfig()) {
            // if needReloadConfig is true then do reload
            NautilusConfig.reload()

            AppSettings.setNeedReloadConfig(false)
        }

        // The version check runs only inside the maintenance callback, so it waits for the
        // maintenance check to call back.
        MAMaintenanceManager.checkMaintenance {
            NautilusVersioning.checkVersion(onboardingVersioningCheckCallback)
        }

        // This class receives in-app message callbacks only from this point on.
        NautilusMessaging.setEventListener(listener = this)

        // NautilusConfig取得後にデバイス情報の登録を行う
        registerNotificationDevice()

        // Both keys come from remote config with defaults of false and AnalyticsInterface, so
        // bridging stays off unless config turns it on.
        if (NautilusConfig.getValueForKey(
                "app_enable_inappbrowser_analytics_web_bridging",
                defaultValue = false
            ).booleanValue!!
        ) {
            // enable analytics web bridging
            val interfaceName = NautilusConfig.getValueForKey(
                "app_android_inappbrowser_analytics_js_interface_name",
                defaultValue = "AnalyticsInterface"
            ).stringValue!!
            NautilusWebHelper.addJavascriptInterface(
                NautilusAnalyticsJavaScriptInterface(
                    this@MAApplication,
                    interfaceName
                )
            )
        }


        //  NautilusBannerに送信がキューイングされたログを回収して送信
        NautilusBanner.flushBannerActionLog(OnNautilusInitialized2())

        // OSSライセンス情報のタイトルは動的に変更可能
        val licensesScreenTitle = NautilusConfig.getValueForKey("app_oss_licenses_screen_title", defaultValue = "").stringValue
        // A missing or empty title leaves the licenses screen with its default title.
        if (!licensesScreenTitle.isNullOrEmpty()) {
            OssLicensesMenuActivity.setActivityTitle(licensesScreenTitle)
        }
    }

    /**
     * On Android 13 and later, the worker is used only when notification permission is granted;
     * otherwise NautilusNotification is called directly with RegisterNotificationDevice1. Below 13
     * there is no runtime notification permission, so the worker is always enqueued.
     */
    private fun registerNotificationDevice() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (NautilusNotificationHandler.hasNotificationPermission(this)) {
                NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
            } else {
                NautilusNotification.registerNotificationDevice(RegisterNotificationDevice1())
            }
        } else {
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
        }
    }

    // InAppMessagingのdelegateメソッド
    override fun beforeDisplayInAppMessage(eventId: Int?) {
        // 表示前に呼ばれる
    }

    override fun afterDisplayInAppMessage(eventId: Int?) {
        // 表示直後
    }

    override fun onClickActionButtonInAppMessage(eventId: Int?, callbackIndex: Int) {
        // メッセージ本文のセルをクリックしたときに呼ばれる
    }

    override fun onClickCloseButtonInAppMessage(eventId: Int?) {
        //　クローズボタンをクリックしたときに呼ばれる
    }

    override fun beforeCloseInAppMessage(eventId: Int?) {
        // クローズする前に呼ばれる
    }

    override fun afterCloseInAppMessage(eventId: Int?) {
        // クローズ完了後に呼ばれる
    }

    /**
     * This is the only in-app message callback here that does anything. postValue lets it be
     * called from any thread.
     */
    override fun undisplayedInAppMessage(eventId: String) {
        //　メッセージが表示されなかった時
        Plank.d("undisplayedInAppMessage: eventId = $eventId")

        // publish if undisplayed
        undisplayedInAppMessage.postValue(eventId)
    }

    /**
     * Restarts from the launcher activity: the given activity's task is finished and removed, then
     * the launch intent starts a new task. If the package has no launch intent, nothing happens
     * and the activity stays.
     */
    override fun onActivityForceRestart(activity: Activity) {
        // 現在のタスクを破棄してランチャーActivityを起動する

        val intent = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
        if (intent != null) {
            // Assigns rather than adds, replacing any flags the launch intent carried. NEW_TASK is
            // needed because startActivity is called on the application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.finishAndRemoveTask()
            startActivity(intent)
        }
    }

    /**
     * Builds the intent used to open a push. The push data goes into extras through
     * LaunchedParams, and SplashActivity is targeted. CLEAR_TOP removes activities above an
     * existing SplashActivity in its task, and NEW_TASK allows starting from the application
     * context.
     */
    override fun provideIntent(
        command: String,
        pushId: String?,
        pushIdType: String?,
        pushTitle: String?
    ): Intent {
        val bundle = LaunchedParams.createBundle(command, pushId, pushIdType, pushTitle)
        val intent = Intent(this@MAApplication, SplashActivity::class.java)
            .apply {
                putExtras(bundle)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

        return intent
    }


    /**
     * Versioning Callback - onboardingVersioningCheckCallback
     */
    private fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        // Onboarding-path variant that takes no activity. It delegates to
        // NautilusOnboardingNavigation, unlike the FragmentActivity overload used by the
        // foreground callback.
        Plank.d("showAppUpdateDialog")
        NautilusOnboardingNavigation.showAppUpdateDialog(type)
    }

    private fun executeOnboarding() {
        NautilusOnboardingNavigation.startOnboarding()
    }

    private fun showUpdateCheckFailedDialog(message: String?) {
        NautilusOnboardingNavigation.showUpdateCheckFailedDialog(message)
    }

    /**
     * Builds MoveAppForeground from the launch info stored in AppSettings. For example, a launch
     * from a push gives trigger PUSH_NOTIFICATION, the stored push command and a null
     * schemeDetail. A URL scheme launch gives trigger URL_SCHEME, the URL text and a null
     * pushCommand.
     */
    private fun sendMoveAppForegroundEvent() {
        val startupTrigger: NautilusBasicAnalyticsEvent.StartupTrigger =
            when (AppSettings.appLaunchType) {
                AppLaunchType.URL_SCHEME -> NautilusBasicAnalyticsEvent.StartupTrigger.URL_SCHEME
                AppLaunchType.PUSH_NOTIFICATION -> NautilusBasicAnalyticsEvent.StartupTrigger.PUSH_NOTIFICATION
                else -> NautilusBasicAnalyticsEvent.StartupTrigger.OTHER
            }

        val pushId = AppSettings.appLaunchPushId
        val pushTitle = AppSettings.appLaunchPushTitle
        // Only push launches carry a command, but pushId and pushTitle are passed for every launch
        // type.
        val pushCommand = if (AppSettings.appLaunchType == AppLaunchType.PUSH_NOTIFICATION) {
            AppSettings.appLaunchPushCommand
        } else {
            null
        }
        // Set only for URL scheme launches. It is null when no launch URL is stored.
        val schemeDetail = if (AppSettings.appLaunchType == AppLaunchType.URL_SCHEME) {
            AppSettings.appLaunchUrl?.toString()
        } else null

        // INITIAL_LAUNCH and VERSION_UP map to their own states; every other running state is
        // reported as USUALLY_LAUNCH.
        val launchedState = when(AppSettings.runningState) {
            AppRunningState.INITIAL_LAUNCH -> NautilusBasicAnalyticsEvent.StartupState.INITIAL_LAUNCH
            AppRunningState.VERSION_UP -> NautilusBasicAnalyticsEvent.StartupState.UPGRADED_LAUNCH
            else -> NautilusBasicAnalyticsEvent.StartupState.USUALLY_LAUNCH
        }
        val foregroundEvent = NautilusBasicAnalyticsEvent.MoveAppForeground(
            trigger = startupTrigger,
            pushId = pushId,
            pushTitle = pushTitle,
            pushCommand = pushCommand,
            schemeDetail = schemeDetail,
            state = launchedState,
            isStartApp = isStartApp
        )
        NautilusAnalytics.sendEvent(event = foregroundEvent)
        // Launch params are cleared only after the event is sent, so the event reflects the launch
        // that led to this foreground.
        AppSettings.clearAppLaunchParams()
        // After the first event, this stays false for the rest of the process.
        isStartApp = false
    }

    /**
     * Every outcome sets initialVersionCheckFinished, which unblocks the foreground checks. Only
     * the no-update outcome goes straight into onboarding; the others show a dialog instead. Both
     * failure kinds show the check-failed dialog with the error or exception message, which may be
     * null.
     */
    internal val onboardingVersioningCheckCallback = object : NautilusVersioning.Callback {
        override fun onNoUpdateAvailable() {
            Plank.d("onNoUpdateAvailable")

            initialVersionCheckFinished = true

            executeOnboarding()
        }

        override fun onAppUpdateRequired() {
            Plank.d("onAppUpdateRequired")

            initialVersionCheckFinished = true

            showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
        }

        override fun onAppUpdateAvailable() {
            Plank.d("onAppUpdateAvailable")

            initialVersionCheckFinished = true

            showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
        }

        override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
            Plank.d("onApiProcessFailureCheckAppVersion")

            initialVersionCheckFinished = true

            showUpdateCheckFailedDialog(error.errorMessage)
        }

        override fun onFailureCheckAppVersion(exception: java.lang.Exception) {
            Plank.d("onFailureCheckAppVersion")

            initialVersionCheckFinished = true

            showUpdateCheckFailedDialog(exception.message)
        }
    }

    /**
     * Versioning Callback - onForegroundVersioningCheckCallback
     */
    private fun showUpdateCheckFailedDialog(activity: FragmentActivity, message: String?) {
        // Listens under the key UpdateCheckFailed, tied to the activity's lifecycle; registering
        // again with that key replaces the previous listener. FINISH_APP ends and removes the
        // task. RETRY_UPDATE_CHECK reruns the foreground check, which can lead to this dialog
        // again. Other results are ignored.
        val resultListener = FragmentResultListener { _: String, bundle: Bundle ->
            when (CheckFailedAction.parse(bundle)) {
                CheckFailedAction.FINISH_APP -> {
                    // アプリ終了
                    activity.finishAndRemoveTask()
                }

                CheckFailedAction.RETRY_UPDATE_CHECK -> {
                    NautilusVersioning.checkVersion(onForegroundVersioningCheckCallback)
                }

                else -> {
                    // RETRY_MAINTENANCE_CHECKの場合は何もしない
                }
            }
        }
        // Insert the ResultListener into the FragmentManager
        activity.supportFragmentManager.setFragmentResultListener("UpdateCheckFailed",
            activity, resultListener)
        // Show Dialog
        UpdateCheckFailedDialogFragment.newInstance().show(activity.supportFragmentManager, UpdateCheckFailedDialogFragment.TAG)
    }

    /**
     * REQUIRED shows the required dialog with no callback. AVAILABLE passes ShowAppUpdateDialog1
     * built around the activity. Any other type shows nothing.
     */
    private fun showAppUpdateDialog(activity: FragmentActivity, type: NautilusAppUpdateType) {
        when (type) {
            NautilusAppUpdateType.REQUIRED -> {
                AppSettings.showUpdateRequiredDialog(activity)
            }

            NautilusAppUpdateType.AVAILABLE -> {
                AppSettings.showUpdateAvailableDialog(activity, ShowAppUpdateDialog1(activity))
            }

            else -> { /* nop */
            }
        }
    }

    /**
     * Posts to the UI thread so callers on any thread can use it. The dialog cannot be cancelled,
     * and its only button dismisses it and moves the task to the background without finishing it.
     */
    private fun showAppUnavailableDialog(activity: Activity) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_unavailable_error_dialog_title)
                .setMessage(R.string.ma2_app_unavailable_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_unavailable_error_dialog_button) { dialog, which ->
                    dialog.dismiss()
                    // アプリをバックグラウンドに切り替えて終了させる
                    activity.moveTaskToBack(true)
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Has the same shape as the unavailable dialog, but its button runs the given callback after
     * dismissing instead of moving the task back.
     */
    private fun showAppRestrictedDialog(activity: Activity, callback: () -> Unit) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                .setMessage(R.string.ma2_app_restricted_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_restricted_error_dialog_button) { dialog, _ ->
                    dialog.dismiss()
                    callback()
                }
                .setCancelable(false)
                .show()
        }
    }
}
