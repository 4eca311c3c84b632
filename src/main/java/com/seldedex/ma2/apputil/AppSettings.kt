/*
 * Holds app-wide settings in a singleton that takes NautilusCore from NautilusApp and uses its
 * cryptographyUtil as a key-value store for three things: the last seen app version, the running
 * state and a reload-config flag. prepare must run first, because it initialises that store and
 * then compares the installed version name with the stored one before saving the new name. The
 * object also keeps in-memory launch parameters from a push or a URL scheme. It also shows update
 * dialogs whose button leads to openStorePage.
 */
package com.seldedex.ma2.apputil

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore

object AppSettings : NautilusCore by NautilusApp {

    interface UpdateAvailableDialogListener {
        fun onOpenStorePage()
        fun onCancel()
    }

    /**
     * Each key is prefixed with this object's canonical class name, so it differs from keys built
     * with other prefixes in the same store.
     */
    private val KEY_LATEST_APP_VERSION = javaClass.canonicalName + ".LATEST_APP_VERSION"
    private val KEY_APP_RUNNING_STATE = javaClass.canonicalName + ".APP_RUNNING_STATE"
    private val KEY_NEED_RELOAD_CONFIG = javaClass.canonicalName + ".NEED_RELOAD_CONFIG"

    private const val MARKET_DETAIL_URI = "market://details?id=%s"
    private const val GOOGLE_PLAY_DETAIL_URL = "https://play.google.com/store/apps/details?id=%s"

    /**
     * These launch fields live only in memory. Each save or clear function below sets all six
     * together, so values from an earlier launch never mix with a new one, and appLaunchType tells
     * which group is filled.
     */
    var appLaunchType: AppLaunchType? = null
        private set
    var appLaunchPushId: String? = null
        private set
    var appLaunchPushIdType: String? = null
        private set
    var appLaunchPushTitle: String? = null
        private set
    var appLaunchPushCommand: String? = null
        private set
    var appLaunchUrl: Uri? = null
        private set

    /**
     * The order matters: initialise comes before any load or save, and checkReloadConfig must read
     * the old version before saveLatestAppVersion overwrites it; otherwise the comparison would
     * always see equal versions.
     */
    fun prepare(context: Context) {
        cryptographyUtil.initialize(context)

        val versionName = getVersionName(context)
        checkReloadConfig(versionName)
        saveLatestAppVersion(versionName)
    }

    val defaultDevelopmentEnvironment: DevelopmentEnvironment
        get() = getDefaultDeploymentEnvironment()

