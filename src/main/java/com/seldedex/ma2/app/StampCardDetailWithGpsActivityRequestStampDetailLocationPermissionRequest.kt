/*
 * Lets the stamp detail rationale dialog resume or drop the location request: proceed asks with
 * the dispatcher's shared code 5 and permission array, and cancel takes the denial path, including
 * its coarse-location fallback.
 */
package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class StampCardDetailWithGpsActivityRequestStampDetailLocationPermissionRequest(target: StampCardDetailWithGpsActivity) : PermissionRequest {
    /**
     * Held weakly so the dialog's pending request does not keep the activity alive; once
     * collected, both calls return without acting.
     */
    private val weakTarget: WeakReference<StampCardDetailWithGpsActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTAMPDETAILLOCATION, REQUEST_REQUESTSTAMPDETAILLOCATION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onLocationDenied()
    }
}
