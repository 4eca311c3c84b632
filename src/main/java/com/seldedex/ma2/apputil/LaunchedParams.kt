package com.seldedex.ma2.apputil

import android.content.Intent
import android.os.Bundle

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

/**
 * Launch parameters carried in the extras of the launching intent: the push that opened the app,
 * or the URL-scheme link.
 */
class LaunchedParams private constructor(
    val appLaunchPushId: String?,
    val appLaunchPushIdType: String?,
    val appLaunchPushTitle: String?,
    val appLaunchPushCommand: String?,
    val appLaunchUrlScheme: String?,
) {
    companion object {
        /** Reads the parameters from [extras]; missing ones are null. */
        fun parse(extras: Bundle?): LaunchedParams = LaunchedParams(
            appLaunchPushId = extras?.getString(ARG_ID),
            appLaunchPushIdType = extras?.getString(ARG_ID_TYPE),
            appLaunchPushTitle = extras?.getString(ARG_TITLE),
            appLaunchPushCommand = extras?.getString(ARG_COMMAND),
            appLaunchUrlScheme = extras?.getString(ARG_SCHEME),
        )

        /** Extras of a launch from a push with [command]. */
        fun createBundle(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Bundle =
            Bundle().apply {
                putString(ARG_COMMAND, command)
                putString(ARG_ID, pushId)
                putString(ARG_ID_TYPE, pushIdType)
                putString(ARG_TITLE, pushTitle)
            }

        /** Extras of a launch from the URL-scheme link [urlScheme]. */
        fun createBundle(urlScheme: String): Bundle =
            Bundle().apply { putString(ARG_SCHEME, urlScheme) }
    }
}
