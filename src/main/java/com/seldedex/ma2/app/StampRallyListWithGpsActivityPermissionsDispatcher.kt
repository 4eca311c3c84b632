/*
 * Routes the list activity's location permission check. The check function calls
 * requestStampRallyListLocation at once if both location permissions are held, shows
 * showRationaleForLocation if one is due, and otherwise asks the system with code 8. The result
 * function maps the answer to the activity's location request, never-ask handler or denied
 * handler.
 */
@file:JvmName("StampRallyListWithGpsActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Must equal the literal 8 in the list PermissionRequest's proceed, or a re-ask's answer would
 * miss the when branch below.
 */
private const val REQUEST_REQUESTSTAMPRALLYLISTLOCATION = 8

internal val PERMISSION_REQUESTSTAMPRALLYLISTLOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

fun StampRallyListWithGpsActivity.requestStampRallyListLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPRALLYLISTLOCATION)) {
        requestStampRallyListLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYLISTLOCATION)) {
        showRationaleForLocation(StampRallyListWithGpsActivityRequestStampRallyListLocationPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPRALLYLISTLOCATION, REQUEST_REQUESTSTAMPRALLYLISTLOCATION)
    }
}

fun StampRallyListWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTSTAMPRALLYLISTLOCATION -> {
            // Answers under other request codes are ignored.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestStampRallyListLocation()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYLISTLOCATION)) {
                onLocationNeverAskAgain()
            } else {
                onLocationDenied()
            }
        }
    }
}
