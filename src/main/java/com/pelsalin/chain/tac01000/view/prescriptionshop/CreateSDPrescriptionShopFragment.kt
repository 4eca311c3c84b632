/*
 * Shows a list of shops that accept prescription submission: the user's favourite shops, then
 * nearby shops sorted by distance. On each resume, reloadListView cancels any load still running,
 * gets a device location (10-second cap), and fetches both shop lists concurrently. It joins them
 * into one mixed list of section labels, ShopWrapper rows and empty-state messages for the
 * adapter. Permission handling goes through PermissionsDispatcher. Once coarse location is
 * granted, the fragment may prompt the user to turn location on, at most a limited number of
 * times. locationCallback is shared between getCurrentLocation, its update callback and its
 * cancellation handler.
 */
package com.pelsalin.chain.tac01000.view.prescriptionshop

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.databinding.FragmentCreateSdPrescriptionShopBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.shop.NautilusFavoriteShopSortOrder
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.shop.ShopApiError
import com.seldedex.ma2.shop.view.NautilusShopDetailNavParams
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.view.prescriptionshop.adapter.CreateSDPrescriptionShopRecyclerViewAdapter
import com.pelsalin.chain.tac01000.view.prescriptionshop.adapter.LabelModel
import com.pelsalin.chain.tac01000.view.prescriptionshop.adapter.MessageErrorModel
import com.pelsalin.chain.tac01000.view.prescriptionshop.adapter.ShopWrapper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * This annotation makes PermissionsDispatcher generate onLocationGrantedWithPermissionCheck and
 * the two-argument onRequestPermissionsResult used below.
 */
@RuntimePermissions
class CreateSDPrescriptionShopFragment : Fragment() {

    /**
     * Lazy because requireActivity only works once the fragment is attached. The first access
     * happens inside getCurrentLocation.
     */
    private val locationClient by lazy { LocationServices.getFusedLocationProviderClient(requireActivity()) }

    /**
     * Interval and fastest interval are both 100 ms. This request is only used when the fused
     * provider has no cached last location.
     */
    private val locationRequest: LocationRequest by lazy {
        LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(REQUEST_LOCATION_INTERVAL)
            .setFastestInterval(REQUEST_LOCATION_INTERVAL)
    }

    /**
     * The update callback currently registered, or null when none is registered. The cancellation
     * handler and the tail of getCurrentLocation read it to unregister updates.
     */
    private var locationCallback: LocationCallback? = null

    /**
     * Assigned only inside the activity block of onCreateView. The dialog logic reads it later and
     * assumes it is set.
     */
    private lateinit var createSdSharedInfoManager: CreateSdSharedInfoManager

    /**
     * Also assigned inside the activity block of onCreateView. It must exist before onResume calls
     * reloadListView, which uses it.
     */
    private lateinit var listShopAdapter: CreateSDPrescriptionShopRecyclerViewAdapter

    private lateinit var binding: FragmentCreateSdPrescriptionShopBinding

