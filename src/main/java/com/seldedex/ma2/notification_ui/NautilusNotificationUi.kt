package com.seldedex.ma2.notification_ui

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.notification_ui.config.NautilusNotificationUiConfig
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener

/**
 * Notification history screens: holds the app's handler of tapped history rows.
 */
object NautilusNotificationUi {

    /** Settings of the history screens, read from the current app config. */
    val config: NautilusNotificationUiConfig
        get() = NautilusNotificationUiConfig(NautilusConfig)

    var notificationListItemOnClickListener: NautilusNotificationListItemOnClickListener? = null
        private set

    fun setNotificationListItemOnClickListener(listener: NautilusNotificationListItemOnClickListener) {
        notificationListItemOnClickListener = listener
    }
}
