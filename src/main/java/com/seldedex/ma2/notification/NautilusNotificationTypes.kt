package com.seldedex.ma2.notification

/** How a push message was opened. */
enum class PushOpenType(val typeValue: Int) {
    NOTIFICATION(1),
    NOTIFICATION_LIST(2),
}

/** Kind of push message. */
enum class NautilusPushType(val typeValue: Int, val eventPropertyValue: String) {
    ALL(0, "all"),
    NORMAL(1, "normal"),
    DISASTER(2, "disaster"),
}

/** Error answer of a notification API. */
class NotificationApiError(val errorCode: Int?, val errorMessage: String?)

/** A push message kept in the notification history. */
data class NautilusRemoteMessage(
    val pushId: Int,
    val pushIdType: Int,
    val title: String?,
    val message: String,
    val sendDate: String,
    val transitionParameter: String?,
    val imageUrl: String?,
    val imageAspectRatio: Double?,
    val isExternalMessage: Boolean,
)
