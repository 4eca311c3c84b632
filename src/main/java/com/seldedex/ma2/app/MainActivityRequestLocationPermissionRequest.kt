/*
 * Lets MainActivity's rationale dialog resume or abandon the location request: proceed asks the
 * system for both location permissions under code 4, and cancel reports a denial.
 */
package com.seldedex.ma2.app

import android.Manifest
import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

private const val REQUEST_REQUESTLOCATION = 4

private val PERMISSION_REQUESTLOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION)

internal class MainActivityRequestLocationPermissionRequest(target: MainActivity) : PermissionRequest {
    // Held weakly so a pending request does not keep the activity alive; once collected, both
    // methods return without acting.
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onLocationDenied()
    }
}
