package com.seldedex.ma2.apputil

/**
 * How the app was opened: from the app's URL scheme or from a push notification.
 */
enum class AppLaunchType {
    URL_SCHEME,
    PUSH_NOTIFICATION,
}
