/*
 * Obtains the device location for the shop search wide map screen and hands it to a
 * NautilusLocationProvider.Callback supplied by the base activity. A request enters through
 * requestUpdateUserLocation, which stores the callback and runs
 * requestLocationWithPermissionCheck. Once permission is held, requestLocation tries the last
 * known fix; if that fix is null, it checks location settings before asking for fresh updates. A
 * settings problem that can be resolved opens a system dialog, whose outcome arrives in
 * onActivityResult and restarts the permission check. The locationCallback field is the shared
 * state: every branch that reports success or failure to it sets it to null right afterwards.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Looper
import androidx.core.os.bundleOf
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.tasks.Task
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.view.NautilusShopSearchWideMapActivity
import com.seldedex.ma2.tools.logging.Plank
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest

class BasicShopSearchWideMapActivity : NautilusShopSearchWideMapActivity(){

    /**
     * Holds the caller of the current location request. A new requestUpdateUserLocation overwrites
     * it, and after this class reports to it the field is null, so later results find nothing to
     * notify.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    /**
     * The callback is stored in a field before the check because every outcome branch, including
     * the asynchronous listeners, reads it from there rather than from a parameter.
     */
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        requestLocationWithPermissionCheck()
    }

    /**
     * Runs only with location permission held. The permission dispatcher calls it after a grant,
     * and the rationale, denied and never-ask handlers call it directly when coarse-only access is
     * granted on Android 12 or later.
     */
    @NeedsPermission(value = ["android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"])
    open fun requestLocation() {
        val client = LocationServices.getFusedLocationProviderClient(this)
        // The cached last-known fix is tried first because it answers without starting updates. A
        // null result falls through to a settings check and a fresh update request.
        client.lastLocation?.let { lastLocation ->
            lastLocation
                .addOnSuccessListener { location : Location? ->
                    if (location != null) {
                        locationCallback?.onSuccessUpdateLocation(location)
                        locationCallback = null
                    } else {
                        Plank.de("FusedLocationProviderClient.lastLocation is not null, but result is null")
                        // Example: updates are wanted every 60000 ms (60 s) but accepted as often
                        // as every 5000 ms (5 s), at high accuracy. The same request is used for
                        // the settings check, so the check matches what will be asked for.
                        val request = LocationRequest.create()
                        request.interval = 60000
                        request.fastestInterval = 5000
                        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

                        val builder = LocationSettingsRequest.Builder().addLocationRequest(request)
                        val settingsClient = LocationServices.getSettingsClient(this)
                        val task: Task<LocationSettingsResponse>? =
                            settingsClient.checkLocationSettings(builder.build())
                        // Settings already satisfy the request, so updates start on the main
                        // looper. They are delivered to LocationUpdateCallback, which is given
                        // this activity and the client.
                        task?.addOnSuccessListener {
                            Plank.dd("OnSuccess:" + it)
                            client.requestLocationUpdates(
                                request, LocationUpdateCallback(
                                    this,
                                    client
                                ), Looper.getMainLooper()
                            )
                        }
                        task?.addOnFailureListener {
                            Plank.de("OnFailure:" + it)
                            // A resolvable failure shows the system dialog for changing settings.
                            // Its result comes back through onActivityResult under
                            // REQUEST_CHECK_LOCATION_SETTINGS, so the callback stays pending here
                            // instead of being failed.
                            if (it is ResolvableApiException) {
                                it.startResolutionForResult(this, REQUEST_CHECK_LOCATION_SETTINGS)
                            } else {
                                Plank.de("checkLocationSettings failed")
                                locationCallback?.onFailureUpdateLocation()
                                locationCallback = null
                            }
                        }
                    }
                }
                .addOnFailureListener { e ->
                    Plank.de("OnFailure:${e}")
                    // If the last-known location task itself fails, the request ends at once
                    // without trying fresh updates.
                    locationCallback?.onFailureUpdateLocation()
                    locationCallback = null
                }
        }
    }

    /**
     * On Android 12+ a user who chose approximate location holds coarse but not fine, so the check
     * for both permissions fails. If coarse is held, location is fetched directly and the
     * PermissionRequest is left unused.
     */
    @OnShowRationale(value = ["android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"])
    open fun showRationaleForLocation(request: PermissionRequest) {

        // On Android 12+ the user may grant approximate location only
        var isAccessCoarseLocationGranted = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
            ) {
                isAccessCoarseLocationGranted = true;
            }
        }

        if (isAccessCoarseLocationGranted) {
            requestLocation()
        } else {
            // Without coarse access, a dialog is shown whose positive button calls request.proceed
            // and whose negative button calls request.cancel. setCancelable(false) keeps it from
            // being dismissed without either.
            AlertDialog.Builder(this)
                .setPositiveButton("許可") { _, _ -> request.proceed() }
                .setNegativeButton("拒否") { _, _ -> request.cancel() }
                .setCancelable(false)
                .setTitle("位置情報許諾")
                .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
                .create()
                .show()
        }
    }

    /**
     * Reached when not every permission was granted but a rationale may still be shown. A
     * coarse-only grant on Android 12+ is still usable here, so location is requested instead of
     * failing.
     */
    @OnPermissionDenied(value = ["android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"])
    open fun onLocationDenied() {
        var isAccessCoarseLocationGranted = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isAccessCoarseLocationGranted = true;
            }
        }
        // Below Android 12 the flag stays false, so a denial there always fails the pending
        // callback.
        if (isAccessCoarseLocationGranted) {
            requestLocation()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * Makes the same coarse-only decision as onLocationDenied, for the case where the system will
     * no longer show the permission prompt.
     */
    @OnNeverAskAgain(value = ["android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"])
    open fun onLocationNeverAskAgain() {
        var isAccessCoarseLocationGranted = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isAccessCoarseLocationGranted = true;
            }
        }

        if (isAccessCoarseLocationGranted) {
            requestLocation()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * The two-argument call resolves to the extension function
     * onRequestPermissionsResult(requestCode, grantResults), not to this override, so it does not
     * recurse. That function maps the grant result to requestLocation or to the refusal handlers.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to the permissions dispatcher
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        var locationSettingStates : LocationSettingsStates? = null
        data?.let {
            locationSettingStates = LocationSettingsStates.fromIntent(data)
        }
        // Settings count as on if location is present or usable. With null data the flag is false,
        // so requestCode 1 with RESULT_OK but no intent still fails the callback.
        var isLocationSettingsOn = locationSettingStates?.let {
            (it.isLocationPresent || it.isLocationUsable)
        } ?: false

        // On success the flow restarts from the permission check rather than calling
        // requestLocation, so permission is confirmed again before use.
        if (requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && isLocationSettingsOn) {
            //位置情報の成功
            requestLocationWithPermissionCheck()
        } else {
            //位置情報設定失敗
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    companion object {
        /**
         * This request code is passed to startResolutionForResult and matched in onActivityResult.
         */
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1

        /**
         * Builds an intent that opens this screen; its extras bundle is empty.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, BasicShopSearchWideMapActivity::class.java)
            intent.putExtras(bundleOf())
            return intent
        }
    }
}
