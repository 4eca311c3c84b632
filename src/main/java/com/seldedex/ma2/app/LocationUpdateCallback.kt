package com.seldedex.ma2.app

import android.app.Activity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.lang.ref.WeakReference

/**
 * One-shot location update: once a fix arrives the updates stop and the activity reads the now
 * fresh last location again.
 */
class LocationUpdateCallback(
    activity: Activity,
    private val client: FusedLocationProviderClient,
) : LocationCallback() {

    private val weakActivity = WeakReference(activity)

    override fun onLocationResult(result: LocationResult) {
        client.removeLocationUpdates(this)
        when (val activity = weakActivity.get()) {
            is BasicShopSearchWideMapActivity -> activity.requestLocation()
            is BasicStampRallySpotListViewActivity -> activity.requestLocation()
            else -> {}
        }
    }
}
