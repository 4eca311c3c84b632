/*
 * Checks both location permissions before calling onLocationGranted on the fragment, and asks for
 * them under request code 3 when either is missing.
 */
package com.pelsalin.chain.tac01000.view.prescriptionshop

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_ONLOCATIONGRANTED = 3

private val PERMISSION_ONLOCATIONGRANTED = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

fun CreateSDPrescriptionShopFragment.onLocationGrantedWithPermissionCheck() {
    val activity = requireActivity()
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_ONLOCATIONGRANTED)) {
        onLocationGranted()
    }
    else {
        requestPermissions(PERMISSION_ONLOCATIONGRANTED, REQUEST_ONLOCATIONGRANTED)
    }
}

/**
 * The fragment's own permission callback must forward its results here; if any location permission
 * is denied, nothing is called.
 */
fun CreateSDPrescriptionShopFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ONLOCATIONGRANTED -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onLocationGranted()
            }
        }
    }
}
