package com.seldedex.ma2.view.ktx

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.MapView

/**
 * Hands [owner]'s start, resume, pause, stop and destroy on to this map view, as a MapView needs
 * from its host; the host calls onCreate itself, with its saved state.
 */
internal fun MapView.forwardLifecycle(owner: LifecycleOwner) {
    val mapView = this
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = mapView.onStart()
        override fun onResume(owner: LifecycleOwner) = mapView.onResume()
        override fun onPause(owner: LifecycleOwner) = mapView.onPause()
        override fun onStop(owner: LifecycleOwner) = mapView.onStop()
        override fun onDestroy(owner: LifecycleOwner) = mapView.onDestroy()
    })
}
