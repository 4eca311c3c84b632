package com.seldedex.ma2.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

/**
 * Facts about the running app and device that the BaaS requests carry.
 *
 * @property appName Label of the application.
 * @property appVersion versionName of the installed package ("" when unknown).
 * @property appLocale The device locale as a language tag, e.g. "ja-JP".
 * @property localeDescription Same as [appLocale]; the name the API requests use.
 * @property osVersion Android release, e.g. "14".
 * @property appPackageName Package name of the app.
 * @property userAgent "<package>/<version> (Android <os>; <model>)".
 */
class NautilusAppInfo(context: Context) {
    val appName: String
    val appVersion: String
    val appLocale: String
    val localeDescription: String
    val osVersion: String
    val appPackageName: String
    val userAgent: String

    init {
        val appContext = context.applicationContext ?: context
        appPackageName = appContext.packageName
        appName = appContext.applicationInfo.loadLabel(appContext.packageManager).toString()
        appVersion = try {
            appContext.packageManager.getPackageInfo(appPackageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
        appLocale = Locale.getDefault().toLanguageTag()
        localeDescription = appLocale
        osVersion = Build.VERSION.RELEASE ?: ""
        userAgent = "$appPackageName/$appVersion (Android $osVersion; ${Build.MODEL})"
    }
}
