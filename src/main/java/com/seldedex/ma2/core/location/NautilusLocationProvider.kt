package com.seldedex.ma2.core.location

import android.location.Location

/**
 * Implemented by a screen that can get the user's location (asking for permission and settings
 * as needed) for the SDK.
 */
interface NautilusLocationProvider {
    fun requestUpdateUserLocation(callback: Callback)

    interface Callback {
        fun onSuccessUpdateLocation(location: Location)
        fun onFailureUpdateLocation()
    }
}
