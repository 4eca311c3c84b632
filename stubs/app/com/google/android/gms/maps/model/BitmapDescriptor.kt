// Stand-in for Google Play services Maps: a marker image, either a bitmap or a drawable resource.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

data class BitmapDescriptor internal constructor(val bitmap: Bitmap?, val resourceId: Int?)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image, null)

    @JvmStatic
    fun fromResource(resourceId: Int): BitmapDescriptor = BitmapDescriptor(null, resourceId)

    @JvmStatic
    fun defaultMarker(): BitmapDescriptor = BitmapDescriptor(null, null)
}
