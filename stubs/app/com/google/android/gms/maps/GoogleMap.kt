// Stand-in for Google Play services Maps (not on the classpath): a map without rendering that
// records its markers and camera. The visible region is derived from the camera with the Web
// Mercator scale of a 256-dp tile and the size given by its host view.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.cos
import kotlin.math.pow

class GoogleMap internal constructor(private val widthDp: Float, private val heightDp: Float) {

    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnMapClickListener { fun onMapClick(latLng: LatLng) }

    /** Markers currently on the map. */
    val markers: List<Marker>
        get() = _markers.filter { !it.removed }
    private val _markers = mutableListOf<Marker>()

    var cameraPosition: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set

    private var markerClickListener: OnMarkerClickListener? = null
    private var cameraIdleListener: OnCameraIdleListener? = null
    private var mapClickListener: OnMapClickListener? = null

    fun addMarker(options: MarkerOptions): Marker = Marker(options).also { _markers += it }

    fun clear() {
        _markers.forEach { it.remove() }
        _markers.clear()
    }

    /** Moves the camera and reports the idle camera, as the real map does after a move. */
    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.apply(cameraPosition)
        cameraIdleListener?.onCameraIdle()
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { cameraIdleListener = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { mapClickListener = listener }

    /** Simulates a tap on [marker]; returns whether the listener consumed it. */
    fun performMarkerClick(marker: Marker): Boolean = markerClickListener?.onMarkerClick(marker) ?: false

    /** Simulates a tap on the map at [latLng]. */
    fun performMapClick(latLng: LatLng) { mapClickListener?.onMapClick(latLng) }

    /** What the camera shows, as on the real map: projection.visibleRegion.latLngBounds. */
    val projection: Projection
        get() = Projection(VisibleRegion(visibleBounds))

    private val visibleBounds: LatLngBounds
        get() {
            val target = cameraPosition.target
            val degreesPerDp = 360.0 / (256.0 * 2.0.pow(cameraPosition.zoom.toDouble()))
            val halfLng = degreesPerDp * widthDp / 2
            val halfLat = degreesPerDp * heightDp / 2 * cos(Math.toRadians(target.latitude))
            return LatLngBounds(
                LatLng(target.latitude - halfLat, target.longitude - halfLng),
                LatLng(target.latitude + halfLat, target.longitude + halfLng),
            )
        }
}

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

/** Stand-in of the map projection: only the visible region. */
class Projection internal constructor(val visibleRegion: VisibleRegion)

/** Stand-in of the visible region: only its bounds. */
class VisibleRegion internal constructor(@JvmField val latLngBounds: LatLngBounds)
