/*
 * Shows one rally's check points both as map markers and as a list, under a toolbar whose
 * navigation icon finishes the activity. The rally id comes from the arguments set by newInstance.
 * onViewCreated starts two independent async steps, the map request and the rally fetch, and
 * either can finish first. Both therefore end by calling showMarkers, which draws nothing until
 * the map exists and redraws everything from checkPoints on each call. Tapping a row animates the
 * camera to that point when it has coordinates.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampApiError
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp.StampRallyCheckPoint
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.forwardLifecycle

/**
 * スポット一覧: the rally's check points on a map (visited / not visited pins) and as a list; the
 * map centres on the user's location when the host activity provides one.
 */
class NautilusStampRallySpotListViewFragment : Fragment() {

    internal var checkPoints: List<StampRallyCheckPoint> = listOf()
        private set
    internal lateinit var mapView: MapView
        private set
    internal var googleMap: GoogleMap? = null
        private set
    internal lateinit var listView: ListView
        private set
    private lateinit var messageView: TextView

    /**
     * Read from the arguments on each access. An instance without arguments throws from
     * requireArguments, and a missing key yields 0.
     */
    private val stampRallyId: Int
        get() = requireArguments().getInt(NautilusStampRallyDetailViewFragment.KEY_STAMP_RALLY_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val config = NautilusStampRallyUI.config
        val toolbar = MaterialToolbar(context).apply {
            title = config.detailSpotListButtonText
            runCatching {
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
            }
            setNavigationIcon(R.drawable.ma_stamprally_detail_close_button)
            setNavigationOnClickListener { requireActivity().finish() }
        }
        mapView = MapView(context)
        // MapView needs its own onCreate call with the saved state; the rest of its lifecycle is
        // wired in onViewCreated.
        mapView.onCreate(savedInstanceState)
        messageView = TextView(context).apply { text = config.detailLoadingText }
        listView = ListView(context).apply {
            setOnItemClickListener { _, _, position, _ ->
                val point = checkPoints.getOrNull(position) ?: return@setOnItemClickListener
                // Points without a latitude or longitude still appear in the list, but tapping
                // them does nothing.
                val latitude = point.latitude ?: return@setOnItemClickListener
                val longitude = point.longitude ?: return@setOnItemClickListener
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), SPOT_ZOOM))
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The map and the list both have weight 1, so they split the space below the toolbar
            // and the message equally.
            addView(mapView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(messageView)
            addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView.forwardLifecycle(viewLifecycleOwner)
        mapView.getMapAsync { map ->
            googleMap = map
            showMarkers()
            (activity as? NautilusLocationProvider)?.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
                override fun onSuccessUpdateLocation(location: Location) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), SPOT_ZOOM))
                }

                override fun onFailureUpdateLocation() = Unit
            })
        }
        NautilusStamp.getStampRallyList(listOf(stampRallyId), object : NautilusStamp.StampRallyListResponseListener {
            override fun onSuccess(result: MutableList<StampRally>) {
                // Responses that arrive after onDestroyView are dropped, so detached views are not
                // updated.
                if (this@NautilusStampRallySpotListViewFragment.view == null) return
                // Only the rally with the requested id is used. If the server omits it,
                // checkPoints becomes empty and both the list and the markers are cleared.
                checkPoints = result.firstOrNull { it.stampRallyId == stampRallyId }?.checkPointList.orEmpty()
                messageView.visibility = View.GONE
                listView.adapter = ArrayAdapter(
                    requireContext(), android.R.layout.simple_list_item_1,
                    checkPoints.map { (if (it.isVisited) "✓ " else "") + it.checkPointName.orEmpty() }
                )
                showMarkers()
            }

            override fun onApiProcessFailure(error: StampApiError) {
                if (this@NautilusStampRallySpotListViewFragment.view == null) return
                messageView.text = error.errorMessage
            }

            override fun onFailure(exception: Exception) {
                if (this@NautilusStampRallySpotListViewFragment.view == null) return
                messageView.text = NautilusStampRallyUI.config.detailLoadErrorTitle
            }
        })
    }

    override fun onDestroyView() {
        // Dropping the map reference makes a late showMarkers call return early instead of drawing
        // on a map whose view is gone.
        googleMap = null
        super.onDestroyView()
    }

    private fun showMarkers() {
        val map = googleMap ?: return
        // Clearing first keeps repeated calls from stacking duplicate markers.
        map.clear()
        checkPoints.forEach { point ->
            val latitude = point.latitude ?: return@forEach
            val longitude = point.longitude ?: return@forEach
            // Each marker is tagged with its checkPointId, and its icon is the visited or
            // not-visited drawable.
            map.addMarker(
                MarkerOptions()
                    .position(LatLng(latitude, longitude))
                    .title(point.checkPointName)
                    .icon(
                        BitmapDescriptorFactory.fromResource(
                            if (point.isVisited) R.drawable.ma_stamprally_spot_list_marker_visited
                            else R.drawable.ma_stamprally_spot_list_marker_not_visited
                        )
                    )
            ).tag = point.checkPointId
        }
        // Centres on the first point that has both coordinates, so the !! below cannot fail. With
        // no such point, the camera is left alone.
        checkPoints.firstOrNull { it.latitude != null && it.longitude != null }?.let {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude!!, it.longitude!!), SPOT_ZOOM))
        }
    }

    companion object {
        /**
         * The zoom level shared by all three camera moves in this fragment.
         */
        private const val SPOT_ZOOM = 15f

        @JvmStatic
        fun newInstance(stampRallyId: Int) = NautilusStampRallySpotListViewFragment().apply {
            arguments = bundleOf(NautilusStampRallyDetailViewFragment.KEY_STAMP_RALLY_ID to stampRallyId)
        }
    }
}
