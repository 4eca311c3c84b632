/*
 * Hosts the app's main screen: a bottom navigation bar whose titles, icons and target screens come
 * from NautilusConfig keys numbered 1 to 6, backed by a NavHostFragment whose graph is built at
 * runtime with the same ids. onCreate hands off to a forced restart when config is not ready;
 * otherwise it inflates the layout, builds tabs and graph, parses launch extras and starts
 * reference-number, beacon and notification-permission setup. onResume acts once on the saved
 * launch parameters, routing a URL scheme or push command to navigation, the coupon list or a
 * browser, and then clears them. Location requests keep one pending callback that each outcome
 * answers at most once and then drops.
 */
package com.seldedex.ma2.app

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.StateListDrawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusBottomNavigationViewHost
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.PermitNotificationRequest
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.view.ContentDetailActivityIntentCreator
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.databinding.ActivityMainBinding
import com.seldedex.ma2.identify.IdentifyApiError
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailActivityIntentCreator
import com.seldedex.ma2.navigation.CoreAppIntentCreatorDispatcher
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.MA1CompatibleNavigation
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification.PushOpenType
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.NautilusShopPinImageProvider
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdConst
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.utils.extensions.enableEdgeToEdge
import com.pelsalin.chain.tac01000.view.coupon.CouponUtil
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponListActivity
import java.util.Date
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * Acts as the location provider, the factory for content and lottery detail intents, and the host
 * of the bottom navigation view; navigate(path) is its tab-switching entry point, and location
 * permission checks go through the PermissionsDispatcher annotations below.
 */
