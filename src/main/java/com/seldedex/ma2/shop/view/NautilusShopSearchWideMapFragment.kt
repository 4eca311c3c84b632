/*
 * Wide-area map shop search. ShopSearchWideMapViewModel holds the query, the shops found and the
 * selected shop. The fragment forwards camera moves, marker taps, location results and the results
 * of the word and tag screens into the view model. While the view is at least STARTED, it renders
 * the view model's flows. Every render clears and redraws all markers, tags each one with its shop
 * id, and replaces the result list. Word and tag results are applied only once the map is ready,
 * because each search call needs the visible bounds.
 */
package com.seldedex.ma2.shop.view

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.util.SizeFCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.view.shop_search_bar.NautilusShopSearchBar
import com.seldedex.ma2.shop.viewmodel.ShopSearchWideMapViewModel
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.forwardLifecycle
import kotlinx.coroutines.launch

/**
 * 広域地図ストアサーチ: a map of the shops around the user (or the configured start), a search
 * bar for word and tag conditions, and a list of the shops found with their distance. Tapping a
 * pin selects its shop; tapping a list row opens the shop detail.
 */
class NautilusShopSearchWideMapFragment : Fragment() {

    /**
     * The factory gets the config and the screen size in dp; for example, 1080×2340px at a density
     * of 3.0 gives 360×780.
     */
    private val viewModel: ShopSearchWideMapViewModel by viewModels {
        val metrics = resources.displayMetrics
        ShopSearchWideMapViewModel.getFactory(
            NautilusShop.config,
            SizeFCompat(metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density),
        )
    }

    internal lateinit var mapView: MapView
        private set
    /**
     * Null until the getMapAsync callback runs; callers use googleMap?, so they do nothing before
     * the map is ready.
     */
    internal var googleMap: GoogleMap? = null
        private set
    internal lateinit var searchBar: NautilusShopSearchBar
        private set
    internal lateinit var resultList: RecyclerView
        private set
    internal lateinit var selectedShopView: TextView
        private set
    /**
     * One adapter per fragment instance, attached to each RecyclerView that onCreateView builds.
     */
    private val resultAdapter = ResultAdapter()
    private lateinit var wordLauncher: ActivityResultLauncher<Intent>
    private lateinit var tagLauncher: ActivityResultLauncher<Intent>

