package com.seldedex.ma2.apputil

import android.content.Intent

fun Intent.launchType(scheme: String): AppLaunchType? {
    val uri = data
    val bundle = extras
    // Push extras take priority over a VIEW URI; a non-null command alone marks a push launch.
    if (bundle?.getString(ARG_COMMAND) != null) {
        return AppLaunchType.PUSH_NOTIFICATION
    }
    if (Intent.ACTION_VIEW == action && uri != null) {
        val schemeStr = uri.scheme
        // The scheme match is exact, and a path is required.
        return if (schemeStr == scheme && uri.path != null) {
            AppLaunchType.URL_SCHEME
        } else {
            null
        }
    }
    return null
}

private const val ARG_ID = "appLaunchPushId"
private const val ARG_ID_TYPE = "appLaunchPushIdType"
private const val ARG_TITLE = "appLaunchPushTitle"
private const val ARG_COMMAND = "appLaunchPushCommand"
private const val ARG_SCHEME = "appLaunchUrlScheme"