    /**
     * UninitializedPropertyAccessException is what Kotlin throws for an unassigned lateinit, so
     * this getter yields null instead of crashing when that happens inside the store.
     */
    val latestAppVersion: String?
        get() = try {
            cryptographyUtil.load(KEY_LATEST_APP_VERSION)
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    /**
     * Every get and set goes straight to the store; nothing is cached here.
     */
    var runningState: AppRunningState
        get() = loadRunningState()
        set(value) = saveRunningState(value)

    private fun checkReloadConfig(versionName: String?) {
        if (versionName == null) {
            return
        }

        var needReloadConfig = cryptographyUtil.getRawBoolean(KEY_NEED_RELOAD_CONFIG, false)
        // For example, stored "1.0" with installed "1.1" sets the flag to true, and stored "1.1"
        // with installed "1.1" sets it to false. When no version is stored, the flag already saved
        // is kept.
        needReloadConfig = if (latestAppVersion != null) {
            latestAppVersion != versionName
        } else {
            needReloadConfig
        }

        cryptographyUtil.putRawBoolean(KEY_NEED_RELOAD_CONFIG, needReloadConfig)
    }

    private fun saveLatestAppVersion(versionName: String?) {
        // A null version name skips the save, so the previously stored version stays.
        versionName?.let {
            cryptographyUtil.save(KEY_LATEST_APP_VERSION, it)
        }
    }

    private fun getVersionName(context: Context): String? {
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName,
                PackageManager.GET_META_DATA)
            info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // A null result makes prepare skip both the reload check and the version save.
            null
        }
    }

    /**
     * アプリストアで、アプリの詳細ページを開きます。
     * アプリストアが開けなかった場合は、Google Playでアプリの詳細ページを開きます。
     */
    fun openStorePage(context: Context) {
        val packageName = context.packageName
        try {
            val uriStr = String.format(MARKET_DETAIL_URI, packageName)
            val rateUri = Uri.parse(uriStr)
            // If no installed app handles the market URI, this throws ActivityNotFoundException,
            // and the catch retries with the web URL. That second startActivity is not guarded.
            context.startActivity(Intent(Intent.ACTION_VIEW, rateUri))
        } catch (e: ActivityNotFoundException) {
            val uriStr = java.lang.String.format(GOOGLE_PLAY_DETAIL_URL, packageName)
            val rateUri = Uri.parse(uriStr)
            context.startActivity(Intent(Intent.ACTION_VIEW, rateUri))
        }
    }

    /**
     * アプリのアップデートを強制するアラートを表示します。
     * @param activity アプリの実行アクティビティ
     */
    fun showUpdateRequiredDialog(activity: Activity) {
        // Building and showing the dialog happens on the UI thread, so callers may invoke this
        // from any thread.
        activity.runOnUiThread {
            // The text comes from NautilusConfig, with the given Japanese string as the default
            // when no value is configured.
            val message = NautilusConfig.getValueForKey("app_update_required_message",
                "アプリが更新されています。アプリを引き続きご利用するには、アプリの更新が必要です。").stringValue
            val buttonTitle = NautilusConfig.getValueForKey("app_update_via_store_button",
                "更新する").stringValue
            val dialog = AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(buttonTitle) { _, _ -> openStorePage(activity) }
                .create().apply {
                    // The back key and taps outside cannot dismiss the dialog, so the positive
                    // button is the only way out.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
            dialog.show()
        }
    }

    /**
     * アプリの更新を促すアラートを表示します。
     * @param activity アプリの実行アクティビティ
     */
    fun showUpdateAvailableDialog(activity: Activity, listener: UpdateAvailableDialogListener? = null) {
        activity.runOnUiThread {
            val message = NautilusConfig.getValueForKey("app_update_available_message",
                "アプリが更新されています。ストアからアプリの更新をしますか？").stringValue
            val positiveButtonTitle = NautilusConfig.getValueForKey("app_update_via_store_button",
                "更新する").stringValue
            val negativeButtonTitle = NautilusConfig.getValueForKey("app_update_cancel",
                "更新しない").stringValue
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveButtonTitle) { _, _ ->
                    listener?.onOpenStorePage()
                    // The listener hears about the choice before the store page is opened.
                    openStorePage(activity)
                }
                .setNegativeButton(negativeButtonTitle) { _, _ ->
                    listener?.onCancel()
                }
                .setOnCancelListener {
                    // A back press or outside tap reports onCancel, just like the negative button.
                    // The negative button dismisses rather than cancels, so either path calls
                    // onCancel once.
                    listener?.onCancel()
                }
                .show()
        }
    }

    private fun loadRunningState(): AppRunningState {
        val stateStr = cryptographyUtil.load(KEY_APP_RUNNING_STATE)
        // With nothing stored, or an unknown value, this returns INITIAL_LAUNCH.
        return AppRunningState.fromProgressValue(stateStr)
    }

    private fun saveRunningState(runningState: AppRunningState) {
        cryptographyUtil.save(KEY_APP_RUNNING_STATE, runningState.progressValue)
    }

    fun saveAppLaunchParamsFromPush(pushId: String?, pushIdType: String?, pushTitle: String?, pushCommand: String?) {
        appLaunchPushId = pushId
        appLaunchPushIdType = pushIdType
        appLaunchPushTitle = pushTitle
        appLaunchPushCommand = pushCommand
        appLaunchUrl = null
        appLaunchType = AppLaunchType.PUSH_NOTIFICATION
    }

    fun saveAppLaunchParamsFromScheme(scheme: Uri?) {
        appLaunchPushId = null
        appLaunchPushIdType = null
        appLaunchPushTitle = null
        appLaunchPushCommand = null
        appLaunchUrl = scheme
        appLaunchType = AppLaunchType.URL_SCHEME
    }

    fun clearAppLaunchParams() {
        appLaunchPushId = null
        appLaunchPushIdType = null
        appLaunchPushTitle = null
        appLaunchPushCommand = null
        appLaunchUrl = null
        appLaunchType = null
    }

    fun getNeedReloadConfig(): Boolean {
        // Returns false when the flag has never been written.
        return cryptographyUtil.getRawBoolean(KEY_NEED_RELOAD_CONFIG, false)
    }

    fun setNeedReloadConfig(value: Boolean) {
        // Note that prepare overwrites this value on the next launch whenever a previous version
        // is stored.
        cryptographyUtil.putRawBoolean(KEY_NEED_RELOAD_CONFIG, value)
    }
}
