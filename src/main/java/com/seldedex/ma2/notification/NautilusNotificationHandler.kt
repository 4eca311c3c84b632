package com.seldedex.ma2.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Shows push messages: channel, permission state and the intent a tapped notification opens.
 */
object NautilusNotificationHandler {

    const val CHANNEL_ID = "nautilus_push_channel"
    private const val CHANNEL_NAME = "お知らせ"

    /** Builds the intent opened by a tapped push message. */
    interface NotificationIntentProvider {
        fun provideIntent(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Intent
    }

    var notificationIntentProvider: NotificationIntentProvider? = null
        private set

    fun setNotificationIntentProvider(provider: NotificationIntentProvider) {
        notificationIntentProvider = provider
    }

    /** Creates the push channel (Android 8+); repeated calls do nothing more. */
    fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (manager.getNotificationChannel(CHANNEL_ID) != null) return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
        )
    }

    /** Whether notifications may be posted (always true below Android 13). */
    fun hasNotificationPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
}
