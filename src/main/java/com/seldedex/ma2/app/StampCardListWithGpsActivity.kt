/*
 * Obtains the user's current location for a stamp-card list screen and reports it to a
 * NautilusLocationProvider.Callback. Each request first stores the callback and then goes through
 * the dispatcher's permission check. That check leads to the fetch, a rationale dialog or a system
 * prompt. Prompt results return through onRequestPermissionsResult and settings-dialog results
 * through onActivityResult. The fetch uses the last known fix when there is one; otherwise it
 * checks location settings and takes one high-accuracy update. Every path that ends a request
 * answers the stored callback and sets it back to null.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListViewActivity
import permissions.dispatcher.PermissionRequest

class StampCardListWithGpsActivity : NautilusStampCardListViewActivity(), NautilusLocationProvider {

    /**
     * The one pending request. A new call to requestUpdateUserLocation overwrites it, and each
     * ending path clears it, so a late duplicate result finds null and reports nothing.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        requestStampListLocationWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to the dispatcher method
        // メモ：ディスパッチャーのメソッドに処理を移譲
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val states = data?.let { LocationSettingsStates.fromIntent(it) }
        val locationSettingSuccess = states?.let { it.isLocationPresent || it.isLocationUsable } ?: false
        // Success needs an accepted dialog on the settings request code with location present or
        // usable, and it retries through the permission check. Every other case reports failure to
        // any pending callback.
        when {
            requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && locationSettingSuccess -> {
                requestStampListLocationWithPermissionCheck()
            }
            else -> {
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
        }
    }

    fun requestStampListLocation() {
        val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        val lastLocation = mFusedLocationClient.lastLocation
        lastLocation?.addOnSuccessListener {
            if (it != null) {
                locationCallback?.onSuccessUpdateLocation(it)
                locationCallback = null
            } else {
                // Example: 60000L asks for a fix about every 60 s and 5000L accepts one as soon as
                // 5 s apart. The callback removes itself on its first result, so only one fix is
                // used.
                val mLocationRequest = LocationRequest.create().apply {
                    interval = 60000L
                    fastestInterval = 5000L
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }

                val builder = LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest)
                val client = LocationServices.getSettingsClient(this)
                val task = client.checkLocationSettings(builder.build())
                task?.addOnSuccessListener {
                    // one-shot update: stop listening after the first result
                    val locationCallback = object : LocationCallback() {
                        // Inside this object, `this` is the LocationCallback passed to
                        // removeLocationUpdates. The local val of the same name hides the field,
                        // so the field is reached through this@StampCardListWithGpsActivity.
                        override fun onLocationResult(locationResult: LocationResult) {
                            mFusedLocationClient.removeLocationUpdates(this)
                            val location = locationResult.lastLocation
                            if (location != null) {
                                this@StampCardListWithGpsActivity.locationCallback?.onSuccessUpdateLocation(location)
                            } else {
                                this@StampCardListWithGpsActivity.locationCallback?.onFailureUpdateLocation()
                            }
                            this@StampCardListWithGpsActivity.locationCallback = null
                        }
                    }
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper())
                }
                task?.addOnFailureListener {
                    // A resolvable error opens the system settings dialog and leaves the callback
                    // pending until onActivityResult. Any other error ends the request with
                    // failure.
                    when (it) {
                        is ResolvableApiException -> {
                            it.startResolutionForResult(this, REQUEST_CHECK_LOCATION_SETTINGS)
                        }
                        else -> {
                            locationCallback?.onFailureUpdateLocation()
                            locationCallback = null
                        }
                    }
                }
            }
        }
        lastLocation?.addOnFailureListener {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    fun showRationaleForLocation(request: PermissionRequest) {
        if (isAccessCoarseLocationGranted()) {
            requestStampListLocation()
            return
        }
        AlertDialog.Builder(this)
                .setPositiveButton("許可") { _, _ -> request.proceed() }
                .setNegativeButton("拒否") { _, _ -> request.cancel() }
                .setCancelable(false)
                .setTitle("位置情報許諾")
                .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
                .create().show()
    }

    // メモ：パーミッション拒否時のコールバック実装
    fun onLocationDenied() {
        // Fine and coarse location are requested together, so on Android 12 and later a user who
        // grants only approximate location arrives here or in onLocationNeverAskAgain. This check
        // still runs the fetch on that grant.
        if (isAccessCoarseLocationGranted()) {
            requestStampListLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    // メモ：パーミッション再尋問させない場合時のコールバック実装
    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            requestStampListLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /**
     * True only when SDK_INT is at least S and ACCESS_COARSE_LOCATION is granted; below S it
     * returns false whatever the grant.
     */
    private fun isAccessCoarseLocationGranted() : Boolean {
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Ties startResolutionForResult to onActivityResult. It is distinct from the permission
         * request code 6.
         */
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
    }
}