@RuntimePermissions
class MainActivity : AppCompatActivity(), NautilusLocationProvider,
    ContentDetailActivityIntentCreator, NautilusLotteryDetailActivityIntentCreator, NautilusBottomNavigationViewHost {

    /**
     * Assigned only after the config check in onCreate passes; when onCreate returns early for a
     * restart it stays uninitialized, so badge and navigate methods must not run in that case.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * True when the launch extras carried a push command; onResume handles it once and
     * clearAppLaunchPushNotification resets it.
     */
    private var launchedFromNotification = false
    /**
     * Pending caller of requestUpdateUserLocation; every outcome path invokes it and then sets it
     * to null, so a new request replaces an unanswered one.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null
    /**
     * Parsed in onCreate and set to null at the end of onResume, so its scheme or push command is
     * acted on at the first resume only.
     */
    private var launchedParams: LaunchedParams? = null

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Boolean extra key; when true in onCreate the tab4 destination is selected and the extra
         * removed so it is acted on once.
         */
        val TRANS_CAMPAIGN_TAB = "MainActivity::class.java.simpleName"
        fun createIntent(context: Context) = Intent(context, MainActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate and before the config check, so it applies even when the
        // activity immediately asks for a restart.
        setup(scope = ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) { enableEdgeToEdgeForNautilus() }

        super.onCreate(savedInstanceState)
        // The tab keys read below come from NautilusConfig, so without it ready the application
        // restarts this activity and nothing else in onCreate runs.
        val isReady = NautilusConfig.isReady()
        if (!isReady) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        NautilusNotificationHandler.createNotificationChannel(applicationContext)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Apply insets to the root view
        enableEdgeToEdge {  }
        // Restores default window fitting after enableEdgeToEdge; the listener below then pads the
        // content view by the system bar insets.
        WindowCompat.setDecorFitsSystemWindows(window, true); // デフォルトの値
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returning CONSUMED stops these insets from reaching the content's children, so the
            // padding is applied once, at this level.
            WindowInsetsCompat.CONSUMED
        }

        // Labels are shown for every item regardless of count; setUpBottomNavigation then replaces
        // the menu and sets the navigation graph.
        binding.homeNavigation.apply {
            labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            setUpBottomNavigation(this)
        }

        launchedParams = LaunchedParams.parse(intent.extras)
        // A non-null push command marks a notification launch; only then does onResume route it
        // and report the push open.
        launchedFromNotification = launchedParams?.appLaunchPushCommand != null

        // Only the first search tag id of a shop decides its pin; a shop with no tags, or whose
        // first tag matches none of the configured ids, gets map_pin_create. Example: tags [a, b]
        // where a equals map_search_tag_id_cremo yields map_pin_cremo even if b matches another
        // id.
        NautilusShop.setShopPinImageProvider(object : NautilusShopPinImageProvider {
            override fun provideShopPinImageResource(shopInfo: ShopForView): Int {
                return when (shopInfo.shopSearchTagIdList?.firstOrNull()) {
                    resources.getInteger(R.integer.map_search_tag_id_create) -> R.drawable.map_pin_create
                    resources.getInteger(R.integer.map_search_tag_id_create2) -> R.drawable.map_pin_create2
                    resources.getInteger(R.integer.map_search_tag_id_cremo) -> R.drawable.map_pin_cremo
                    resources.getInteger(R.integer.map_search_tag_id_cremo2) -> R.drawable.map_pin_cremo2
                    resources.getInteger(R.integer.map_search_tag_id_chozai) -> R.drawable.map_pin_chozai
                    else -> R.drawable.map_pin_create
                }
            }
        })

        val sharedInfo = CreateSdSharedInfoManager(applicationContext)
        val keyReferenceNumber = sharedInfo.getString("key_reference_number")
        // Fetched only when none is stored; on success it is saved under key_reference_number so
        // later launches skip the request, while API errors and failures are ignored and the next
        // launch tries again.
        if (keyReferenceNumber.isNullOrEmpty()) {
            NautilusIdentify.getReferenceNumber(object :
                NautilusIdentify.ReferenceNumberListener {
                override fun onSuccess(result: String) {
                    val sharedInfo = CreateSdSharedInfoManager(applicationContext)
                    sharedInfo.setString(
                        "key_reference_number",
                        result
                    )

                }

                override fun onApiProcessFailure(error: IdentifyApiError) {

                }

                override fun onFailure(exception: Exception) {

                }
            })
        }

        //ai beacon start
        if (CreateSdSharedInfoManager(applicationContext).hasAlreadyRequestLocationPermission()) {
            // Runs only once location permission has been requested before; the other start of
            // monitoring in this class is onRequestPermissionsResult for request code 0.
            initAIBeaconManager()
        }

        if (intent.getBooleanExtra(TRANS_CAMPAIGN_TAB, false)) {
            val bnv = findViewById<BottomNavigationView>(R.id.home_navigation)
            // Selecting the item makes the NavController navigate, through the link made by
            // setupWithNavController.
            bnv?.selectedItemId = nav_graph.dest.tab4
            intent.removeExtra(TRANS_CAMPAIGN_TAB)
        }

        // Both actions are handed to PermitNotificationRequest, which decides when each runs: one
        // enqueues the messaging registration worker, the other registers the device for
        // notifications.
        val enqueueWorkerRunnable = Runnable {
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(applicationContext)
        }
        val requestRegisterDeviceRunnable = Runnable {
            // Registration happens only on Android 13 and later, where notifications need a
            // runtime permission; on older versions this action does nothing, and its listener
            // results are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NautilusNotification.registerNotificationDevice(object :
                    NautilusNotification.NotificationDeviceRegistrationResponseListener {
                    override fun onSuccess() {
                    }

                    override fun onFailure(exception: Exception) {
                    }
                })
            }

        }
        val permitNotificationRequest =
            PermitNotificationRequest(this, null, requestRegisterDeviceRunnable, enqueueWorkerRunnable)
        // Observes the lifecycle as well as being executed; repeatOnLifecycle(CREATED) runs the
        // block once the activity reaches CREATED and cancels it when the activity is destroyed.
        lifecycle.addObserver(permitNotificationRequest)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                permitNotificationRequest.execute()
            }
        }
    }

    /**
     * Initializes the beacon SDK with the app id and key from string resources, then registers its
     * service and starts monitoring through the shared instance.
     */
    fun initAIBeaconManager() {
        AIBeaconManager.init(
            this,
            getString(R.string.ai_beacon_app_id),
            getString(
                R.string.ai_beacon_app_key
            )
        )
        AIBeaconManager.sharedInstance().registerService()
        AIBeaconManager.sharedInstance().startAiBeaconMonitoring()
    }

    /**
     * tabPos is a zero-based menu position, not a destination id, and must be below the number of
     * built tabs. Text color matches the background, so with number 0 no digit is visible and the
     * badge shows as a red mark.
     */
    fun showTabBadge(tabPos: Int, isShow: Boolean) {
        val bottomNavMenuView = binding.homeNavigation
        val bottomNavMenuItemId = bottomNavMenuView.menu.getItem(tabPos).itemId

        val badge = bottomNavMenuView.getOrCreateBadge(bottomNavMenuItemId)
        badge.isVisible = isShow
        badge.backgroundColor = getColor(android.R.color.holo_red_light)
        badge.badgeTextColor = getColor(android.R.color.holo_red_light)
        badge.number = 0
        badge.verticalOffset = 8
    }

    /**
     * getOrCreateBadge creates a badge when the tab has none, so asking about a tab that was never
     * badged adds one.
     */
    fun isShowingTabBadge(tabPos: Int): Boolean {
        val bottomNavMenuView = binding.homeNavigation
        val bottomNavMenuItemId = bottomNavMenuView.menu.getItem(tabPos).itemId

        val badge = bottomNavMenuView.getOrCreateBadge(bottomNavMenuItemId)
        return badge.isVisible
    }

    /**
     * Maps tab numbers 1 to 6 to the ids in nav_graph.dest; null outside that range stops the tab
     * loops, e.g. index 7 gives null.
     */
    private fun destId(index: Int) = when (index) {
        1 -> nav_graph.dest.tab1
        2 -> nav_graph.dest.tab2
        3 -> nav_graph.dest.tab3
        4 -> nav_graph.dest.tab4
        5 -> nav_graph.dest.tab5
        6 -> nav_graph.dest.tab6
        else -> null
    }

    /**
     * Inverse of destId, e.g. tab3's id 4 gives 3; null for any other destination makes navigate
     * skip it, so both mappings must change together.
     */
    private fun tabIndex(destId: Int) = when (destId) {
        nav_graph.dest.tab1 -> 1
        nav_graph.dest.tab2 -> 2
        nav_graph.dest.tab3 -> 3
        nav_graph.dest.tab4 -> 4
        nav_graph.dest.tab5 -> 5
        nav_graph.dest.tab6 -> 6
        else -> null
    }

    private fun setUpBottomNavigation(bottomNavigationView: BottomNavigationView) {
        bottomNavigationView.itemTextColor = getColorStateList(R.color.create_sd_bottom_navigation_color)
        bottomNavigationView.itemIconTintList = getColorStateList(R.color.create_sd_bottom_navigation_color)
        val menu = bottomNavigationView.menu
        // The menu is rebuilt from config on every call, so items from an earlier build do not
        // remain.
        menu.clear()

        for (index in 1 until 7) {
            // A null title or image stops the loop, so tabs after a gap are never added; a blank
            // title alone, or a blank image alone, still adds the item. Example: if item 3 has
            // both blank, only tabs 1 and 2 appear.
            val title = tabBarItemTitle(index) ?: break
            val imageResName = tabBarItemImage(index) ?: break
            if (title.isBlank() && imageResName.isBlank()) {
                // ひとつでもタブの設定が欠けたら終了
                break
            }
            val selectedImageResName = tabBarItemSelectedImage(index)

            val destId = destId(index) ?: break

            // The menu item id equals the graph destination id, which is how a tap on the item
            // reaches the matching screen.
            val item = menu.add(0, destId, 0, title)

            // Resolves the configured drawable name, falling back to
            // ma2_push_notification_icon_small when it cannot be resolved.
            val iconResId = ImagingUtil.getDrawableFromConfig(
                this,
                R.drawable::class.java,
                imageResName,
                R.drawable.ma2_push_notification_icon_small
            )
            if (selectedImageResName != null && selectedImageResName.isNotBlank()) {
                val selectedIconResId = ImagingUtil.getDrawableFromConfig(
                    this,
                    R.drawable::class.java,
                    selectedImageResName,
                    R.drawable.ma2_push_notification_icon_small
                )
                if (selectedIconResId != null) {
                    // Shows the selected image while the item is selected and the normal icon
                    // otherwise; the icon tint list set above applies to both.
                    item.icon = StateListDrawable().apply {
                        addState(intArrayOf(android.R.attr.state_selected), selectedIconResId)
                        addState(intArrayOf(-android.R.attr.state_selected), iconResId)
                    }
                } else {
                    item.icon = iconResId
                }
            } else {
                item.icon = iconResId
            }
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
        val navController = navHostFragment.navController

        // Start destination is tab1, so tab 1 must have a screen configured. The loop adds one
        // fragment destination per tab and stops at the first null or empty screen key.
        val navGraph = NavGraphBuilder(
            navController.navigatorProvider,
            nav_graph.id,
            nav_graph.dest.tab1
        ).run {
            for (index in 1 until 7) {
                val screenName = tabBarItemScreenType(index) ?: break
                val destId = destId(index) ?: break
                if (screenName.isEmpty()) {
                    break
                }
                Plank.d(TAG, "screen:$screenName destId:$destId")
                with(NautilusNavigation) {
                    addFragmentDestination(screenName, destId)
                }
            }

            build()
        }
        navController.graph = navGraph

        bottomNavigationView.setupWithNavController(navHostFragment.navController)

        // Adding the listener also reports the current destination at once, and it fires for
        // programmatic selections such as navigate. Each change finds the tab whose id matches;
        // coupon and drugstore tabs send tap analytics, drugstore also stores its URL, and other
        // screens fall through.
        navHostFragment.navController.addOnDestinationChangedListener { controller, destination, bundle ->
            for (index in 1 until 7) {
                val screenName = tabBarItemScreenType(index) ?: break
                val destId = destId(index) ?: break

                if (destId != destination.id) {
                    continue
                }
                when (screenName) {
                    "create_coupon" -> {
                        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapTheTabCampaign())
                    }
                    "create_drugstore" -> {
                        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapTheTabPharmacy())
                        val sharedInfo = CreateSdSharedInfoManager(applicationContext)
                        sharedInfo.setString(
                            "key_healthcare_page_url",
                            getString(R.string.url_drugstore)
                        )
                    }
                    CoreAppNavigation.CONTENT_LIST.path -> {
                        // 既読
                        showTabBadge(CreateSdConst.TAB_CONTENT, false)
                        val sharedInfo = CreateSdSharedInfoManager(applicationContext)
                        sharedInfo.setLastDateShowContent(Date())
                    }
                }
            }
        }
    }

    /**
     * Each accessor reads app_tab_bar_item_<index>_<field> with an empty default, e.g. index 2's
     * title key is app_tab_bar_item_2_title.
     */
    private fun tabBarItemTitle(index: Int): String? = NautilusConfig.getValueForKey(
        "app_tab_bar_item_${index}_title", ""
    ).stringValue

    private fun tabBarItemImage(index: Int): String? = NautilusConfig.getValueForKey(
        "app_tab_bar_item_${index}_image", ""
    ).stringValue

    private fun tabBarItemSelectedImage(index: Int): String? = NautilusConfig.getValueForKey(
        "app_tab_bar_item_${index}_selected_image", ""
    ).stringValue

    private fun tabBarItemScreenType(index: Int): String? = NautilusConfig.getValueForKey(
        "app_tab_bar_item_${index}_screen", ""
    ).stringValue

    /**
     * Replaces any pending callback, then goes through the permission check; the answer comes from
     * requestLocation or the denial handlers.
     */
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        requestLocationWithPermissionCheck()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Request code 0 is treated as the beacon SDK's own request, and monitoring starts when
        // its check passes; the result is still passed to super and to the permission handler.
        if (requestCode == 0 && AIBeaconManager.checkPermissionsGranted(
                0,
                permissions,
                grantResults
            )
        ) {
            AIBeaconManager.sharedInstance().startAiBeaconMonitoring()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated method
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        launchedParams?.let { p ->
            p.appLaunchUrlScheme?.let { scheme ->
                val uri = Uri.parse(scheme)
                uri?.let {
                    val host = it.host
                    val path = it.path?.replace("/", ":")
                    navigateFromScheme("$host$path")
                }
            }
        }
        if (launchedFromNotification) {
            launchedParams?.run {
                appLaunchPushCommand?.let {
                    // Routing order: a coupon string is saved as the coupon id and opens the
                    // coupon list, an http or https URL opens the browser, and anything else is
                    // navigated to as a path.
                    if (CouponUtil.isContainStringCoupon(it)) {
                        val sharedInfo = CreateSdSharedInfoManager(applicationContext)
                        sharedInfo.setCouponId(it)
                        startActivity(Intent(this@MainActivity, CreateSdCouponListActivity::class.java))
                    } else if (URLUtil.isHttpUrl(it) or URLUtil.isHttpsUrl(it)) {
                        val createSdWebContentsUtil = CreateSdWebContentsUtil()
                        createSdWebContentsUtil.transWebBrowser(this@MainActivity, it)
                    } else {
                        NautilusNavigation.navigate(it)
                    }
                }
            }
            // Reads launchedParams, so it must run before launchedParams is set to null below.
            registerOpenPushMessage()
            clearAppLaunchPushNotification()
        }
        launchedParams = null
    }

    private fun registerOpenPushMessage() {
        launchedParams?.run {
            appLaunchPushId?.let {
                // Reports the open only when both push id and id type parse as integers, passing
                // the last known location; e.g. id "12" with type "x" reports nothing.
                val id = appLaunchPushId?.toIntOrNull()
                if (id != null) {
                    val idType = launchedParams?.let {
                        it.appLaunchPushIdType?.toIntOrNull()
                    }
                    if (idType != null) {
                        NautilusNotification.registerOpenPushMessage(
                            id, idType, PushOpenType.NOTIFICATION, NautilusApp.latestLocation
                        )
                    }
                }
            }
        }
    }

    private fun clearAppLaunchPushNotification() {
        // Replaces all extras, not only the push ones, so TRANS_CAMPAIGN_TAB is dropped as well.
        intent.replaceExtras(Bundle())
        launchedFromNotification = false
    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Reads the last known location, not a fresh fix. A non-null location reaches
     * onSuccessUpdateLocation and the callback is dropped, so the following failure call does
     * nothing; a null task, null location or failed task reports failure instead.
     */
    fun requestLocation() {
        // FusedLocationClientを初期化
        val fusedLocationClient =
            LocationServices.getFusedLocationProviderClient(this)
        val task = fusedLocationClient.lastLocation
        if (task != null) {
            task.addOnSuccessListener { location: Location? ->
                if (location != null) {
                    locationCallback?.onSuccessUpdateLocation(location)
                    locationCallback = null
                }
                // nullの場合でもfailureにはならないためcallbackを呼び出す
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
            task.addOnFailureListener {
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    @OnShowRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
        } else {
            AlertDialog.Builder(this)
                .apply {
                    setPositiveButton("許可") { _, _ -> request.proceed() }
                    setNegativeButton("拒否") { _, _ -> request.cancel() }
                    setCancelable(false)
                    setTitle("位置情報許諾")
                    setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
                }.create().show()
        }
    }

    @OnPermissionDenied(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationDenied() {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    @OnNeverAskAgain(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    private fun isAccessCoarseLocationGranted(): Boolean {
        // False below Android 12 regardless of the grant, so older versions never take the
        // coarse-only path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                PackageManager.PERMISSION_GRANTED == checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun navigate(path: String): Boolean {
        // Maps an MA1 path to its MA2 path, ignoring one trailing colon; e.g. "x:" matches an
        // entry whose path is "x". Unmatched paths pass through unchanged.
        val matchingMA1Visit =
            MA1CompatibleNavigation.values().firstOrNull { v ->
                if (path.endsWith(":")) {
                    v.path + ":" == path
                } else {
                    v.path == path
                }
            }
        val targetDest = matchingMA1Visit?.ma2Path ?: path

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
        for (dest in navHostFragment.navController.graph) {
            Plank.d("path:" + tabBarItemScreenType(dest.id) + ", id:" + dest.id)
        }
        // Finds the tab whose configured screen equals the target; selecting it lets the
        // NavController navigate, and false tells the caller no tab matched.
        val selected = navHostFragment.navController.graph.firstOrNull { dest ->
            val index = tabIndex(dest.id)
            if (index == null) {
                false
            } else {
                val screenType = tabBarItemScreenType(index)
                screenType == targetDest
            }
        }
        selected?.let {
            binding.homeNavigation.selectedItemId = it.id
            return true
        }
        return false
    }

    private fun navigateFromScheme(scheme: String) {
        NautilusNavigation.navigate(scheme)
    }

    /**
     * Both intent creators delegate to CoreAppIntentCreatorDispatcher with the same arguments.
     */
    override fun createContentDetailActivityIntent(
        context: Context,
        content: ContentForView,
    ): Intent = CoreAppIntentCreatorDispatcher.createContentDetailActivityIntent(
        context, content
    )

    override fun createLotteryDetailActivityIntent(
        context: Context,
        lotteryId: Int,
    ): Intent = CoreAppIntentCreatorDispatcher.createLotteryDetailActivityIntent(
        context, lotteryId
    )

    /**
     * Ids for the runtime graph and its six tab destinations, all distinct; destId, tabIndex, the
     * menu, the graph and navigate rely on them, so they change together.
     */
    object nav_graph {
        const val id = 1

        object dest {
            const val tab1 = 2
            const val tab2 = 3
            const val tab3 = 4
            const val tab4 = 5
            const val tab5 = 6
            const val tab6 = 7
        }
    }

}
