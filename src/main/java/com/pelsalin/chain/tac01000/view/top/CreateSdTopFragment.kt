/*
 * Drives the app's top screen, switching between a logged-out layout and a logged-in card view
 * that shows the member number, barcode, PIN, points, balance and a live clock. Each onResume
 * re-reads the stored member id and runs a callback chain: checkLoginStatus picks member auth,
 * access-token update or point fetch, and each success path ends in executeGettingBalance, which
 * calls showLoginLayout and setupHippoBalance. ViewModel LiveData observers handle taps and
 * balance reloads. The fields memberId, balanceTotalErrorText, brightnessStatus and timer are
 * shared by these paths. onPause stops the clock and restores screen brightness, and onResume
 * reapplies the boost when brightnessStatus is still true.
 */
package com.pelsalin.chain.tac01000.view.top

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.seldedex.ma2.R
import com.seldedex.ma2.ad.ArutanaAdManager
import com.seldedex.ma2.amplitute.CustomAnalyticsEvent
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.databinding.FragmentCreateSdTopBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewActivity
import com.seldedex.ma2.shop.NautilusFavoriteShopSortOrder
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.shop.ShopApiError
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.pelsalin.chain.tac01000.api.aidiot.AidiotApiClient
import com.pelsalin.chain.tac01000.api.nautilus.Ma2TimeCheckApiClient
import com.pelsalin.chain.tac01000.api.pointtactix.response.AccesstokenUpdateResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberAuthResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberTPointResponse
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdCryptographyUtil
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.AccessTokenUpdateLogic
import com.pelsalin.chain.tac01000.logic.GetBalanceLogic
import com.pelsalin.chain.tac01000.logic.HealthCareViewLogic
import com.pelsalin.chain.tac01000.logic.MemberAuthLogic
import com.pelsalin.chain.tac01000.logic.MemberTPointLogic
import com.pelsalin.chain.tac01000.utils.HorizontalSpaceDecoration
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeActivity
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponListActivity
import com.pelsalin.chain.tac01000.view.favoriteshop.CreateSDFavoriteShopListActivity
import com.pelsalin.chain.tac01000.view.other.OtherFunctionsActivity

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One-day step used by isTimeOutPointGetDateTime to move the 9:00 boundary back to the previous
 * day.
 */
private const val DAY_1 = 1
class CreateSdTopFragment : Fragment() {

    /**
     * Null means no clock is running; setupCurrentTime cancels and replaces this instance, and
     * stopTimer cancels it and sets it to null.
     */
    private var timer: Timer? = Timer()
    /**
     * Set only when brightnessIncrease actually raised the window brightness;
     * backToUserSetBrightness restores that window and clears the field, so null means there is
     * nothing to undo.
     */
    private var brightnessIncreaseWindow: Window? = null

    /**
     * Assigned in onCreateView; every view update in this class assumes that call has already run.
     */
    lateinit var binding: FragmentCreateSdTopBinding
    /**
     * An empty string means no logged-in member. The value is re-read from preferences in
     * onViewCreated and checkLoginStatus, and replaced by auth success or member migration.
     */
    var memberId: String = ""
    /**
     * Starts from the activity intent extra and is overwritten by balance failures;
     * setupHippoBalance shows it whenever no balance can be displayed.
     */
    private var balanceTotalErrorText: String = ""
    /**
     * lateinit, because it needs the host activity and lifecycle, which are first available in
     * onCreate.
     */
    private lateinit var arutanaAdManager : ArutanaAdManager
    /**
     * Toggled by the light button and the barcode image; onPause restores brightness but keeps
     * this flag, so onResume applies the boost again.
     */
    private var brightnessStatus = false

    companion object {
        /**
         * Key of the optional error-text extra that onViewCreated reads from the host activity's
         * intent.
         */
        const val EXTRA_KEY_BALANCE_TOTAL_ERROR_TEXT = "extra_key_balance_total_error_text"
        /**
         * These event names are compared in observeViewModel against values emitted by the
         * ViewModel's LiveData, so both sides must use exactly these strings.
         */
        const val PRESCRIPTION_ICON_CLICKED = "prescriptionIconClicked"
        const val NOTICES_ICON_CLICKED = "noticesIconClicked"
        const val OTHER_ICON_CLICKED = "otherIconClicked"
        const val SHOP_ICON_CLICKED = "shopIconClicked"
        const val LOGIN_BUTTON_CLICKED = "loginButtonClicked"
        const val REGISTER_MEMBER_BUTTON_CLICKED = "registerMemberButtonClicked"
        const val POINT_EXCHANGE_BUTTON_CLICKED = "pointExchangeButtonClicked"
        const val NUMBER_COPY_BUTTON_CLICKED = "numberCopyButtonClicked"
        const val SPECIAL_COUPON_IMAGE_CLICKED = "specialCouponImageClicked"
        const val ON_PREPAID_UNSUPPORTED_CARD = "onPrepaidUnsupportedCard"

        // 残高再取得のスロットルディレイ（ミリ秒）
        private const val BALANCE_RELOAD_THROTTLE_DELAY_MS = 5000L

        /**
         * The clock task starts with no delay and repeats every 1000 ms, so the displayed time
         * changes once per second.
         */
        private const val TIMER_DELAY = 0L
        private const val TIMER_PERIOD = 1000L
        /**
         * Divisor that turns a millisecond difference into whole hours; integer division drops the
         * remainder, so 24 h 59 min counts as 24.
         */
        private const val MILLIS_OF_HOUR = 3600 * 1000
        /**
         * Card-less registration window. A timestamp 24 h 59 min old gives diffHours 24 and still
         * runs member auth, while 25 h gives 25 and the timestamp is deleted.
         */
        private const val HOUR_25 = 25
        /**
         * Barcode width-to-height ratio of 84:13. A 1080 px wide view gives 1080 * 13 / 84 = 167
         * px of height after integer division.
         */
        private const val BARCODE_HORIZONTAL_RATIO = 84
        private const val BARCODE_VERTICAL_RATIO = 13
        /**
         * Points are treated as stale once they were fetched before the most recent 9:00:00.
         */
        private const val HOUR_9_AM = 9
        private const val MINUTE_0 = 0
        private const val SECOND_0 = 0
        /**
         * Passed as the range argument to NautilusShop.getShopList for the nearby-shop search.
         */
        private const val SEARCH_FOR_NEARBY_SHOPS_RANGE = 5000

        @JvmStatic
        fun newInstance() = CreateSdTopFragment()
    }

