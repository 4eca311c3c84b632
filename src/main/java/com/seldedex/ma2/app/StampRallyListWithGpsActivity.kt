/*
 * Supplies the current location to the stamp rally list screen. A caller registers a callback, the
 * permission check runs, and the location comes from the last known fix or, failing that, from one
 * high-accuracy update after the device settings are checked. The callback field is the shared
 * state: every end of the flow reports success or failure through it and then clears it.
 * Permission answers return through onRequestPermissionsResult, and a settings dialog's answer
 * returns through onActivityResult under REQUEST_CHECK_LOCATION_SETTINGS.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListViewActivity

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest

class StampRallyListWithGpsActivity : NautilusStampRallyListViewActivity(), NautilusLocationProvider {
    /**
     * Pending caller, or null when none is waiting. A new request replaces it, and every use is a
     * safe call, so a late answer with no caller is dropped.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        // Stored before the check because, when permission is already held, the check reaches
        // requestStampRallyListLocation synchronously, and that reads this field.
        locationCallback = callback
        requestStampRallyListLocationWithPermissionCheck()
    }

    /**
     * このメソッドはPermissions-Dispatcher用のメソッドです。
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resolves to the two-argument dispatcher extension, not to this override; it acts only on
        // request code 8.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * 端末の位置情報設定の変更結果を受け取る.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Null data gives null states, so isLocationAvailable falls back to false.
        val states = data
            ?.let { LocationSettingsStates.fromIntent(it) }
        val isLocationAvailable = states
            ?.run { isLocationPresent || isLocationUsable }
            ?: false
        // Only an OK settings result with location present or usable restarts the check. Any other
        // case, including results for other request codes, reports failure to a pending caller.
        when (requestCode) {
            REQUEST_CHECK_LOCATION_SETTINGS ->
                if (resultCode == Activity.RESULT_OK && isLocationAvailable) {
                    // ユーザが設定に同意
                    requestStampRallyListLocationWithPermissionCheck()
                    return
                }
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /**
     * 現在位置取得.
     * 
     * このメソッドはPermissions-Dispatcher用のメソッドです。
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun requestStampRallyListLocation() {
        // Order of attempts: the last known location first; if that is null, a settings check for
        // a high-accuracy request, then a wait for one fresh update.
        val locationService = LocationServices.getFusedLocationProviderClient(this)
        locationService.lastLocation
            ?.also {
                // The failure listener chained after this block covers only the last-location
                // task; settings failures are handled inside.
                it.addOnSuccessListener { lastLocation ->
                    if (lastLocation != null) {
                        locationCallback?.onSuccessUpdateLocation(lastLocation)
                        locationCallback = null
                    } else {
                        val request = LocationRequest.create().apply {
                            // Values are in milliseconds (60 s, fastest 5 s), but only the first
                            // update is used because the callback unregisters itself.
                            interval = 60000
                            fastestInterval = 5000
                            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        }
                        val builder = LocationSettingsRequest.Builder().addLocationRequest(request)
                        val settingsClient = LocationServices.getSettingsClient(this)
                        settingsClient.checkLocationSettings(builder.build())
                            ?.apply {
                                addOnSuccessListener {
                                    // 位置情報の更新を受け取ったら更新を止めて通知する
                                    val locationCallback = object : LocationCallback() {
                                        override fun onLocationResult(result: LocationResult) {
                                            // Removed first, so no later update reaches a caller
                                            // that has already been cleared.
                                            locationService.removeLocationUpdates(this)
                                            val location = result.lastLocation
                                            if (location != null) {
                                                this@StampRallyListWithGpsActivity.locationCallback?.onSuccessUpdateLocation(location)
                                            } else {
                                                this@StampRallyListWithGpsActivity.locationCallback?.onFailureUpdateLocation()
                                            }
                                            this@StampRallyListWithGpsActivity.locationCallback = null
                                        }
                                    }
                                    locationService.requestLocationUpdates(
                                        request,
                                        locationCallback,
                                        Looper.getMainLooper()
                                    )
                                }
                                // Here the bare name is the field again, since the local callback
                                // exists only inside the success listener. A resolvable failure
                                // leaves the caller pending until onActivityResult.
                                addOnFailureListener { e ->
                                    when (e) {
                                        is ResolvableApiException -> {
                                            // 端末の位置情報設定に対して、ユーザの同意を求める
                                            e.startResolutionForResult(
                                                this@StampRallyListWithGpsActivity, REQUEST_CHECK_LOCATION_SETTINGS
                                            )
                                        }
                                        else -> {
                                            // 位置情報更新失敗通知
                                            locationCallback?.onFailureUpdateLocation()
                                            locationCallback = null
                                        }
                                    }
                                }
                            }
                    }
                }
            }?.addOnFailureListener {
                // 位置情報更新失敗通知
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
    }

    /**
     * 現在位置取得について、許可求める必要があること通知.
     * 
     * このメソッドはPermissions-Dispatcher用のメソッドです。
     */
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        // Android 12(S)以上の場合で位置情報が許可済の場合は Rationale 扱いを無視する
        if (isAccessCoarseLocationGranted()) {
            // On API 31 and above the user can grant approximate location only, so coarse may be
            // held without fine; that case skips the dialog and requests the location.
            requestStampRallyListLocation()
        } else {
            // Not cancelable, so a button must be pressed: allow re-asks with code 8, and deny
            // ends in onLocationDenied.
            AlertDialog.Builder(this)
                .setPositiveButton("許可") { _, _ -> request.proceed() }
                .setNegativeButton("拒否") { _, _ -> request.cancel() }
                .setCancelable(false)
                .setTitle("位置情報許諾")
                .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
                .create().show()
        }
    }

    /**
     * 現在位置取得が拒否された.
     * 
     * このメソッドはPermissions-Dispatcher用のメソッドです。
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationDenied() {
        // Android 12(S)以上の場合で位置情報が許可済の場合は Denied 扱いを無視する
        if (isAccessCoarseLocationGranted()) {
            requestStampRallyListLocation()
        } else {
            // 位置情報更新失敗通知
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * 現在位置情報取得が拒否された（今後ダイアログを表示しない設定にした）.
     * 
     * このメソッドはPermissions-Dispatcher用のメソッドです。
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationNeverAskAgain() {
        // Android 12(S)以上の場合で位置情報が許可済の場合は NeverShowAgain 扱いを無視する
        if (isAccessCoarseLocationGranted()) {
            // Reached when a refusal leaves no rationale to show.
            requestStampRallyListLocation()
        } else {
            // 位置情報更新失敗通知
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * Always false below API 31, so there the three handlers take their else branch.
     */
    private fun isAccessCoarseLocationGranted(): Boolean =
        Build.VERSION.SDK_INT >= 31
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    companion object {
        /**
         * Distinct from permission code 8 so onActivityResult can tell the settings answer apart.
         */
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
    }
}
