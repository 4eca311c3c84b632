/*
 * Guards MainActivity's location request behind the fine and coarse location permissions: it runs
 * requestLocation when both are held, hands a permission request object to
 * showRationaleForLocation when a rationale is due, or asks the system. The answer must be
 * forwarded to onRequestPermissionsResult, which dispatches to requestLocation,
 * onLocationNeverAskAgain or onLocationDenied.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Code 4 is also used by MainActivityRequestLocationPermissionRequest.proceed, so answers to that
 * request land in the same branch below.
 */
private const val REQUEST_REQUESTLOCATION = 4

private val PERMISSION_REQUESTLOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION)

fun MainActivity.requestLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTLOCATION)) {
        requestLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION)) {
        showRationaleForLocation(MainActivityRequestLocationPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestLocation()
            } else {
                // A denial with no rationale left to show counts as never ask again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION)) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
        }
    }
}
