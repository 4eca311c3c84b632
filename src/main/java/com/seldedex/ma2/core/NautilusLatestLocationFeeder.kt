package com.seldedex.ma2.core

import android.location.Location

/**
 * Gives modules the last known user location, set by the screens that fetch one.
 */
interface NautilusLatestLocationFeeder {
    var latestLocation: Location?
}
