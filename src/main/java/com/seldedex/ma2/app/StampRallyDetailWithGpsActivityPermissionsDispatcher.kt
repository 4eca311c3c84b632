/*
 * Routes the detail activity's location permission check. The check function calls
 * requestStampRallyDetailLocation at once if both location permissions are held, shows the
 * activity's rationale if one is due, and otherwise asks the system with code 7. The result
 * function maps the system's answer to the activity's grant, never-ask or denied handler.
 */
@file:JvmName("StampRallyDetailWithGpsActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Must equal the literal 7 in the detail PermissionRequest's proceed, or answers to a re-ask would
 * miss the when branch below.
 */
private const val REQUEST_REQUESTSTAMPRALLYDETAILLOCATION = 7

internal val PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

fun StampRallyDetailWithGpsActivity.requestStampRallyDetailLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION)) {
        requestStampRallyDetailLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION)) {
        showRationaleForLocation(StampRallyDetailWithGpsActivityRequestStampRallyDetailLocationPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION, REQUEST_REQUESTSTAMPRALLYDETAILLOCATION)
    }
}

fun StampRallyDetailWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTSTAMPRALLYDETAILLOCATION -> {
            // Answers under any other request code are ignored.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestStampRallyDetailLocation()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION)) {
                onLocationNeverAskAgain()
            } else {
                onLocationDenied()
            }
        }
    }
}
