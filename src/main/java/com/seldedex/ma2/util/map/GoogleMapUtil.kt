package com.seldedex.ma2.util.map

import kotlin.math.cos
import kotlin.math.ln

/**
 * Map camera helpers.
 */
object GoogleMapUtil {

    /** Ground metres per dp at zoom 0 on the equator (256-dp tiles, Web Mercator). */
    private const val METERS_PER_DP_AT_ZOOM_0 = 156_543.033_92
    private const val MIN_ZOOM = 2f
    private const val MAX_ZOOM = 21f

    /**
     * The zoom level at which a circle of [requestedRadius] km around [currentLatitude] just
     * fits into the shorter map side of [displayMinSide] dp.
     */
    fun calculateZoomLevel(displayMinSide: Float, currentLatitude: Double, requestedRadius: Double): Float {
        if (displayMinSide <= 0f || requestedRadius <= 0.0) return MAX_ZOOM
        val metersPerDp = requestedRadius * 2 * 1_000 / displayMinSide
        val latitudeFactor = cos(Math.toRadians(currentLatitude))
        val zoom = ln(METERS_PER_DP_AT_ZOOM_0 * latitudeFactor / metersPerDp) / ln(2.0)
        return zoom.toFloat().coerceIn(MIN_ZOOM, MAX_ZOOM)
    }
}
