/*
 * Asks for the Android 13 notification permission through the Activity Result API and reports the
 * outcome through optional Runnable callbacks. The object must be added as an observer of the
 * activity's lifecycle so that onCreate registers the launcher. Only after that can execute be
 * called.
 */
package com.seldedex.ma2.apputil

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PermitNotificationRequest(
    private val activity: AppCompatActivity,
    private val onShowRationale: Runnable? = null,
    private val onPermissionDenied: Runnable? = null,
    private val onPermissionGranted: Runnable? = null,
) : DefaultLifecycleObserver {

    /**
     * This is assigned in onCreate. Only the launch branch of execute reads it, and calling that
     * branch earlier throws.
     */
    private lateinit var launcher: ActivityResultLauncher<String>

    override fun onCreate(owner: LifecycleOwner) {
        // registerForActivityResult must be called before the activity reaches STARTED, and
        // onCreate meets that requirement.
        launcher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                onPermissionGranted?.run()
            } else {
                onPermissionDenied?.run()
            }
        }
    }

    fun execute() {
        // Below API 33 no runtime notification permission exists, so this is reported as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            onPermissionGranted?.run()
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted?.run()
        }else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            (onShowRationale ?: onPermissionDenied)?.run()
        }else {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
