/*
 * Shop search screen that is also its own location provider. requestUpdateUserLocation stores one
 * callback and enters the permission dispatcher. The dispatcher then fetches the last known
 * location, shows a rationale dialog, or asks the system for permission. Each outcome (a location,
 * a null location, a failed task, or a denial) reports to the stored callback and then clears it.
 * The coarse-location check lets users on Android 12 and later who granted only approximate
 * location still get a location after the fine-and-coarse request is denied.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import androidx.core.os.bundleOf
import com.google.android.gms.location.LocationServices
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.view.AbstractNautilusShopSearchViewActivity
import permissions.dispatcher.PermissionRequest

class BasicShopSearchViewActivity : AbstractNautilusShopSearchViewActivity(),
    NautilusLocationProvider {

    /**
     * Only one request is pending at a time; a new request overwrites the callback before the
     * earlier one is answered.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        requestLocationWithPermissionCheck()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the dispatcher extension, which matches the request code and calls
        // the fetch or denial handlers below.
        onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }

    /**
     * Called by the dispatcher only when both permissions are held, or by the handlers below after
     * they confirm coarse access.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        val providerClient = LocationServices.getFusedLocationProviderClient(this)

        // A null cached location counts as a failure, as does a failed task or a null task from
        // the fallback branch.
        providerClient.lastLocation?.run {
            addOnSuccessListener { location: Location? ->
                if (location != null) {
                    locationCallback?.onSuccessUpdateLocation(location)
                    locationCallback = null
                } else {
                    locationCallback?.onFailureUpdateLocation()
                    locationCallback = null
                }
            }
            addOnFailureListener {
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
        } ?: run {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }


    /**
     * If coarse access is already granted, the dialog is skipped. Otherwise the user must choose,
     * because the dialog cannot be dismissed, and the choice continues or cancels the pending
     * request.
     */
    fun showRationaleForLocation(request: PermissionRequest) {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }

        AlertDialog.Builder(this)
            .setPositiveButton("許可") { dialog, button -> request.proceed() }
            .setNegativeButton("拒否") { dialog, button -> request.cancel() }.setCancelable(false)
            .setTitle("位置情報許諾")
            .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
            .create().show()

    }

    /**
     * Even when the full request is denied, an approximate-only grant still lets the fetch go
     * ahead.
     */
    fun onLocationDenied() {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /**
     * Same fallback as a plain denial: fetch if coarse access is held, otherwise report failure.
     */
    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /**
     * True only on API 31 and later with coarse access granted; on older versions it is always
     * false, so the handlers report failure.
     */
    private fun isAccessCoarseLocationGranted(): Boolean {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED)
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, BasicShopSearchViewActivity::class.java)
            // The bundle is empty, so the screen starts with no extras.
            intent.putExtras(bundleOf())
            return intent
        }
    }
}
