/*
 * Runs device registration in the background, one job at a time. A call made while a job is still
 * active returns at once, so calls are dropped rather than queued. The job waits on
 * NetworkUtil.waitForNetworkAvailable, registers only if that returns true, and then suspends
 * until the registration listener answers.
 */
package com.seldedex.ma2.notification

import android.content.Context
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Background device registration: waits for a network, then registers; one job at a time.
 */
object NautilusMessagingWorkerManager {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val running = AtomicBoolean(false)

    fun enqueueRegistrationWorker(context: Context) {
        // Only the caller that flips running from false to true starts a job. The finally below
        // clears the flag whether the job succeeds, fails or throws.
        if (!running.compareAndSet(false, true)) return
        val appContext = context.applicationContext
        scope.launch {
            try {
                if (NetworkUtil.waitForNetworkAvailable(appContext)) {
                    val ok = suspendCancellableCoroutine { cont ->
                        NautilusNotification.registerNotificationDevice(object :
                            NautilusNotification.NotificationDeviceRegistrationResponseListener {
                            override fun onSuccess() = cont.resume(true)
                            override fun onFailure(exception: Exception) = cont.resume(false)
                        })
                    }
                    Plank.d("registration worker finished: $ok")
                }
            } finally {
                running.set(false)
            }
        }
    }
}