    /**
     * Holds the running load so a new reload can cancel the old one. Without this, two loads could
     * race to fill the adapter.
     */
    private var loadListViewJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCreateSdPrescriptionShopBinding.inflate(layoutInflater, container, false)
        val toolBar = binding.toolBar
        activity?.let { activity ->
            createSdSharedInfoManager = CreateSdSharedInfoManager(activity)

            toolBar.title = getString(R.string.prescription_shop_title)

            toolBar.navigationIcon?.setTint(ContextCompat.getColor(activity, R.color.black))

            activity.window?.statusBarColor = ContextCompat.getColor(activity, R.color.colorAccent)
            (activity as AppCompatActivity).apply {
                setSupportActionBar(toolBar)

                supportActionBar?.setDisplayHomeAsUpEnabled(true)

                supportActionBar?.setDisplayShowHomeEnabled(true)
            }

            // The row click callback receives a ShopWrapper. It logs the click by shop type first,
            // then opens the shop detail screen keyed by shopId.
            listShopAdapter = CreateSDPrescriptionShopRecyclerViewAdapter(activity) { shop ->
                sendClickShopEvent(shop)
                startActivity(
                    NautilusShop.router.routeShopDetail(
                        activity,
                        NautilusShopDetailNavParams.createBundle(shop.shop.shopId)
                    )
                )
            }

            binding.createSdRecyclerView.adapter = listShopAdapter
        }
        // Required so onOptionsItemSelected receives the toolbar's home (up) item.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.createSdFavoriteShopSearchShopButton.setOnClickListener {
            NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)
        }

        // The generated method runs onLocationGranted right away if coarse location is already
        // granted, otherwise it asks the user. The list loads in onResume either way; without
        // permission the nearby section just shows its disabled message.
        onLocationGrantedWithPermissionCheck()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the location settings screen or from shop
        // search refreshes both lists.
        reloadListView()
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowFavoritePharmacyList)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes the whole activity. The method always returns false, so the item is not
        // reported as consumed.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return false
    }

    @Deprecated(message = "Deprecated in Java", replaceWith = ReplaceWith("this.onRequestPermissionsResult(requestCode = requestCode, grantResults = grantResults)"))
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Hands the result to the generated overload, which calls onLocationGranted when the
        // permission was granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun reloadListView() {
        // Cancelling stops the old job before it can write stale data. The new job shows the
        // progress layout again and hides it when it is done.
        if (loadListViewJob?.isActive == true) loadListViewJob?.cancel()
        loadListViewJob = lifecycleScope.launch {
            binding.progressLayout.visibility = View.VISIBLE
            // Null when there is no permission, location is off, the request fails, or 10 s pass.
            // In all these cases the nearby section shows the disabled-location message.
            val location = getCurrentLocation()
            val data = getData(location)
            listShopAdapter.updateData(data)
            binding.progressLayout.visibility = View.GONE
        }
    }

    /**
     * Both async blocks are children of the withContext scope, so withContext only returns after
     * both have finished, and the awaits below return at once. The result is always the favourites
     * section followed by the nearby section. For example, with two favourites: [label, shop,
     * shop, nearby label, ...].
     */
    private suspend fun getData(location: Location?): List<Any> {
        val favoriteShopListDeferred: Deferred<List<Any>>
        val nearShopListDeferred: Deferred<List<Any>>

        withContext(Dispatchers.IO) {
            favoriteShopListDeferred = async { getPrescriptionFavoriteShops() }
            nearShopListDeferred = async {
                getPrescriptionNearShops(location)
            }
        }
        val favoriteShopList = favoriteShopListDeferred.await()
        val nearShopList = nearShopListDeferred.await()
        return favoriteShopList + nearShopList
    }

    /**
     * Uses the provider's cached last location if there is one. Otherwise it subscribes to updates
     * and keeps the first non-null fix. withTimeoutOrNull turns a wait longer than 10,000 ms into
     * null.
     */
    private suspend fun getCurrentLocation(): Location? {
        val location = withTimeoutOrNull(REQUEST_LOCATION_TIMEOUT) {
            suspendCancellableCoroutine<Location?> { continuation ->
                continuation.invokeOnCancellation {
                    locationCallback?.let { locationClient.removeLocationUpdates(it) }
                    locationCallback = null
                }
                // Both checks are needed: asking the client for a location without permission or
                // with location turned off cannot produce a fix.
                if (isAccessCoarseLocationGranted() && isLocationEnable()) {
                    locationClient.lastLocation.addOnSuccessListener { lastLocation ->
                        if (lastLocation != null) {
                            // A resume that arrives after the timeout has cancelled the
                            // continuation is ignored by the cancellable continuation.
                            continuation.resume(lastLocation)
                        } else if (continuation.isActive) {
                            // No cached location: wait for the first fresh update instead
                            val newLocationCallback = object : LocationCallback() {
                                override fun onLocationResult(locationResult: LocationResult) {
                                    val location = locationResult.lastLocation
                                    if (location != null) {
                                        // The continuation is resumed first, then this callback is
                                        // removed and the field cleared, so the cleanup at the end
                                        // of the method finds nothing left to remove.
                                        continuation.resume(location)
                                        locationClient.removeLocationUpdates(this)
                                        locationCallback = null
                                    }
                                }
                            }
                            locationCallback = newLocationCallback
                            locationClient.requestLocationUpdates(
                                locationRequest,
                                newLocationCallback,
                                Looper.getMainLooper()
                            )
                        }
                    }.addOnFailureListener {
                        // A failed lastLocation task resolves to null, which the nearby section
                        // treats as no location.
                        continuation.resume(null)
                    }
                } else {
                    continuation.resume(null)
                }
            }
        }
        // Removes any update callback that is still registered once the wait has ended.
        locationCallback?.let { locationClient.removeLocationUpdates(it) }
        return location
    }

    /**
     * Returns false when there is no context or no LocationManager service, so a detached fragment
     * counts as location off.
     */
    private fun isLocationEnable(): Boolean {
        context?.let {
            val locationService = it.getSystemService(Context.LOCATION_SERVICE)
            if (locationService != null) return (locationService as LocationManager).isLocationEnabled
        }
        return false
    }

    /**
     * Only coarse permission is checked; fine location is not required for any path here.
     */
    private fun isAccessCoarseLocationGranted(): Boolean {
        context?.let {
            return ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    /**
     * Always starts with the section label. A failed request (null) and an empty filtered result
     * both lead to the same empty-state message.
     */
    private suspend fun getPrescriptionFavoriteShops(): List<Any> {
        val favoriteShops = mutableListOf<Any>()
        favoriteShops.add(LabelModel(R.string.favorite_shoo_list_label))
        // Bridges the callback API into suspension. Each listener branch resumes exactly once; a
        // second resume would throw IllegalStateException.
        val listShopWrapper = suspendCoroutine<List<ShopWrapper>?> { continuation ->
            NautilusShop.getFavoriteShopList(
                sortOrder = NautilusFavoriteShopSortOrder.ASCENDING,
                listener = object : NautilusShop.ShopListResponseListener {
                    override fun onSuccess(result: List<Shop>) {
                        val filterShopList =
                            result.filter { checkIsPrescriptionShop(it) }
                                .map { ShopWrapper(it, ShopWrapper.ShopType.FAVORITE) }
                        continuation.resume(filterShopList)
                    }

                    override fun onApiProcessFailure(error: ShopApiError) {
                        continuation.resume(null)
                    }

                    override fun onFailure(exception: Exception) {
                        continuation.resume(null)
                    }

                }
            )
        }
        if (!listShopWrapper.isNullOrEmpty()) {
            favoriteShops.addAll(listShopWrapper)
        } else {
            favoriteShops.add(MessageErrorModel.MessageErrorFavorite(R.string.favorite_shoo_list_empty_title, R.string.favorite_shoo_list_empty_message))
        }
        return favoriteShops
    }

    private suspend fun getPrescriptionNearShops(location: Location?): List<Any> {
        val nearShops = mutableListOf<Any>()
        nearShops.add(LabelModel(R.string.prescription_near_shop_list_title, true))
        // The permission and location checks are repeated because their state may have changed
        // since the location was read. A null location, for example after a timeout, produces the
        // same message.
        if (!(isAccessCoarseLocationGranted() && isLocationEnable()) || location == null) {
            nearShops.add(
                MessageErrorModel.MessageErrorNearly(
                    R.string.prescription_near_shop_list_disable_gps_title,
                    R.string.prescription_near_shop_list_disable_gps_message
                )
            )
            return nearShops
        }
        val listShopWrapper = suspendCoroutine<List<ShopWrapper>?> { continuation ->
            NautilusShop.getShopList(
                prefectureCode = null,
                municipalityCode = null,
                location = location,
                range = SEARCH_FOR_NEARBY_SHOPS_RANGE,
                listener = object : NautilusShop.ShopListResponseListener {
                    override fun onSuccess(result: List<Shop>) {
                        val filterShopList =
                            result.filter { checkIsPrescriptionShop(it) }
                                .map { ShopWrapper(it, ShopWrapper.ShopType.NEARBY) }
                        continuation.resume(filterShopList)
                    }

                    override fun onApiProcessFailure(error: ShopApiError) {
                        continuation.resume(null)
                    }

                    override fun onFailure(exception: Exception) {
                        continuation.resume(null)
                    }
                }
            )
        }

        if (!listShopWrapper.isNullOrEmpty()) {
            // Orders rows by shop distance, smallest first, so the closest shop comes right after
            // the section label.
            nearShops.addAll(listShopWrapper.sortedBy {
                it.shop.distance
            })
        } else {
            // This message has no title, only a body, unlike the disabled-location message.
            nearShops.add(MessageErrorModel.MessageErrorNearly(null, R.string.prescription_near_shop_list_empty_message))
        }
        return nearShops
    }

    /**
     * Shows the prompt only when permission is granted, location is off, and the stored count is
     * below 2. Only Close raises the count; choosing Settings leaves it unchanged, so the prompt
     * can come back. Example: Close twice moves the count 0→1→2; after that 2 < 2 is false and the
     * prompt never shows again.
     */
    private fun shouldShowDialogEnableGPSSettingScreen() {
        val countShowDialogEnableLocation =
            createSdSharedInfoManager.getInt("key_count_showing_dialog_enable_gps_setting")
        // The count is read once here, and Close stores this value plus one. Closing again before
        // a fresh read would not add a second step.
        if (isAccessCoarseLocationGranted() && !isLocationEnable() && countShowDialogEnableLocation < MAX_COUNT_SHOWING_DIALOG_GPS_SETTING) {
            activity?.let { activity ->
                val dialogUtil = CreateSdDialogUtil()
                val message = getString(R.string.dialog_message_gps_disable)
                dialogUtil.showAlertDialog(
                    activity = activity,
                    title = null,
                    message = message,
                    positiveButton = getString(R.string.dialog_button_setting),
                    positiveButtonListener = { _, _ ->
                        val intentGpsSetting = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivity(intentGpsSetting)
                    },
                    negativeButton = getString(R.string.dialog_button_close),
                    negativeButtonListener = { _, _ ->
                        createSdSharedInfoManager.setInt(
                            "key_count_showing_dialog_enable_gps_setting",
                            countShowDialogEnableLocation + 1
                        )
                    },
                    neutralButton = null,
                    neutralButtonListener = null,
                    cancelable = false
                )
            }
        }
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationGranted() {
        shouldShowDialogEnableGPSSettingScreen()
    }

    /**
     * A shop qualifies if any of its links has sortNumber 3. A null or empty link list means the
     * shop is not a prescription shop.
     */
    private fun checkIsPrescriptionShop(shop: Shop): Boolean {
        shop.shopLinkList?.forEach {
            if (it.sortNumber == PRESCRIPTION_SUBMISSION_SORT_NUMBER) {
                return true
            }
        }
        return false
    }

    private fun sendClickShopEvent(shopWrapper: ShopWrapper) {
        // `when` is used as an expression, so a new ShopType value will not compile until it has
        // an event here.
        val sdAnalyticsEvent = when (shopWrapper.shopType) {
            ShopWrapper.ShopType.FAVORITE -> CreateSdAnalyticsEvent.TapFavoritePharmacy
            ShopWrapper.ShopType.NEARBY -> CreateSdAnalyticsEvent.TapNearbyPharmacy
        }
        NautilusAnalytics.sendEvent(sdAnalyticsEvent)
    }

    companion object {
        /**
         * Milliseconds, used as both the update interval and the fastest interval.
         */
        private const val REQUEST_LOCATION_INTERVAL = 100L
        /**
         * Milliseconds; the upper limit for getCurrentLocation.
         */
        private const val REQUEST_LOCATION_TIMEOUT = 10000L
        /**
         * Passed to getShopList as range for the nearby search.
         */
        private const val SEARCH_FOR_NEARBY_SHOPS_RANGE = 5000
        /**
         * The link sortNumber that marks a shop as accepting prescription submission.
         */
        private const val PRESCRIPTION_SUBMISSION_SORT_NUMBER = 3
        /**
         * Number of Close taps after which the enable-location prompt is no longer shown.
         */
        private const val MAX_COUNT_SHOWING_DIALOG_GPS_SETTING = 2
        fun createInstance(): CreateSDPrescriptionShopFragment {
            return CreateSDPrescriptionShopFragment()
        }
    }
}
