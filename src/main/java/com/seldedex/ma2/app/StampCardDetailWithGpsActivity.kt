/*
 * Stamp card detail screen that supplies the user's current location to the card view through
 * NautilusLocationProvider. requestUpdateUserLocation stores the caller's callback and runs the
 * permission check. Once permitted, requestStampDetailLocation tries the last known location. If
 * none is cached, it checks location settings and registers one-shot high-accuracy updates. A
 * settings resolution dialog returns through onActivityResult, which restarts the permission path
 * or reports failure. Success and failure paths report to locationCallback and then clear it.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.content.PermissionChecker
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewActivity
import com.seldedex.ma2.tools.logging.Plank
import permissions.dispatcher.PermissionRequest

class StampCardDetailWithGpsActivity : NautilusStampCardDetailViewActivity(), NautilusLocationProvider {
    companion object {
        /**
         * Request code for the settings resolution dialog; onActivityResult returns early for any
         * other code.
         */
        private const val REQUEST_CHECK_LOCATION_SETTINGS: Int = 1
    }

    /**
     * Caller waiting for the current request; null once answered, so a late result is not reported
     * twice. A new request replaces it without answering the earlier caller.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    /** The location updates currently registered, removed when the screen is destroyed. */
    private var locationUpdatesCallback: LocationCallback? = null

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        requestStampDetailLocationWithPermissionCheck()
    }

    /**
     * The base class sees the result first, then the two-argument dispatcher extension handles it,
     * acting only on code 5.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other screens' results (the code reader's) do not answer the location request.
        if (requestCode != REQUEST_CHECK_LOCATION_SETTINGS) return
        // Without a data intent the states stay null and the result is reported as failure.
        val states = if (data != null) LocationSettingsStates.fromIntent(data) else null
        val isOpenLocationSettings = states != null && (states.isLocationPresent || states.isLocationUsable)

        // Re-runs the permission path only when the settings dialog was accepted and location
        // became present or usable. Any other result of the dialog reports failure.
        if (requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && isOpenLocationSettings) {
            requestStampDetailLocationWithPermissionCheck()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    override fun onDestroy() {
        // Unregisters pending updates so the fused client stops calling into this activity once it
        // is destroyed.
        locationUpdatesCallback?.let { LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it) }
        locationUpdatesCallback = null
        super.onDestroy()
    }

    fun requestStampDetailLocation() {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // 直前の位置情報を利用する
        val lastTask = fusedLocationClient.lastLocation
        // lastLocation can succeed with a null result when nothing is cached; only then does the
        // settings check and live update path run.
        lastTask?.addOnSuccessListener { result ->
            if (result != null) {
                locationCallback?.onSuccessUpdateLocation(result)
                locationCallback = null
            } else {
                // Can not get location from cache.(e.g. First time)
                Plank.de("FusedLocationProviderClient.lastLocation is not null, but result is null")
                // Checking location settings
                val locationRequest = LocationRequest.create()
                locationRequest.run {
                    this.interval = 60000 // 1 min
                    this.fastestInterval = 5000 // 5 sec
                    this.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }
                // 取得できたら位置情報の更新を止めて結果を通知する
                val callback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        // Removing itself first makes this listener one-shot; the field is cleared
                        // only while it still holds this callback, so a newer registration stays
                        // in place.
                        fusedLocationClient.removeLocationUpdates(this)
                        if (locationUpdatesCallback === this) locationUpdatesCallback = null
                        // A result without a last location is reported as failure.
                        val location = locationResult.lastLocation
                        if (location != null) {
                            locationCallback?.onSuccessUpdateLocation(location)
                        } else {
                            locationCallback?.onFailureUpdateLocation()
                        }
                        locationCallback = null
                    }
                }
                val settingBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

                val client = LocationServices.getSettingsClient(this)

                val task = client.checkLocationSettings(settingBuilder.build())
                task?.addOnSuccessListener { response ->
                    Plank.dd("OnSuccess:$response")
                    // Registration is skipped once destroyed, because onDestroy has already run
                    // and would no longer remove it.
                    if (isDestroyed) return@addOnSuccessListener
                    // Drops any earlier registration so at most one update callback is active at a
                    // time.
                    locationUpdatesCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
                    locationUpdatesCallback = callback
                    fusedLocationClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
                }
                task?.addOnFailureListener { e ->
                    Plank.de("OnFailure:$e")
                    // The system dialog's answer arrives in onActivityResult with code 1, so
                    // locationCallback is kept until then.
                    if (e is ResolvableApiException) {
                        // Location Settings is off(e.g. LocationMode.GPS_SENSORS_ONLY, LocationMode.BATTERY_SAVING, LocationMode.OFF)
                        e.startResolutionForResult(this@StampCardDetailWithGpsActivity, REQUEST_CHECK_LOCATION_SETTINGS)
                    } else {
                        Plank.de("checkLocationSettings failed")
                        locationCallback?.onFailureUpdateLocation()
                        locationCallback = null
                    }
                }
            }
        }

        // A failed lookup of the last location reports failure directly, without trying the
        // settings path.
        lastTask?.addOnFailureListener { e ->
            Plank.de("OnFailure:$e")
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    fun showRationaleForLocation(request: PermissionRequest) {
        // On Android 12 and later the user may grant only coarse location; when it is held, the
        // location is fetched instead of showing the rationale.
        if (isAccessCoarseLocationGranted()) {
            return requestStampDetailLocation()
        }
        // The dialog cannot be dismissed, so it ends only through proceed or cancel.
        AlertDialog.Builder(this)
                .setPositiveButton("許可") { _, _ ->
                    request.proceed()
                }
                .setNegativeButton("拒否") { _, _ ->
                    request.cancel()
                }
                .setCancelable(false)
                .setTitle("位置情報許諾")
                .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
                .create()
                .show()
    }

    /**
     * A denial with coarse location still granted takes the same fallback and fetches a location.
     */
    fun onLocationDenied() {
        if (isAccessCoarseLocationGranted()) {
            return requestStampDetailLocation()
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /**
     * A never-ask-again answer with coarse location granted still fetches a location, as on plain
     * denial.
     */
    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            return requestStampDetailLocation()
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /**
     * Always false below Android 12, so older versions never take the coarse-only fallback.
     */
    private fun isAccessCoarseLocationGranted() =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED
}
