/*
 * Lets the detail activity's rationale dialog continue or stop the request: proceed asks the
 * system again with code 7, and cancel reports denial. Once the activity has been collected, both
 * do nothing.
 */
package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class StampRallyDetailWithGpsActivityRequestStampRallyDetailLocationPermissionRequest(target: StampRallyDetailWithGpsActivity) : PermissionRequest {
    private val weakTarget: WeakReference<StampRallyDetailWithGpsActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION, 7)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onLocationDenied()
    }
}