    /**
     * Runs once per fragment instance, not on each resume, so the page-view event here is sent
     * once even when the view is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowTopPage())
        arutanaAdManager = ArutanaAdManager(requireActivity(), lifecycle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container.
        binding = FragmentCreateSdTopBinding.inflate(inflater, container, false)
        // Recolours the host window's status bar each time the view is created.
        activity?.window?.apply { statusBarColor = ContextCompat.getColor(requireActivity(), R.color.colorAccent) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar logo and both animated GIFs are loaded once per view creation, not on
        // resume.
        binding.toolbar.setLogo(R.drawable.logo)
        Glide.with(binding.topSpecialCouponBadge).asGif().load(R.raw.ic_new_gif).into(binding.topSpecialCouponBadge)
        Glide.with(binding.bgGradientHome).asGif().load(R.raw.bg).into(binding.bgGradientHome)
        // Read here so that the ad user id and push registration below use the stored id;
        // checkLoginStatus reads it again on each resume.
        memberId = LoginUserUtil().getUserData(requireContext(), "pref_key_member_id")
        // A missing extra becomes an empty string, which setupHippoBalance treats as no error
        // text.
        balanceTotalErrorText = requireActivity().intent.getStringExtra(EXTRA_KEY_BALANCE_TOTAL_ERROR_TEXT) ?: ""

        // Built directly from the context rather than through a ViewModelProvider, so each view
        // creation gets a new instance.
        val viewModel = CreateSdTopViewModel(requireContext())
        binding.createSdViewModel = viewModel
        // The observers use viewLifecycleOwner, so this call must come after the view exists, as
        // it does here.
        observeViewModel(viewModel)
        // An empty-favourites prompt sends the user to shop search.
        binding.topFavoriteShopRegisterButton.setOnClickListener {
            NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)
        }

        setupBanner()

        // ログインユーザで、未だ登録済みでない場合のみ push 配信対象者登録を行う
        if (!TextUtils.isEmpty(memberId) && !CreateSdSharedInfoManager(requireContext()).hasAlreadyRegisteredPushTargetWithManageCode()) {
            LoginUserUtil().registerPushTargetWithManageCode(requireContext(), memberId)
        }
        // An empty memberId is passed through unchanged when no member is logged in.
        arutanaAdManager.setUserId(memberId)
        (activity?.applicationContext as MAApplication).undisplayedInAppMessage.observe(viewLifecycleOwner) {
            // Only the pending in-app message whose name equals the top-page event triggers ads;
            // the video is shown from the interstitial's completion lambda.
            if (it == NautilusBasicAnalyticsEvent.ShowTopPage().eventName) {
                arutanaAdManager.showInterstitial { arutanaAdManager.showVideo() }
            }
        }
        // The banner ad is placed in its own container, separate from the content banners loaded
        // by setupBanner.
        arutanaAdManager.showBanner(binding.arutanaAdContainer)
        // The reload runs in lifecycleScope, so it is cancelled when the fragment is destroyed;
        // its outcome comes back through the onFinishedGettingBalance and
        // isEnableBalanceReloadButton observers.
        binding.topLoginHippoBalanceReloadButton.setOnClickListener {
            lifecycleScope.launch {
                viewModel.reloadAfterDelay()
            }
        }

        // The link text comes from a string resource and is opened in an external app instead of
        // an in-app browser.
        binding.btnInstagram.setOnClickListener {
            NautilusWebHelper.launchUrl(
                requireContext(),
                Uri.parse(getString(R.string.create_sd_instagram_link)),
                URLBrowseType.EXTERNAL_APP
            )
        }

        binding.btnX.setOnClickListener {
            NautilusWebHelper.launchUrl(
                requireContext(),
                Uri.parse(getString(R.string.create_sd_x_link)),
                URLBrowseType.EXTERNAL_APP
            )
        }
        // Same toggle as tapping the barcode image: each tap flips brightnessStatus and either
        // raises the brightness or restores it.
        binding.btnLight.setOnClickListener {
            if (brightnessStatus) {
                brightnessStatus = false
                backToUserSetBrightness()
            } else {
                brightnessStatus = true
                brightnessIncrease()
            }
        }

        // Horizontal list of favourite shops with spacing; the scroll listener keeps the tab
        // indicator in step with the visible card.
        binding.topFavoriteShopBanner.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        binding.topFavoriteShopBanner.addItemDecoration(HorizontalSpaceDecoration(requireActivity()))
        binding.topFavoriteShopBanner.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Sent on every scroll-state change (dragging, settling and idle), so a single
                // swipe can send this event several times.
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.SwipeThroughTOPsFavoriteStores())
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // 完全に表示されている最初のアイテムの位置を取得
                    val position = (layoutManager).findFirstCompletelyVisibleItemPosition()
                    // NO_POSITION is returned when no item is fully on screen; in that case the
                    // indicator keeps its current tab.
                    if (position != RecyclerView.NO_POSITION) {
                        // Assumes tab index equals adapter position, that is, setupIndicator
                        // created one tab per list item.
                        val tab = binding.topFavoriteShopBannerIndicator.getTabAt(position)
                        tab?.select()
                    }
                }
            }
        })
    }

    /**
     * Adds nothing beyond the superclass; all refresh work happens in onResume.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * Refreshes the login state, favourite shops and the new-coupon, new-content and notification
     * checks on every return to the screen, then takes at most one of three follow-up actions.
     */
    override fun onResume() {
        super.onResume()
        // Reapplies the boost that onPause removed while the toggle was still on.
        if (brightnessStatus) {
            brightnessIncrease()
        }
        checkLoginStatus()
        setFavoriteShop()
        checkNewCoupon()
        checkNewContent()
        checkNewNotification()
        // The re-authorisation flag is cleared before the health-care page opens, so the page
        // opens once per successful re-authorisation.
        if (CreateSdSharedInfoManager(requireContext()).getBoolean("key_is_success_reauthorization")) {
            CreateSdSharedInfoManager(requireContext()).setBoolean("key_is_success_reauthorization", false)
            HealthCareViewLogic(requireContext()).showHealthCarePage()
        } else if (!CreateSdSharedInfoManager(requireContext()).hasAlreadyRequestLocationPermission()) {
            requestUserLocation()
        } else {
            checkFloatingAds()
        }
    }

    /**
     * Restores the system brightness when leaving, so the full-brightness override never outlives
     * the visible screen.
     */
    override fun onPause() {
        super.onPause()
        stopTimer()
        backToUserSetBrightness()
    }

