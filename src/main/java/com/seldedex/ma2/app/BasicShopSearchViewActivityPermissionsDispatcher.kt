/*
 * Runs the permission flow for the shop search location request as extension functions on the
 * activity. Each path ends in requestLocation, the rationale dialog, or one of the denial
 * handlers.
 */
@file:JvmName("BasicShopSearchViewActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request code that links the system result back to this flow.
 */
private const val REQUEST_REQUESTLOCATION = 0

/**
 * Fine and coarse are requested together, and both must be granted for the direct path.
 */
private val PERMISSION_REQUESTLOCATION =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

fun BasicShopSearchViewActivity.requestLocationWithPermissionCheck() {
    // All held: fetch now. Rationale wanted: show the dialog with a request object. Otherwise: ask
    // the system, with the answer arriving through onRequestPermissionsResult.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTLOCATION)) {
        requestLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this,
                    *PERMISSION_REQUESTLOCATION)) {
        showRationaleForLocation(BasicShopSearchViewActivityRequestLocationPermissionRequest(
                this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }
}

fun BasicShopSearchViewActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTLOCATION -> {
            // Success needs every grant result to be granted. If that fails and no rationale is
            // wanted, the denial is treated as never-ask-again. Other request codes are ignored.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestLocation()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION)) {
                onLocationNeverAskAgain()
            } else {
                onLocationDenied()
            }
        }
    }
}
