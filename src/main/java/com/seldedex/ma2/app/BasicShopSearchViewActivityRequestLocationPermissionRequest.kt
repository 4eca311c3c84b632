package com.seldedex.ma2.app

import android.Manifest
import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class BasicShopSearchViewActivityRequestLocationPermissionRequest(target: BasicShopSearchViewActivity) : PermissionRequest {
    /**
     * Weak so a pending rationale dialog does not hold the activity.
     */
    private val weakTarget: WeakReference<BasicShopSearchViewActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // Same permissions and request code as BasicShopSearchViewActivityPermissionsDispatcher.
        ActivityCompat.requestPermissions(
            target,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            0
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onLocationDenied()
    }
}
