// Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps), which is not on
// the classpath: a plain latitude/longitude pair.
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
