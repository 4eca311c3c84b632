package com.seldedex.ma2.app

import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.tools.logging.Plank

/**
 * Result of the direct device registration; a failure is retried at the next foreground start.
 */
class RegisterNotificationDevice1 : NautilusNotification.NotificationDeviceRegistrationResponseListener {
    override fun onSuccess() {
        Plank.d("registerNotificationDevice: success")
    }

    override fun onFailure(exception: Exception) {
        Plank.de(exception)
    }
}
