/*
 * Guards the stamp detail location request behind the fine and coarse location permissions. The
 * check fetches the location at once when both are held, passes a request object to
 * showRationaleForLocation when a rationale is due, or asks the system. The activity forwards the
 * answer to onRequestPermissionsResult, which fetches the location on a full grant and otherwise
 * calls onLocationNeverAskAgain or onLocationDenied.
 */
@file:JvmName("StampCardDetailWithGpsActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Internal so the separate permission request class reuses the same code and array, keeping its
 * answers routed to the branch below.
 */
internal const val REQUEST_REQUESTSTAMPDETAILLOCATION = 5

internal val PERMISSION_REQUESTSTAMPDETAILLOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION)

fun StampCardDetailWithGpsActivity.requestStampDetailLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPDETAILLOCATION)) {
        requestStampDetailLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPDETAILLOCATION)) {
        showRationaleForLocation(StampCardDetailWithGpsActivityRequestStampDetailLocationPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPDETAILLOCATION, REQUEST_REQUESTSTAMPDETAILLOCATION)
    }
}

fun StampCardDetailWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTSTAMPDETAILLOCATION -> {
            // A partial grant, such as coarse without fine, takes the denial branch, where the
            // activity's coarse fallback may still fetch a location.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestStampDetailLocation()
            } else {
                // A denial with no rationale left to show is treated as never ask again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPDETAILLOCATION)) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
        }
    }
}