    /**
     * Stops the timer a second time in case the fragment is destroyed without the usual pause path
     * having stopped it.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    /**
     * ログイン/未ログイン表示更新
     */
    private fun checkLoginStatus() {
        // The spinner stays visible until showLoginLayout or the ViewModel's showIndicator
        // observer hides it.
        binding.progressLayout.visibility = View.VISIBLE

        // Re-read on each resume, because login, logout or migration may have changed the stored
        // id while the screen was hidden.
        memberId = LoginUserUtil().getUserData(requireContext(), "pref_key_member_id")
        // With no member id, the only route to logging in from here is a recent card-less
        // registration.
        if (TextUtils.isEmpty(memberId)) {
            val cardLessRegistrationDatetimeString = LoginUserUtil().getCardLessRegistrationDatetimeString(requireContext())
            // Without a registration timestamp the user is simply logged out.
            if (TextUtils.isEmpty(cardLessRegistrationDatetimeString)) {
                showLoginLayout(false)
                return
            }
            val cardLessRegistrationDatetime: Calendar
            try {
                cardLessRegistrationDatetime = Calendar.getInstance()
                // Timestamps are stored as 14-digit yyyyMMddHHmmss strings.
                val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                val date = sdf.parse(cardLessRegistrationDatetimeString)
                cardLessRegistrationDatetime.time = date!!
            } catch (e: ParseException) {
                showLoginLayout(false)
                return
            }
            // Whole hours since registration. Registered 30 hours ago gives 30, which is at least
            // 25, so the timestamp is removed.
            val diffHours = (Calendar.getInstance().timeInMillis - cardLessRegistrationDatetime.timeInMillis) / MILLIS_OF_HOUR
            if (diffHours >= HOUR_25) {
                LoginUserUtil().deleteCardLessRegistrationDatetimeString(requireContext())
                showLoginLayout(false)
                return
            }
            // Inside the 25-hour window the member is logged in by device id through
            // executeMemberAuth.
            executeMemberAuth()

        } else {
            // Logged-in path: decide from the point-fetch time whether cached values can be shown
            // or a server refresh is needed.
            val userDataGetDate = LoginUserUtil().getUserData(requireContext(), "pref_key_point_get_datetime")
            // A missing fetch time counts as stale.
            val isTimeOutPoint = if (TextUtils.isEmpty(userDataGetDate))
                true
            else {
                val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                val date = try {
                    sdf.parse(userDataGetDate)
                } catch (e: Exception) {
                    // An unparseable time becomes the epoch, which is before any 9:00 boundary and
                    // so forces a refresh.
                    Date(0)
                }
                val pointGetDateTime = Calendar.getInstance()
                pointGetDateTime.time = date as Date
                // A pending point-exchange reload also forces a refresh, even when the fetch time
                // is still recent.
                isTimeOutPointGetDateTime(pointGetDateTime) ||
                        CreateSdSharedInfoManager(requireContext()).isReloadBalanceByPointExchange()
            }
            // To refresh, the refresh token is used when both tokens are stored; otherwise points
            // are fetched directly.
            if (isTimeOutPoint) {
                val accessToken = LoginUserUtil().getAccessToken(requireContext())
                val refreshToken = LoginUserUtil().getRefreshToken(requireContext())
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
                    executeMemberTPoint()
                } else {
                    executeAccessTokenUpdate(refreshToken)
                }
            } else {
                // Fresh data: shows the cached values with no network call, and reads the balance
                // from preferences.
                showLoginLayout(true)
                if (GetBalanceLogic(requireContext()).isPrepaidUnsupportedCard(memberId)) {
                    setupPrepaidUnsupportedCard()
                } else {
                    setupHippoBalance(true)
                }
            }
        }
    }

    /**
     * Loads banner categories on the main dispatcher; both listener objects keep a reference to
     * this fragment.
     */
    private fun setupBanner() {
        val listener = BannerActionListener(this)

        CoroutineScope(Job() + Dispatchers.Main).launch {
            // The scope is created here per call and is not bound to the fragment's lifecycle.
            NautilusBanner.getBannerCategoryList(TopBannerCategoryListener(this@CreateSdTopFragment, listener))
        }
    }

    /**.
     * ログイン/未ログイン表示更新
     * @param isLoggedIn ログイン状態
     */
    private fun showLoginLayout(isLoggedIn: Boolean) {
        // The logged-in branch also rebuilds the card view and restarts the clock, and it deletes
        // the card-less timestamp so the 25-hour path cannot run again.
        if (isLoggedIn) {
            binding.topNotLoginLayout.visibility = View.GONE
            binding.topLoginLayout.visibility = View.VISIBLE
            setupLoginLayout()
            setupCurrentTime()
            LoginUserUtil().deleteCardLessRegistrationDatetimeString(requireContext())
        } else {
            binding.topNotLoginLayout.visibility = View.VISIBLE
            binding.topLoginLayout.visibility = View.GONE
        }
        // Hidden in both branches, which ends the loading state started by checkLoginStatus.
        binding.progressLayout.visibility = View.GONE
    }

    /**
     * ログイン時表示更新
     */
    private fun setupLoginLayout() {
        // Loads the animation image each time the logged-in layout is shown.
        Glide.with(requireView()).load(R.drawable.hippo).into(binding.topLoginGifAnimationImage)
        setupBarcodeImage()
        // The card number shown is the current memberId field, which may already be a migrated id.
        binding.topLoginCardNumber.text = memberId
        val pinCode = LoginUserUtil().getUserData(requireContext(), "pref_key_pin_code")
        binding.topLoginPinNumber.text = pinCode
        val point = LoginUserUtil().getUserData(requireContext(), "pref_key_total_point")
        // The stored points must be a decimal integer string within Int range. For example "12345"
        // is shown as "12,345", and an empty value is shown as "-".
        binding.topLoginPointBalance.text =
            if (TextUtils.isEmpty(point)) "-" else String.format(Locale.US, "%,d", point.toInt())
    }

    /**
     * バーコード画像表示更新
     * バーコード画像が保存されていれば、表示
     */
    private fun setupBarcodeImage() {
        val imageView = binding.topLoginBarcodeImage
        // Only a stored barcode bitmap is drawn; with none stored, the image view keeps its
        // current content.
        CreateSdSharedInfoManager(requireContext()).getBitmap("pref_key_barcode")?.let { bitmap ->
            view?.post {
                // Uses the width of the fragment's root view, not the image view's own width, to
                // size the barcode.
                val barcodeWidth = view?.width!!
                // Height follows the 13:84 ratio; for example, a width of 840 gives a height of
                // 130.
                val barcodeHeight = barcodeWidth * BARCODE_VERTICAL_RATIO / BARCODE_HORIZONTAL_RATIO
                val newBitmap = Bitmap.createScaledBitmap(bitmap, barcodeWidth, barcodeHeight, true)
                imageView.setImageBitmap(newBitmap)
            }
        }
        // Tapping the barcode toggles full brightness, with the same flag logic as btnLight.
        imageView.setOnClickListener {
            if (brightnessStatus) {
                brightnessStatus = false
                backToUserSetBrightness()
            } else {
                brightnessStatus = true
                brightnessIncrease()
            }
        }
    }

    /**
     * ハッピィ残高表示更新
     */
    private fun setupHippoBalance(isSuccessfulGetBalance: Boolean) {
        // Three display states: a formatted balance, the stored error text with the unit hidden,
        // or "-" with the unit shown.
        val balance = LoginUserUtil().getUserData(requireContext(), "pref_key_balance_total")
        // A success flag with an empty stored balance falls through to the error-text or dash
        // branch.
        if (isSuccessfulGetBalance && !TextUtils.isEmpty(balance)) {
            // The stored balance must parse as an Int; for example, "3000" is shown as "3,000".
            binding.topLoginHippoBalance.text = String.format(Locale.US, "%,d", balance.toInt())
            binding.topLoginHippoBalanceUnit.visibility = View.VISIBLE
            binding.topLoginHippoBalanceError.text = null
        } else if (!TextUtils.isEmpty(balanceTotalErrorText)) {
            binding.topLoginHippoBalance.text = null
            binding.topLoginHippoBalanceUnit.visibility = View.GONE
            binding.topLoginHippoBalanceError.text = balanceTotalErrorText
        } else {
            binding.topLoginHippoBalance.text = "-"
            binding.topLoginHippoBalanceUnit.visibility = View.VISIBLE
            binding.topLoginHippoBalanceError.text = null
        }
        // Clears any not-prepaid message left over from setupPrepaidUnsupportedCard.
        binding.topLoginHippoBalanceNotPrepaidError.text = null
    }

    /**
     * プリペイド未対応カード時表示更新
     */
    private fun setupPrepaidUnsupportedCard() {
        // Mirror of setupHippoBalance: clears the amount, unit and error, and shows only the
        // not-prepaid message.
        binding.topLoginHippoBalance.text = null
        binding.topLoginHippoBalanceUnit.visibility = View.GONE
        binding.topLoginHippoBalanceError.text = null
        binding.topLoginHippoBalanceNotPrepaidError.text = getString(R.string.top_login_hippo_balance_not_prepaid_error)
    }

    /**
     * 現在時刻表示更新
     */
    private fun setupCurrentTime() {
        // Cancels any running clock first so that repeated logged-in refreshes never leave two
        // timers ticking.
        stopTimer()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // The time is read on the timer thread; only the view update is moved to the main
                // thread.
                val calendar = Calendar.getInstance()
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                val second = calendar.get(Calendar.SECOND)
                // Once the fragment is detached, ticks continue until the timer is stopped but no
                // longer update the view.
                if (context != null) {
                    // A new scope is made on each tick to hand the three values to
                    // updateCurrentTimeText on the main thread.
                    CoroutineScope(Job() + Dispatchers.Main).launch {
                        updateCurrentTimeText(
                            hour,
                            minute,
                            second
                        )
                    }
                }
            }
        }, TIMER_DELAY, TIMER_PERIOD)
    }

    /**
     * タイマー処理停止
     */
    private fun stopTimer() {
        // A cancelled Timer cannot be rescheduled, which is why setupCurrentTime always creates a
        // new one after this call.
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * ViewModel のイベントを監視する
     */
    private fun observeViewModel(viewModel: CreateSdTopViewModel) {
        // Each observer maps one ViewModel event string to navigation or an action; unknown
        // strings are ignored.
        viewModel.onIconClicked.observe(viewLifecycleOwner) {
            when (it) {
                PRESCRIPTION_ICON_CLICKED -> {
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapPrescriptionTransmission())
                    // Prescription goes through app navigation by path, while the other icons
                    // start activities directly.
                    NautilusNavigation.navigate(CoreAppNavigation.SHOP_PRESCRIPTION.path)
                }
                NOTICES_ICON_CLICKED ->
                    startActivity(Intent(requireActivity(), NautilusNotificationListViewActivity::class.java))
                OTHER_ICON_CLICKED ->
                    startActivity(Intent(requireActivity(), OtherFunctionsActivity::class.java))
                SHOP_ICON_CLICKED ->
                    startActivity(Intent(requireActivity(), CreateSDFavoriteShopListActivity::class.java))
            }
        }
        viewModel.onButtonClicked.observe(viewLifecycleOwner) {
            when (it) {
                // Copies memberId as plain text with an empty clip label, then confirms with the
                // custom snackbar.
                NUMBER_COPY_BUTTON_CLICKED -> {
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapMemberNoCopy())
                    val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", memberId))
                    showSnackBar(getString(R.string.top_number_copy_message))
                }
                REGISTER_MEMBER_BUTTON_CLICKED -> {
                    // A stored backup member id means a member existed before, so the reinstall
                    // dialog is shown instead of starting a new registration.
                    val backupMemberId = LoginUserUtil().getUserData(requireContext(), "pref_backup_key_member_id")
                    if (!TextUtils.isEmpty(backupMemberId)) {
                        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.MemberIdMismatchNewRegistrationMessageDisplayed())
                        lifecycleScope.launch(Dispatchers.Main) {
                            this@CreateSdTopFragment.showReinstallApplicationDialog()
                        }
                    } else {
                        // New registration starts only after a server time check;
                        // TimeCheckCardLessRegistrationCallback carries the flow from there.
                        Ma2TimeCheckApiClient(requireContext()).timeCheck(TimeCheckCardLessRegistrationCallback(this@CreateSdTopFragment))
                    }
                }
                POINT_EXCHANGE_BUTTON_CLICKED -> {
                    // The current stored point total is sent with the event before the time check
                    // that precedes the exchange.
                    val point = LoginUserUtil().getUserData(requireContext(), "pref_key_total_point")
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapPointExchange(point))
                    Ma2TimeCheckApiClient(requireContext()).timeCheck(TimeCheckPointExchangeCallback(this@CreateSdTopFragment))
                }
                LOGIN_BUTTON_CLICKED ->
                    startActivity(Intent(requireActivity(), SelectMemberTypeActivity::class.java))
            }
        }
        viewModel.onImageClicked.observe(viewLifecycleOwner) {
            if (it == SPECIAL_COUPON_IMAGE_CLICKED) {
                startActivity(Intent(requireActivity(), CreateSdCouponListActivity::class.java))
            }
        }
        // Shows or hides the member detail area and swaps the button label and arrow icon to
        // match.
        viewModel.showMemberInfo.observe(viewLifecycleOwner) { isShown ->
            NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapThePointCardNumberAndPinNumber())
            binding.topLoginDetailLayout.visibility = if (isShown) View.VISIBLE else View.GONE
            binding.topLoginDetailButton.text = getString(
                if (isShown) R.string.top_login_detail_close_button else R.string.top_login_detail_open_button
            )
            val drawable: Drawable? = ContextCompat.getDrawable(
                requireContext(),
                if (isShown) R.drawable.close_info else R.drawable.open_info
            )
            // setCompoundDrawables uses the drawable's own bounds, so without setBounds the icon
            // would have empty bounds and not be drawn.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.topLoginDetailButton.setCompoundDrawables(null, null, drawable, null)
        }
        // Balance reload results arrive as plain strings: "onSuccess", "onFailure" or the
        // prepaid-unsupported constant.
        viewModel.onFinishedGettingBalance.observe(viewLifecycleOwner) {
            when (it) {
                "onSuccess" -> setupHippoBalance(true)
                "onFailure" -> {
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowApiErrorDialog(viewModel.errorBalanceText))
                    // Stored in the field so that later setupHippoBalance calls, including those
                    // from checkLoginStatus, keep showing this error.
                    balanceTotalErrorText = viewModel.errorBalanceText
                    setupHippoBalance(false)
                }
                ON_PREPAID_UNSUPPORTED_CARD -> setupPrepaidUnsupportedCard()
            }
        }
        // The ViewModel can show or hide the same spinner that checkLoginStatus and
        // showLoginLayout control.
        viewModel.showIndicator.observe(viewLifecycleOwner) {
            binding.progressLayout.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.isEnableBalanceReloadButton.observe(viewLifecycleOwner) {
            binding.topLoginHippoBalanceReloadButton.isEnabled = it
        }
    }

    /**
     * 入力値をハッシュ変換
     * @param param 計算用パラメータ
     * @return String ハッシュ値
     */
    fun getWebParamHashString(param: String, timestamp: String): String {
        // The hash input is param, then timestamp, then the fixed key, joined in that order; for
        // example "abc" and "123" become "abc123" followed by the key.
        val fixedKey = getString(R.string.register_member_fixed_key)
        val baseStr = param + timestamp + fixedKey
        return CreateSdCryptographyUtil(requireContext()).getHashString(baseStr)
    }

    /**
     * 取引ポイント取得日時がAM9:00を超えているかチェック
     * @param pointGetDateTime ポイント取得日時
     * @return true/false
     */
    private fun isTimeOutPointGetDateTime(pointGetDateTime: Calendar): Boolean {
        // Builds the most recent 9:00:00 boundary and checks whether the fetch time lies before
        // it.
        val currentCalendar = Calendar.getInstance()
        val comparisonCalendar = Calendar.getInstance()
        comparisonCalendar.set(
            currentCalendar.get(Calendar.YEAR),
            currentCalendar.get(Calendar.MONTH),
            currentCalendar.get(Calendar.DAY_OF_MONTH),
            HOUR_9_AM,
            MINUTE_0,
            SECOND_0
        )
        // Before 9:00 the boundary is yesterday's 9:00. At 08:30 a fetch from yesterday 10:00 is
        // fresh, while at 10:00 today the same fetch is stale.
        if (currentCalendar.get(Calendar.HOUR_OF_DAY) < HOUR_9_AM) {
            comparisonCalendar.add(Calendar.DAY_OF_MONTH, -DAY_1)
        }
        // Strictly before: a fetch after the boundary counts as fresh.
        return pointGetDateTime.before(comparisonCalendar)
    }

    /**
     * メンバー認証実行
     */
    private fun executeMemberAuth() {
        // A null device id is hashed as an empty string rather than skipped.
        val currentCId =
            CreateSdCryptographyUtil(requireContext()).getHashString(NautilusIdentify.getCurrentCId() ?: "")
        // With no hash available the user cannot be identified, so the logged-out layout is shown.
        if (TextUtils.isEmpty(currentCId)) {
            showLoginLayout(false)
            return
        }
        // Only the first 20 characters of the hash are sent as the id.
        val cId = currentCId.take(20)
        val memberAuthLogic = MemberAuthLogic(requireContext())
        // Member number and PIN are passed empty, so this login relies on the device id alone.
        memberAuthLogic.executeMemberAuth(
            "",
            "",
            cId,
            object : MemberAuthLogic.MemberAuthCallback {
                override fun onLoginSuccess(response: MemberAuthResponse) {
                    // The server's id, points, fetch time and tokens are persisted before memberId
                    // is updated and the balance is requested.
                    LoginUserUtil().saveUserData(requireContext(), response.ID, response.TP, response.C_TM)
                    LoginUserUtil().saveToken(requireContext(), response.ACS_TOKEN, response.RFR_TOKEN)
                    memberId = response.ID
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.DoneLogin())
                    NautilusAnalytics.setUserId(memberId)
                    NautilusAnalytics.sendUserProperty()
                    LoginUserUtil().publishPrizeForMemberRegistration()
                    LoginUserUtil().createCommonCode(requireContext())
                    // The logged-in layout is shown only at the end of the balance call, not here.
                    executeGettingBalance()
                }

                // Any auth failure or network error leaves the user on the logged-out layout
                // without an error dialog.
                override fun onFailure(errorMessage: String) {
                    showLoginLayout(false)
                }

                override fun onNetworkError() {
                    showLoginLayout(false)
                }
            })
    }

    /**
     * メンバーTポイント情報取得実行
     */
    private fun executeMemberTPoint() {
        // Fetches points for the current memberId; several callbacks call this method again after
        // adjusting the stored state.
        val memberTPointLogic = MemberTPointLogic(requireContext())
        memberTPointLogic.executeMemberTPoint(
            memberId,
            object : MemberTPointLogic.MemberTPointCallback {
                override fun onSuccess(response: MemberTPointResponse) {
                    // The new point total and fetch time are saved, which makes the next resume
                    // treat the points as fresh until 9:00.
                    LoginUserUtil().savePointData(requireContext(), response.TP, response.C_TM)
                    // The finish-exchange event is sent only when this fetch was triggered by a
                    // point exchange.
                    if (CreateSdSharedInfoManager(requireContext()).isReloadBalanceByPointExchange()) {
                        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.FinishPointExchange(response.TP))
                    }
                    // Cleared on success whether or not it was set, so the next resume does not
                    // force another reload.
                    CreateSdSharedInfoManager(requireContext()).setReloadBalanceByPointExchange(false)
                    executeGettingBalance()
                }

                // Local user data is removed only after the user dismisses the dialog.
                override fun onLogoutMember(errorMessage: String) {
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowApiErrorDialog(errorMessage))
                    CreateSdDialogUtil().showErrorOKDialog(
                        requireActivity(), errorMessage
                    ) { _, _ ->
                        NautilusAnalytics.setUserId("")
                        NautilusAnalytics.sendUserProperty()
                        LoginUserUtil().deleteUserData(requireContext())
                        showLoginLayout(false)
                    }
                }

                override fun onMigratedMember(newMemberId: String) {
                    // The old id must be read before saveMemberId overwrites it, because the
                    // replace call needs both ids.
                    val migratedMemberId = LoginUserUtil().getUserData(requireContext(), "pref_key_member_id")
                    memberId = newMemberId
                    LoginUserUtil().saveMemberId(requireContext(), memberId)
                    LoginUserUtil().createCommonCode(requireContext())
                    // Tokens are deleted, so the repeated fetch below runs for the new id without
                    // the old member's tokens.
                    LoginUserUtil().deleteAccessToken(requireContext())
                    LoginUserUtil().deleteRefreshToken(requireContext())
                    val encryptedMedicineId = CreateSdCryptographyUtil(requireContext()).encryptForMedicineNote(migratedMemberId)
                    // Sends the encrypted old and new ids to the replace call; its callback object
                    // is separate from this flow.
                    AidiotApiClient(requireContext()).replace(
                        encryptedMedicineId,
                        CreateSdCryptographyUtil(requireContext()).encryptForMedicineNote(newMemberId),
                        CreateSdTopFragmentExecuteMemberTPoint1OnMigratedMember1()
                    )
                    executeMemberTPoint()
                }

                // A rejected token is discarded and the fetch is retried without tokens.
                override fun onInvalidToken() {
                    LoginUserUtil().deleteAccessToken(requireContext())
                    LoginUserUtil().deleteRefreshToken(requireContext())
                    executeMemberTPoint()
                }

                // After the error dialog is dismissed, the balance is still fetched and the points
                // already stored are kept.
                override fun onFailure(errorMessage: String) {
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowApiErrorDialog(errorMessage))
                    CreateSdDialogUtil().showErrorOKDialog(
                        requireActivity(), errorMessage
                    ) { _, _ ->
                        executeGettingBalance()
                    }
                }

                override fun onNetworkError() {
                    // A fixed code is appended to the network-error message resource.
                    val errorMessage = getString(R.string.dialog_message_pt_api_network_error) + "6004"
                    CreateSdDialogUtil().showErrorOKDialog(
                        requireActivity(), errorMessage
                    ) { _, _ ->
                        executeGettingBalance()
                    }
                }
            }
        )
    }

    /**
     * アクセストークン更新実行
     * @param refreshToken リフレッシュトークン
     */
    private fun executeAccessTokenUpdate(refreshToken: String) {
        // Exchanges the stored refresh token for new tokens; a successful response also carries
        // the point total and fetch time.
        AccessTokenUpdateLogic(requireContext()).executeAccessTokenUpdate(
            memberId,
            refreshToken,
            object : AccessTokenUpdateLogic.AccessTokenUpdateCallback {
                override fun onSuccess(response: AccesstokenUpdateResponse) {
                    // Points and both tokens are saved before the balance request.
                    LoginUserUtil().savePointData(requireContext(), response.TP, response.C_TM)
                    LoginUserUtil().saveToken(requireContext(), response.ACS_TOKEN, response.RFR_TOKEN)
                    executeGettingBalance()
                }

                // Handles migration the same way as onMigratedMember in executeMemberTPoint, then
                // fetches points for the new id.
                override fun onMigrated(newMemberId: String) {
                    val migratedMemberId = LoginUserUtil().getUserData(requireContext(), "pref_key_member_id")
                    memberId = newMemberId
                    LoginUserUtil().saveMemberId(requireContext(), memberId)
                    LoginUserUtil().createCommonCode(requireContext())
                    LoginUserUtil().deleteAccessToken(requireContext())
                    LoginUserUtil().deleteRefreshToken(requireContext())
                    val encryptedMedicineId = CreateSdCryptographyUtil(requireContext()).encryptForMedicineNote(migratedMemberId)
                    AidiotApiClient(requireContext()).replace(
                        encryptedMedicineId,
                        CreateSdCryptographyUtil(requireContext()).encryptForMedicineNote(newMemberId),
                        CreateSdTopFragmentExecuteAccessTokenUpdate1OnMigrated1()
                    )
                    executeMemberTPoint()
                }

                // The server rejected the token, so both tokens are deleted and points are fetched
                // without them.
                override fun onInvalidToken() {
                    LoginUserUtil().deleteAccessToken(requireContext())
                    LoginUserUtil().deleteRefreshToken(requireContext())
                    executeMemberTPoint()
                }

                override fun onLogoutMember(errorMessage: String) {
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowApiErrorDialog(errorMessage))
                    CreateSdDialogUtil().showErrorOKDialog(
                        requireActivity(), errorMessage
                    ) { _, _ ->
                        NautilusAnalytics.setUserId("")
                        NautilusAnalytics.sendUserProperty()
                        LoginUserUtil().deleteUserData(requireContext())
                        showLoginLayout(false)
                    }
                }

                // A general error still leads to the balance call once the dialog is dismissed.
                override fun onError(errorMessage: String) {
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowApiErrorDialog(errorMessage))
                    CreateSdDialogUtil().showErrorOKDialog(
                        requireActivity(), errorMessage
                    ) { _, _ ->
                        executeGettingBalance()
                    }
                }
            }
        )
    }

    /**
     * 残高取得実行
     */
    private fun executeGettingBalance() {
        // Common end point of the login chains: it always ends in showLoginLayout(true) plus one
        // of the balance displays.
        val logic = GetBalanceLogic(requireContext())
        // With an empty memberId the error text is cleared, so setupHippoBalance(false) takes the
        // "-" branch.
        if (TextUtils.isEmpty(memberId)) {
            balanceTotalErrorText = ""
            showLoginLayout(true)
            setupHippoBalance(false)
        } else if (logic.isPrepaidUnsupportedCard(memberId)) {
            showLoginLayout(true)
            setupPrepaidUnsupportedCard()
        } else {
            // The stored PIN is sent together with memberId to the balance request.
            val pinCode = LoginUserUtil().getUserData(requireContext(), "pref_key_pin_code")

            logic.executeGettingBalance(
                memberId, pinCode,
                object : GetBalanceLogic.GetBalanceCallback {
                    override fun onSuccess(balanceTotal: String) {
                        // The balance is saved before display, because setupHippoBalance reads it
                        // back from preferences.
                        LoginUserUtil().saveBalanceTotal(requireContext(), balanceTotal)
                        showLoginLayout(true)
                        setupHippoBalance(true)
                    }

                    // The failure text is kept in the field so that setupHippoBalance shows it
                    // instead of an amount.
                    override fun onFailure(errorText: String) {
                        balanceTotalErrorText = errorText
                        showLoginLayout(true)
                        setupHippoBalance(false)
                    }
                }
            )
        }
    }

    /*
    バーコード画像や明るさボタンにタッチしたとき、スクリーンの輝度を最大値にする。
     */
    private fun brightnessIncrease() {
        try {
            // Reads the system brightness as a string, which the code treats as a value on a 0 to
            // 255 scale.
            val brightness = Settings.System.getString(requireActivity().contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            // An empty or "0" reading leaves the brightness unchanged.
            if (!TextUtils.isEmpty(brightness) && brightness != "0") {
                // Raises brightness only when it is below the top of the scale; for example 128 /
                // 255 ≈ 0.50 is raised, and at 255 nothing is set or stored.
                if (brightness.toFloat() / 255f < 1f) {
                    val myWindow = requireActivity().window
                    val myLayoutConfig = myWindow.attributes
                    // 1f requests full brightness for this window only; the system setting is not
                    // changed.
                    myLayoutConfig.screenBrightness = 1f
                    myWindow.attributes = myLayoutConfig
                    brightnessIncreaseWindow = myWindow
                }
            }
        } catch (e: Exception) {
            Log.e("brightnessIncrease", e.stackTraceToString())
            backToUserSetBrightness()
        }
    }

    private fun backToUserSetBrightness() {
        // -1f clears the window override so the window follows the system brightness again; with
        // no stored window this does nothing.
        val attributes = brightnessIncreaseWindow?.attributes
        attributes?.screenBrightness = -1f
        brightnessIncreaseWindow?.attributes = attributes
        brightnessIncreaseWindow = null
    }

    fun checkFloatingAds() {
        // Sends the top-page event with a flag that is true when a member id is present.
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowTopPage(!TextUtils.isEmpty(memberId)))
    }

    fun setFavoriteShop() {
        // Shows only the spinner until the favourite-shop request reports back.
        binding.topFavoriteShopProgressBar.visibility = View.VISIBLE
        binding.topFavoriteShopRegisterButton.visibility = View.GONE
        binding.topFavoriteShopListLayout.visibility = View.GONE
        binding.topFavoriteShopBannerIndicator.visibility = View.GONE
        NautilusShop.getFavoriteShopList(
            sortOrder = NautilusFavoriteShopSortOrder.ASCENDING,
            listener = object : NautilusShop.ShopListResponseListener {
                // Each view update is moved to the main thread; the thread the listener runs on is
                // not assumed.
                override fun onSuccess(result: List<Shop>) {
                    GlobalScope.launch(Dispatchers.Main) {
                        this@CreateSdTopFragment.hideFavoriteShopProgress()
                    }
                    // hideFavoriteShopProgress is launched first, then either the empty handler or
                    // the received handler.
                    if (result.isEmpty()) {
                        GlobalScope.launch(Dispatchers.Main) {
                            this@CreateSdTopFragment.showFavoriteShopRegisterPrompt()
                        }
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            this@CreateSdTopFragment.showFavoriteShopList(result)
                        }
                    }
                }

                // API-level and exception failures call different hide methods.
                override fun onApiProcessFailure(apiError: ShopApiError) {
                    GlobalScope.launch(Dispatchers.Main) {
                        this@CreateSdTopFragment.hideFavoriteShopContentOnApiProcessFailure()
                    }
                }

                override fun onFailure(exception: Exception) {
                    GlobalScope.launch(Dispatchers.Main) {
                        this@CreateSdTopFragment.hideFavoriteShopContentOnFailure()
                    }
                }
            }
        )
    }

    fun setupSnapHelper() {
        val recyclerView = binding.topFavoriteShopBanner
        // attachToRecyclerView throws IllegalStateException when a fling listener is already set,
        // so this check attaches the helper only once across repeated calls.
        if (recyclerView.onFlingListener == null) {
            // スナップヘルパーの適用を行う
            PagerSnapHelper().attachToRecyclerView(recyclerView)
        }
    }

    fun setupIndicator(size: Int) {
        // インディケータを設定
        val tabLayout = binding.topFavoriteShopBannerIndicator
        // Removing the old tabs first keeps the tab count equal to size after each reload.
        tabLayout.removeAllTabs()

        for (i in 0 until size) {
            val tab = tabLayout.newTab()
            tabLayout.addTab(tab)
        }
        // レイアウト後に Tab の間隔の設定を適用
        tabLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // 一度リスナーを外す
                v?.removeOnLayoutChangeListener(this)

                // Tabの間隔を指定
                addSpacingToTabs(tabLayout, 7)
            }
        })
        // Selects the first tab; with size 0 there is no tab and nothing is selected.
        val tab = tabLayout.getTabAt(0)
        tab?.select()

    }
    /**
     * Uses the system display density; for example, 7 dp at density 3.0 gives 21 px, with any
     * fraction truncated.
     */
    private fun toPx(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).toInt()
    private fun addSpacingToTabs(tabLayout: TabLayout, dp: Int) {
        // The TabLayout's first child is taken as the strip that holds the tab views; if it is not
        // a ViewGroup, no spacing is applied.
        val tabStrip = tabLayout.getChildAt(0) as? ViewGroup ?: return
        val px = toPx(dp)

        for (i in 0 until tabStrip.childCount) {
            val tab = tabStrip.getChildAt(i)

            // 最小幅を 0 にし、左右に余白を設定
            tab.minimumWidth = 0
            tab.setPadding(px, 0, px, 0)

            val params = tab.layoutParams
            // Assigning the layout params again makes the tab request a new layout with the
            // changed padding.
            tab.layoutParams = params
        }
    }

    private fun checkNewCoupon() {
        // The latch count of 2 matches the two count requests; both callbacks and the final step
        // share the same latch and counter.
        val latch = CountDownLatch(2)
        val newCount = Ref.IntRef()
        NautilusCoupon.getCommonCouponCount(CreateSdSharedInfoManager(requireContext()).getLastDateShowCoupon(), CreateSdTopFragmentCheckNewCoupon1(newCount, latch))
        NautilusCoupon.getPrivateCouponCount(CreateSdSharedInfoManager(requireContext()).getLastDateShowCoupon(), CreateSdTopFragmentCheckNewCoupon2(newCount, latch))
        // The final step runs on GlobalScope's default dispatcher, not on the main thread.
        GlobalScope.launch {
            CreateSdTopFragmentCheckNewCoupon3(latch, this@CreateSdTopFragment, newCount).execute()
        }
    }

    private fun checkNewContent() {
        // Same pattern as checkNewCoupon with three sources, so the latch count is 3.
        val latch = CountDownLatch(3)
        val newCount = Ref.IntRef()
        NautilusContent.getCommonContentCount(CreateSdSharedInfoManager(requireContext()).getLastDateShowContent(), CreateSdTopFragmentCheckNewContent1(newCount, latch))
        NautilusContent.getPrivateContentCount(CreateSdSharedInfoManager(requireContext()).getLastDateShowContent(), CreateSdTopFragmentCheckNewContent2(newCount, latch))
        NautilusContent.getFavoriteShopContentCount(CreateSdSharedInfoManager(requireContext()).getLastDateShowContent(), CreateSdTopFragmentCheckNewContent3(newCount, latch))
        GlobalScope.launch {
            CreateSdTopFragmentCheckNewContent4(latch, this@CreateSdTopFragment, newCount).execute()
        }
    }

    private fun checkNewNotification() {
        // Asks for remote notifications newer than the last-shown date.
        NautilusNotification.getRemoteNotifications(
            0,
            // 監視対象の通知受信情報を1つに絞る
            1,
            CreateSdSharedInfoManager(requireContext()).getLastDateShowNotification(),
            listener = object : NautilusNotification.RemoteMessageListListener {
                // The result list is handed over on the main thread.
                override fun onSuccess(result: List<NautilusRemoteMessage>) {
                    GlobalScope.launch(Dispatchers.Main) {
                        CreateSdTopFragmentCheckNewNotification1OnSuccess1(result, this@CreateSdTopFragment).execute()
                    }
                }
                // Both failures are ignored, so the notification state on screen is left as it
                // was.
                override fun onApiProcessFailure(error: NotificationApiError) {}
                override fun onFailure(exception: Exception) {}
            }
        )
    }

    /**
     * 「お気に入りに登録する」ダイアログ ボタンタップ時の処理を提供する。
     */
    val registerFavoriteDialogButtonClickListener =
        DialogInterface.OnClickListener { _, _ ->
            NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)
        }

    private fun requestUserLocation() {
        // Location is requested only when the host is MainActivity, which provides the location
        // request method.
        if (activity is MainActivity) {
            val isFromAndroid13 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)

            // setIsFirstTimeRequestLocation runs whether or not a request was made, so the
            // first-time state is recorded on the first eligible resume. From Android 13 the
            // notification permission takes the first resume, so location waits for the second.
            if (CreateSdSharedInfoManager(requireContext()).isFirstTimeRequestLocation(if (isFromAndroid13) 1 else 0)) {
                requestLocationWithPermissionCheck()
            }
            CreateSdSharedInfoManager(requireContext()).setIsFirstTimeRequestLocation()
        }
    }

    private fun requestLocationWithPermissionCheck() {
        val mainActivity = requireActivity()
        // Requests the location through the host activity, which supplies the permission flow and
        // the callback.
        if (mainActivity is MainActivity) {
            mainActivity.requestUpdateUserLocation(
                object : NautilusLocationProvider.Callback {
                    // Recording the request stops onResume from calling requestUserLocation again;
                    // the nearby search then runs, followed by beacon setup.
                    override fun onSuccessUpdateLocation(location: Location) {
                        CreateSdSharedInfoManager(requireContext()).alreadyRequestLocationPermission()
                        searchForNearbyShops(location)
                        mainActivity.initAIBeaconManager()
                    }
                    // On failure the request is still recorded, a favourite-registration dialog is
                    // shown and beacons are set up; the trailing lambda runs checkFloatingAds.
                    override fun onFailureUpdateLocation() {
                        CreateSdSharedInfoManager(requireContext()).alreadyRequestLocationPermission()
                        CreateSdTopDialogUtil(requireActivity()).showRegisterFavoriteDialog(
                            registerFavoriteDialogButtonClickListener
                        ) {
                            checkFloatingAds()
                        }
                        mainActivity.initAIBeaconManager()
                    }
                },
            )
        }
    }

    private fun searchForNearbyShops(location: Location) {
        // Searches for shops around the given location using SEARCH_FOR_NEARBY_SHOPS_RANGE.
        NautilusShop.getShopList(
            null,
            null,
            location,
            SEARCH_FOR_NEARBY_SHOPS_RANGE,
            object : NautilusShop.ShopListResponseListener {
                override fun onSuccess(result: List<Shop>) {
                    // The result can arrive after the fragment is detached; without this check
                    // requireActivity would throw.
                    if (!isAdded) return
                    // The dialog receives the full result list, which may be empty, together with
                    // listeners that refer back to this fragment.
                    CreateSdTopDialogUtil(requireActivity()).showNearbyShopsDialog(
                        result,
                        SearchNearbyShopsUpdateListener(this@CreateSdTopFragment),
                        registerFavoriteDialogButtonClickListener,
                        NearbyShopsDismissListener(this@CreateSdTopFragment),
                    )
                }

                // On either failure no dialog is shown and the flow goes straight to
                // checkFloatingAds.
                override fun onApiProcessFailure(apiError: ShopApiError) {
                    checkFloatingAds()
                }

                override fun onFailure(exception: Exception) {
                    checkFloatingAds()
                }
            })
    }

    /**
     * SnackBar を表示する。
     * @param text 表示するテキスト
     */
    private fun showSnackBar(text: String) {
        // Builds an empty short snackbar and inserts the custom layout into its view, so the
        // visible text comes from that layout.
        val snackBar = Snackbar.make(
            // SnackBar を表示する対象のView
            binding.topConstraintLayout,
            // このテキストは、表示されないが必ず指定する必要がある
            "",
            // 表示期間の指定
            Snackbar.LENGTH_SHORT
        )

        // レイアウトの作成
        val inflater = layoutInflater
        // レイアウトをXMLで作成した場合
        val snackBarView = inflater.inflate(
            R.layout.view_top_snack_bar,
            null
        )
        // The message is set on the custom layout's text view, not through Snackbar.setText.
        val textView = snackBarView.findViewById<TextView>(R.id.top_snack_bar_text)
        textView.text = text

        // SnackBar を表示する対象のView からレイアウトクラスを取得
        // 「getView()」は、型として「View」しか返さないので、「com.google.android.material.snackbar.Snackbar.SnackbarLayout」にキャストする
        val snackBarLayout = snackBar.view as Snackbar.SnackbarLayout
        // レイアウトの追加
        snackBarLayout.addView(
            snackBarView,
            // 追加するViewのレイアウトインデックスを指定
            0
        )
        // SnackBar を表示
        snackBar.show()
    }

}