    /**
     * The launchers are registered in onCreate because the Activity Result API requires
     * registration before the fragment reaches STARTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A result is dropped when the map has no bounds yet; otherwise only RESULT_OK updates the
        // word.
        wordLauncher = registerForActivityResult(NautilusShopSearchWordFragment.ShopSearchWordResultContract()) { (resultCode, word) ->
            val bounds = googleMap?.projection?.visibleRegion?.latLngBounds ?: return@registerForActivityResult
            if (resultCode == android.app.Activity.RESULT_OK) viewModel.updatedWord(bounds, word)
        }
        tagLauncher = registerForActivityResult(NautilusShopSearchTagFragment.ShopSearchTagResultContract()) { result ->
            val bounds = googleMap?.projection?.visibleRegion?.latLngBounds ?: return@registerForActivityResult
            // A null result is ignored, and a non-null result replaces both the prefectures and
            // the tags.
            if (result != null) viewModel.updatedTags(bounds, result.prefCodeList, result.tagMap)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val config = NautilusShop.config
        searchBar = NautilusShopSearchBar(context).apply {
            setEditorHint(hint = config.searchListKeywordTextfieldPlaceholderText)
            setEditorIcons(
                clearIcon = R.drawable.ma_shop_search_list_keyword_textfield_clear_button_image,
                editIcon = R.drawable.ma_shop_search_list_keyword_textfield_icon_image,
            )
            setFilterIcon(icon = R.drawable.ma_shop_search_list_open_filtering_button)
            // Returning true consumes every touch, and only ACTION_DOWN launches the word screen,
            // so each gesture opens it once with the current word.
            setEditorOnTouchListener { _, event ->
                if (event?.action == android.view.MotionEvent.ACTION_DOWN) {
                    wordLauncher.launch(
                        NautilusShop.router.routeShopSearchWord(requireActivity(), NautilusShopSearchWordNavParams.createBundle(viewModel.query.value.word))
                    )
                }
                true
            }
            setClearWordIconOnClickListener {
                // Passing null clears the word; this needs the visible bounds, so it does nothing
                // before the map is ready.
                googleMap?.projection?.visibleRegion?.latLngBounds?.let { viewModel.updatedWord(it, null) }
            }
            setFilterIconOnClickListener {
                tagLauncher.launch(
                    NautilusShop.router.routeShopSearchTag(
                        requireActivity(),
                        NautilusShopSearchTagNavParams.createBundle(viewModel.query.value.tags.orEmpty(), viewModel.query.value.prefectures.orEmpty())
                    )
                )
            }
        }
        // MapView needs onCreate forwarded with the saved state; its other lifecycle calls start
        // in onViewCreated through forwardLifecycle.
        mapView = MapView(context).apply { onCreate(savedInstanceState) }
        selectedShopView = TextView(context).apply {
            visibility = View.GONE
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // Opens the detail of the currently selected shop, if there is one.
            setOnClickListener { viewModel.selectedShop.value?.let(::openDetail) }
        }
        resultList = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = resultAdapter
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            runCatching { setBackgroundColor(NautilusView.color.foundation) }
            addView(searchBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The map and the list both have weight 1, so they split the height left over after
            // the bar and the selected-shop row equally.
            addView(mapView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(selectedShopView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(resultList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView.forwardLifecycle(viewLifecycleOwner)
        mapView.getMapAsync { map ->
            googleMap = map
            // The camera starts at the view model's initial position, and requestLocation may move
            // it later.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(viewModel.initCameraPosition))
            // At each camera idle the zoom is compared with the last zoom seen. For example, a
            // change from 12 to 13 calls zoomedMap and stores 13, and a later pan at 13 calls
            // movedMap.
            var lastZoom = map.cameraPosition.zoom
            map.setOnCameraIdleListener {
                val bounds = map.projection.visibleRegion.latLngBounds
                if (map.cameraPosition.zoom != lastZoom) {
                    lastZoom = map.cameraPosition.zoom
                    viewModel.zoomedMap(bounds)
                } else {
                    viewModel.movedMap(bounds)
                }
            }
            // Returning false keeps the map's default marker handling, which centres the camera on
            // the marker and opens its info window.
            map.setOnMarkerClickListener { marker ->
                viewModel.selectedShopMarker(marker)
                false
            }
            // Location is requested only after the map exists, so the camera move in the success
            // callback has a map to act on.
            requestLocation()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels these collectors when the view drops below STARTED and
            // restarts them when it comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.shopsUiState.collect(::render) }
                launch {
                    viewModel.selectedShop.collect { shop ->
                        selectedShopView.visibility = if (shop == null) View.GONE else View.VISIBLE
                        selectedShopView.text = shop?.shopName
                    }
                }
                // The search bar text follows the query's word, including changes made through the
                // word screen.
                launch { viewModel.query.collect { searchBar.setEditorText(it.word) } }
            }
        }
    }

    private fun requestLocation() {
        val provider = activity as? NautilusLocationProvider
        if (provider == null) {
            // Without a location provider, the failure path runs just as it would for a failed
            // request.
            viewModel.failedLoadLocation()
            return
        }
        provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                val latLng = LatLng(location.latitude, location.longitude)
                // The shops' distances are measured from the SDK's latest location.
                NautilusApp.latestLocation = location
                // The view model gets the location first, and then the camera moves to it.
                viewModel.loadedUserLocation(latLng)
                googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
            }

            override fun onFailureUpdateLocation() {
                viewModel.failedLoadLocation()
            }
        })
    }

    private fun render(state: ShopSearchWideMapViewModel.ShopsUiState) {
        // Any state other than Loaded renders as an empty list, which clears the markers and the
        // result list.
        val shops = (state as? ShopSearchWideMapViewModel.ShopsUiState.Loaded)?.shops.orEmpty()
        googleMap?.let { map ->
            map.clear()
            val provider = NautilusShop.shopPinImageProvider
            // Without a pin provider, each marker uses the default icon. Each marker's tag holds
            // its shop id, which isSameShop compares.
            shops.forEach { shop ->
                map.addMarker(
                    MarkerOptions()
                        .position(shop.shopLatLng)
                        .title(shop.shopName)
                        .icon(provider?.let { BitmapDescriptorFactory.fromResource(it.provideShopPinImageResource(shop)) }
                            ?: BitmapDescriptorFactory.defaultMarker())
                ).tag = shop.shopId
            }
        }
        // The list is updated even when the map is not ready yet.
        resultAdapter.submit(shops)
        // An Error state has already been rendered as empty above; the view model is then told
        // through showedErrorDialog.
        if (state is ShopSearchWideMapViewModel.ShopsUiState.Error) viewModel.showedErrorDialog()
    }

    private fun openDetail(shop: ShopForView) {
        startActivity(NautilusShop.router.routeShopDetail(requireActivity(), NautilusShopDetailNavParams.createBundle(shop.shopId)))
    }

    /** 検索結果の一覧 (店舗名と距離) */
    private inner class ResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var shops: List<ShopForView> = listOf()
        /**
         * Called as a function on each shop's distance; a null result is left out of the row.
         */
        private val formatter = NautilusShopSearchWideMapResultAdapterDistanceFormatter(NautilusShop.config)

        fun submit(list: List<ShopForView>) {
            shops = list
            // Replaces the whole list and redraws every row.
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                // 12dp of padding on all sides of each row.
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val shop = shops[position]
            (holder.itemView as TextView).apply {
                // The shop name and the formatted distance are joined by two spaces, and either
                // one is left out when null.
                text = listOfNotNull(shop.shopName, formatter(shop.distance)).joinToString("  ")
                setOnClickListener { openDetail(shop) }
            }
        }

        override fun getItemCount() = shops.size
    }

    companion object {
        /** A marker belongs to a shop when it carries the shop's id as its tag. */
        @JvmStatic
        fun isSameShop(marker: Marker, shop: ShopForView): Boolean = marker.tag == shop.shopId

        /**
         * Creates the fragment with the given bundle as its arguments.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle) = NautilusShopSearchWideMapFragment().apply { arguments = bundle }
    }
}
