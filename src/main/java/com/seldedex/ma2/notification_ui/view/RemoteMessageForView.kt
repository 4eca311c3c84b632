package com.seldedex.ma2.notification_ui.view

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/** A history push message as shown in the list. */
data class RemoteMessageForView(
    val pushId: Int,
    val message: String,
    val sendDate: NautilusZonedDateTime,
    val pushIdType: Int,
    val transitionParameter: String?,
    val title: String?,
    val imageUrl: String?,
    val imageAspectRatio: Double?,
    val isExternalMessage: Boolean,
)

/** Handles a tapped history row; true when the app handled it. */
interface NautilusNotificationListItemOnClickListener {
    fun onClickNotification(pushMessage: RemoteMessageForView): Boolean
}
