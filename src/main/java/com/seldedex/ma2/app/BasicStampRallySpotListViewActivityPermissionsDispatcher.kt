/*
 * Guards the spot list screen's location request behind the fine and coarse location permissions.
 * requestLocationWithPermissionCheck runs requestLocation at once when both are held, passes a
 * permission request object to showRationaleForLocation when a rationale should be shown, and
 * otherwise asks the system. The activity must forward the system's answer to
 * onRequestPermissionsResult, which routes it to requestLocation, onLocationNeverAskAgain or
 * onLocationDenied.
 */
@file:JvmName("BasicStampRallySpotListViewActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Code 2 ties the system's answer back to this request; onRequestPermissionsResult ignores every
 * other code.
 */
private const val REQUEST_REQUESTLOCATION = 2

private val PERMISSION_REQUESTLOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION)

fun BasicStampRallySpotListViewActivity.requestLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTLOCATION)) {
        requestLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION)) {
        showRationaleForLocation(BasicStampRallySpotListViewActivityRequestLocationPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }
}

fun BasicStampRallySpotListViewActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTLOCATION -> {
            // Every requested permission must be granted to continue; a partial grant takes the
            // denial branch.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestLocation()
            } else {
                // After a denial, no rationale to show is treated as the user having chosen not to
                // be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION)) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
        }
    }
}
