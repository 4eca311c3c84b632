// Stand-in for Google Play services Maps: a view that hosts a stand-in GoogleMap and hands it out
// once laid out (or at once when its size is already known).
package com.google.android.gms.maps

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var map: GoogleMap? = null

    fun getMapAsync(callback: OnMapReadyCallback) {
        map?.let { return callback.onMapReady(it) }
        val density = resources.displayMetrics.density
        val widthDp = (if (width > 0) width else resources.displayMetrics.widthPixels) / density
        val heightDp = (if (height > 0) height else resources.displayMetrics.heightPixels) / density
        post { callback.onMapReady(map ?: GoogleMap(widthDp, heightDp).also { map = it }) }
    }

    fun onCreate(savedInstanceState: android.os.Bundle?) = Unit
    fun onStart() = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onStop() = Unit
    fun onDestroy() = Unit
    fun onLowMemory() = Unit
}
