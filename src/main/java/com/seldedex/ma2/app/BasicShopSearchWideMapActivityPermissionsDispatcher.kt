/*
 * Decides how to obtain location permission for BasicShopSearchWideMapActivity and routes the
 * system's answer to its annotated handlers. requestLocationWithPermissionCheck runs first; a
 * system prompt's reply returns through onRequestPermissionsResult under REQUEST_REQUESTLOCATION.
 */
@file:JvmName("BasicShopSearchWideMapActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_REQUESTLOCATION = 1

private val PERMISSION_REQUESTLOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

fun BasicShopSearchWideMapActivity.requestLocationWithPermissionCheck() {
    // Both permissions must be held to go straight to requestLocation. Holding only coarse leads
    // to the rationale or a new prompt.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTLOCATION)) {
        requestLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION)) {
        showRationaleForLocation(BasicShopSearchWideMapActivityRequestLocationPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }
}

fun BasicShopSearchWideMapActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTLOCATION -> {
            // If not all results are granted and no rationale would be shown, the user chose never
            // ask again; otherwise it is a plain denial.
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
