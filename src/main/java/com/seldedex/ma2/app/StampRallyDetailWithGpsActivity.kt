/*
 * Obtains the user's current location for a stamp rally detail screen and reports it to a
 * NautilusLocationProvider.Callback. The PermissionsDispatcher annotations mark which methods the
 * generated requestStampRallyDetailLocationWithPermissionCheck and two-argument
 * onRequestPermissionsResult call: the fetch, the rationale dialog or the denial handlers. The
 * fetch uses the last known fix when there is one. Otherwise it checks location settings, possibly
 * through a system dialog answered in onActivityResult, and takes one high-accuracy update. The
 * stored callback is answered once per request and then cleared.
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
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class StampRallyDetailWithGpsActivity : NautilusStampRallyDetailViewActivity(), NautilusLocationProvider {

	/**
	 * Overwritten by each requestUpdateUserLocation call and cleared after a result is reported,
	 * so a repeated result finds null.
	 */
	private var locationCallback: NautilusLocationProvider.Callback? = null

	override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
		locationCallback = callback
		requestStampRallyDetailLocationWithPermissionCheck()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// NOTE: delegate the permission handling to generated method
		// メモ：コードの自動生成メソッドに処理を移譲
		onRequestPermissionsResult(requestCode, grantResults)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Other screens' results (the code reader's) do not answer the location request.
		if (requestCode != REQUEST_CHECK_LOCATION_SETTINGS) return
		// A null Intent leaves states null, and the elvis then makes locationSettingSuccess false,
		// which counts as failure.
		val states = data?.let { LocationSettingsStates.fromIntent(it) }
		val locationSettingSuccess = states?.let { it.isLocationPresent || it.isLocationUsable } ?: false
		when {
			// Only an accepted settings dialog with location present or usable retries, through
			// the permission check. Every other result of the dialog reports failure and clears the callback.
			requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && locationSettingSuccess -> {
				requestStampRallyDetailLocationWithPermissionCheck()
			}
			else -> {
				locationCallback?.onFailureUpdateLocation()
				locationCallback = null
			}
		}
	}

	// NOTE: set annotation for CoarseLocation permission
	// メモ：位置情報パーミッションリクエスト用のアノーテーション付与
	@NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
	fun requestStampRallyDetailLocation() {
		val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
		val lastLocation = mFusedLocationClient.lastLocation
		// These listener lambdas keep `this` as the activity, which getSettingsClient and
		// startResolutionForResult need. A non-null last fix answers at once with no new request.
		lastLocation?.addOnSuccessListener {
			if (it != null) {
				locationCallback?.onSuccessUpdateLocation(it)
				locationCallback = null
			} else {
				// Example: a fix is wanted about every 60 s but accepted as often as every 5 s.
				// The callback unregisters on its first result, so only the first result is used.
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
						// `this` here is the LocationCallback, so removeLocationUpdates(this)
						// stops further deliveries. The local val shares the field's name, hence
						// the qualified access to the field. A result without lastLocation reports
						// failure.
						override fun onLocationResult(locationResult: LocationResult) {
							mFusedLocationClient.removeLocationUpdates(this)
							val location = locationResult.lastLocation
							if (location != null) {
								this@StampRallyDetailWithGpsActivity.locationCallback?.onSuccessUpdateLocation(location)
							} else {
								this@StampRallyDetailWithGpsActivity.locationCallback?.onFailureUpdateLocation()
							}
							this@StampRallyDetailWithGpsActivity.locationCallback = null
						}
					}
					mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper())
				}
				task?.addOnFailureListener {
					// A resolvable error shows the settings dialog and leaves the callback pending
					// for onActivityResult. Any other error fails the request immediately.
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

	// NOTE: set annotation for CoarseLocation permission
	// メモ：利用者への説明ダイアログ処理用のアノーテーション付与
	@OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
	fun showRationaleForLocation(request: PermissionRequest) {
		if (isAccessCoarseLocationGranted()) {
			requestStampRallyDetailLocation()
			return
		}
		// Not cancelable, so the dialog closes only through its buttons: positive calls
		// request.proceed to prompt again, and negative calls request.cancel.
		AlertDialog.Builder(this)
				.setPositiveButton("許可") { _, _ -> request.proceed() }
				.setNegativeButton("拒否") { _, _ -> request.cancel() }
				.setCancelable(false)
				.setTitle("位置情報許諾")
				.setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
				.create()
				.show()
	}

	// NOTE: set annotation for CoarseLocation permission
	// メモ：パーミッション拒否時のコールバック実装
	@OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
	fun onLocationDenied() {
		// Fine and coarse location are requested together, so on Android 12 and later a user
		// granting only approximate location can end up here. That grant still starts the fetch.
		if (isAccessCoarseLocationGranted()) {
			requestStampRallyDetailLocation()
			return
		}
		locationCallback?.onFailureUpdateLocation()
		locationCallback = null
	}

	// NOTE: set annotation for CoarseLocation permission
	// メモ：パーミッション再尋問させない場合時のコールバック実装
	@OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
	fun onLocationNeverAskAgain() {
		if (isAccessCoarseLocationGranted()) {
			requestStampRallyDetailLocation()
			return
		}
		locationCallback?.onFailureUpdateLocation()
		locationCallback = null
	}

	/**
	 * Returns true only when SDK_INT is at least S and coarse location is granted; below S the
	 * fallback above never applies.
	 */
	private fun isAccessCoarseLocationGranted(): Boolean {
		@Suppress("DEPRECATION")
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				return true
			}
		}
		return false
	}

	companion object {
		private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
	}
}
