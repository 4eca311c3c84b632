/*
 * Drives the stamp-card activity's location permission flow with request code 6. The check
 * extension fetches directly only when both fine and coarse location are held. It shows the
 * rationale when the system advises it, and otherwise prompts.
 */
@file:JvmName("StampCardListWithGpsActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_REQUESTSTAMPLISTLOCATION = 6
internal val PERMISSION_REQUESTSTAMPLISTLOCATION = arrayOf<String>(
	Manifest.permission.ACCESS_FINE_LOCATION,
	Manifest.permission.ACCESS_COARSE_LOCATION)

fun StampCardListWithGpsActivity.requestStampListLocationWithPermissionCheck() {
	if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPLISTLOCATION)) {
		requestStampListLocation()
	} else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPLISTLOCATION)) {
		showRationaleForLocation(StampCardListWithGpsActivityRequestStampListLocationPermissionRequest(this))
	} else {
		ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPLISTLOCATION, REQUEST_REQUESTSTAMPLISTLOCATION)
	}
}

fun StampCardListWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
	when (requestCode) {
		REQUEST_REQUESTSTAMPLISTLOCATION -> {
			// verifyPermissions requires every result to be granted. After a refusal, a false
			// rationale flag means never ask again and a true one means an ordinary denial. Other
			// request codes are ignored.
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				requestStampListLocation()
			} else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPLISTLOCATION)) {
				onLocationNeverAskAgain()
			} else {
				onLocationDenied()
			}
		}
	}
}
