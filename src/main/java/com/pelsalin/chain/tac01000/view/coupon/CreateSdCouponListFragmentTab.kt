/*
 * Shows coupon categories as scrollable tabs over a pager and keeps a floating badge in sync with
 * the coupons stored locally as selected or in use. It also turns those stored coupons into
 * barcodes when the user asks. Categories flow from the activity-shared view model into
 * listCategoryList, which the pager adapter reads after notifyDataSetChanged. Tapping the use link
 * fetches the stored coupons, registers the exchange-type ones with NautilusCoupon, then opens the
 * barcode screen and resets the stored state. On resume it also checks a stored coupon id and
 * opens that coupon's detail or expiry dialog.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.animation.AnimatorInflater
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.seldedex.ma2.R
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseInfo
import com.seldedex.ma2.coupon.CouponUseType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.databinding.FragmentCreateSdCouponListTabBinding
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.database.CreateSdCouponDatabaseHelper
import com.pelsalin.chain.tac01000.database.entity.SelectedCouponEntity
import com.pelsalin.chain.tac01000.repository.CouponRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CreateSdCouponListFragmentTab : Fragment() {
    /**
     * Scoped to the host activity through activityViewModels, so the category flow and the
     * floating-reload signal are shared with anything else in that activity using the same view
     * model.
     */
    internal val viewModel: CreateSdCouponViewModel by activityViewModels()
    /**
     * The same list instance is handed to the pager adapter, and the shown code only clears and
     * refills it in place, so the adapter always sees the latest categories.
     */
    private var listCategoryList: MutableList<CouponCategory> = ArrayList()
    /**
     * Holds at most one running countdown, because createCountdownTimer cancels the previous timer
     * before storing a new one; onDestroy cancels it too.
     */
    private var timer: CountDownTimer? = null

    internal lateinit var mPagerAdapter: CreateSdCouponListPagerAdapter
    internal lateinit var binding: FragmentCreateSdCouponListTabBinding

    companion object {
        /**
         * Compared with size + 1 in onCheckMultipleUseButtonClick: 8 active entries still allow
         * one more coupon, and 9 block it.
         */
        const val COUPON_QUANTITY_LIMIT = 9

        /**
         * Argument key plus the value that marks a launch from the create-coupon activity; only
         * that value turns on the toolbar setup.
         */
        private const val ARG_SOURCE = "arg_source"
        const val SOURCE_CREATE_COUPON = "CreateSdCouponListActivity"

        @JvmStatic
        fun newInstance(): CreateSdCouponListFragmentTab {
            return CreateSdCouponListFragmentTab()
        }

        @JvmStatic
        fun newInstance(source: String): CreateSdCouponListFragmentTab {
            // The source goes into arguments rather than a field so it survives fragment
            // recreation.
            return CreateSdCouponListFragmentTab().apply {
                arguments = bundleOf(ARG_SOURCE to source)
            }
        }
    }

    fun isFromCreateSdCouponActivity(): Boolean {
        // Null arguments, a missing key and any other source all yield false.
        return arguments?.getString(ARG_SOURCE) == SOURCE_CREATE_COUPON
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false because the fragment manager attaches the returned
        // root itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_create_sd_coupon_list_tab,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isFromCreateSdCouponActivity()) setToolbar()
        // Only requests the categories; the results arrive through the couponCategories collector
        // set up at the end of this method, after the adapter exists.
        viewModel.getCouponCategories()

        // The adapter uses the child fragment manager, so the page fragments belong to this
        // fragment, not the activity.
        mPagerAdapter = CreateSdCouponListPagerAdapter(childFragmentManager, listCategoryList)
        binding.container.run {
            setBackgroundColor(requireActivity().getColor(R.color.colorPrimaryDark))
            adapter = mPagerAdapter
        }

        binding.tabs.run {
            tabMode = TabLayout.MODE_SCROLLABLE
            tabGravity = TabLayout.GRAVITY_FILL
            // Builds the tabs from the adapter's pages and rebuilds them whenever the adapter
            // reports a data change.
            setupWithViewPager(binding.container)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The selected tab's label is bold and the unselected labels are regular;
                    // reselecting changes nothing.
                    setTabTypeface(tab, Typeface.DEFAULT_BOLD)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    setTabTypeface(tab, Typeface.DEFAULT)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // ignore
                }
            })
        }

        binding.tvUse.run {
            // ORs the underline flag into the existing paint flags so that other flags already set
            // are kept.
            paintFlags = binding.tvUse.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                // Uses the fragment's lifecycleScope rather than the view's, and runs useCoupons,
                // which reads the database before any network call.
                lifecycleScope.launch {
                    useCoupons()
                }
            }
        }


        // Collected in the view lifecycle scope, so collection ends with the view; each emission
        // re-reads the database through reloadViewFloating.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.trackingReloadFloating.collect {
                reloadViewFloating()
            }
        }

        // Collected only while the view is at least STARTED; each emission replaces the whole
        // category list and then notifies the adapter.
        viewModel.couponCategories
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                listCategoryList.clear()
                listCategoryList.addAll(it)
                mPagerAdapter.notifyDataSetChanged()
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Makes the binding's toolbar the support action bar with an up arrow and no title, and sends
     * navigation clicks to the back-press dispatcher.
     */
    fun setToolbar() {
        binding.toolBar.run {
            title = null
            val activity = requireActivity() as AppCompatActivity
            activity.setSupportActionBar(this)
            activity.supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setDisplayShowTitleEnabled(false)
            }
            // The icon is accessed null-safely, so the tint applies only once home-as-up has
            // supplied a navigation icon.
            navigationIcon?.setTint(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black
                )
            )
            setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }

        }
    }

    /**
     * Every exit of the use flow, success or error, turns this overlay off again.
     */
    internal fun showLoading(isShow: Boolean) {
        binding.progressLayout.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Shows loading, collects the stored coupon ids and fetches those coupons. On success, the
     * selected coupons go to the exchange check, and the in-use plus selected coupons go to the
     * barcode list. For example, with A in use and B selected, the ids are [A, B], only B is
     * checked for exchange, and the barcodes are built from [A, B]. On error it hides loading and
     * shows the registration error dialog.
     */
    internal suspend fun useCoupons() {
        showLoading(true)
        val couponsData = CreateSdCouponDatabaseHelper.getAll()

        // The ids of in-use entries come first, then those of selected entries. An entry that is
        // both is requested twice. Cancelled entries are left out (isUsing already excludes them).
        val usingCouponId = couponsData.filter { selectedCouponEntity -> selectedCouponEntity.isUsing() }
            .map { it.couponId }
        // Cancelled entries are excluded here as well, so a cancelled entry never reaches the
        // exchange registration.
        val selectedCouponId = couponsData.filter { selectedCouponEntity -> !selectedCouponEntity.isCancelUsing && selectedCouponEntity.isSelected }.map { it.couponId }
        val couponIds = usingCouponId + selectedCouponId
        CouponRepository().getCouponByIds(
            couponIds = couponIds,
            onSuccess = { result ->
                val coupons = result.filter { couponIds.contains(it.couponId) }
                val selectedCoupons = coupons.filter { selectedCouponId.contains(it.couponId) }
                val usingCoupons = coupons.filter { usingCouponId.contains(it.couponId) }
                transCouponBarcode(selectedCoupons, usingCoupons + selectedCoupons)
            },
            onError = {
                showLoading(false)
                val dialog = CreateSdDialogUtil()
                dialog.showErrorOKDialog(
                    requireActivity(),
                    getString(R.string.create_sd_coupon_use_register_coupon_error_message)
                )
            }
        )

    }

    /**
     * Changes the typeface of every TextView that is a direct child of the tab's view; a null tab,
     * a null typeface or a tab view that is not a ViewGroup leaves everything unchanged.
     */
    private fun setTabTypeface(tab: TabLayout.Tab?, typeface: Typeface?) {
        if (tab != null && typeface != null) {
            val viewGroup: ViewGroup? = tab.view as? ViewGroup
            viewGroup?.let { group ->
                for (i in 0 until group.childCount) {
                    val view = group.getChildAt(i)
                    if (view is TextView) {
                        view.setTypeface(typeface)
                    }
                }
            }
        }
    }

    /**
     * On each resume, categories are refetched only if none are loaded, the floating badge is told
     * to refresh, and a pending in-app coupon id is handled.
     */
    override fun onResume() {
        super.onResume()
        reloadCouponsCategories()
        viewModel.trackReloadFloating()
        handleCouponInAppMessage()
    }

    /**
     * Only coupons whose useType is EXCHANGE produce an entry. PRIZE coupons carry their
     * exchangeId, which must be non-null or the !! throws a NullPointerException; other coupon
     * types use the common info.
     */
    private fun checkCouponsExchange(coupons: List<Coupon>): List<CouponUseInfo> {
        val exchangeCoupon: MutableList<CouponUseInfo> = mutableListOf()
        coupons.forEach {
            if (it.useType == CouponUseType.EXCHANGE) {
                exchangeCoupon.add(
                    if (it.couponType == CouponType.PRIZE) {
                        CouponUseInfo.PrizeShopCouponUseInfo(
                            it,
                            it.exchangeId!!
                        )
                    } else {
                        CouponUseInfo.CommonCouponUseInfo(it)
                    }
                )
            }
        }
        return exchangeCoupon
    }

    /**
     * Returns true when the coupon may be added to the active set. It returns false after showing
     * a dialog when the limit would be exceeded or when the search words clash with the stored
     * coupons. With an empty store and the limit not reached, the search-word check is skipped.
     */
    suspend fun onCheckMultipleUseButtonClick(coupon: Coupon): Boolean {
        val couponList: List<SelectedCouponEntity> = CreateSdCouponDatabaseHelper.getAll()
            .filter {
                !it.isCancelUsing && (it.isUsing() || it.isSelected)
            }
        if (couponList.size + 1 > COUPON_QUANTITY_LIMIT) {
            // Show limit coupon quantity dialog
            CreateSdDialogUtil().showAlertDialog(
                requireActivity(),
                null,
                getString(R.string.create_sd_coupon_limit_dialog_message),
                getString(R.string.dialog_button_close),
                null,
                null,
                null,
                null,
                null,
                false
            )
            return false
        } else if (couponList.isNotEmpty()){
            // Kotlin's toString on a null searchWord gives "null", so the split always yields at
            // least one element; the first and last elements are the two terms that get compared.
            val couponSearchWord = coupon.searchWord.toString().split(",")
            val couponSearchWordComp = coupon.searchWord.toString().split(",").last()
            // Each stored searchWord (null becomes empty) is joined with commas and split again,
            // giving one flat list of every stored term.
            val oldCouponList = couponList.map { it.searchWord ?: "" }.joinToString(",").split(",")
            // singleOrNull finds a match only when exactly one stored term equals the word. For
            // example, the new word "X" with stored terms [X, Z] returns "X", which is then
            // compared with the marker string. The flag is true only if the word is that marker
            // and it occurs exactly once among the stored terms.
            val isOldCouponExchange = oldCouponList.singleOrNull { it == couponSearchWord.first() } == "一品割引"
            val isOldPointsCouponExchange = oldCouponList.singleOrNull { it == couponSearchWord.first() } == "ポイント倍"
            val isOldCouponExchangeComp = oldCouponList.singleOrNull { it == couponSearchWordComp } == "一品割引"
            val isOldPointsCouponExchangeComp = oldCouponList.singleOrNull { it == couponSearchWordComp } == "ポイント倍"
            // The first true flag chooses the message; when none is true, the else branch returns
            // true from the whole function.
            val message = when {
                isOldCouponExchange -> "1品●％割引のクーポンは併用利用出来ません"
                isOldPointsCouponExchange -> "ポイント●倍のクーポンは併用利用出来ません"
                isOldCouponExchangeComp -> "1品●％割引のクーポンは併用利用出来ません"
                isOldPointsCouponExchangeComp -> "ポイント●倍のクーポンは併用利用出来ません"
                else -> return true
            }
            CreateSdDialogUtil().showErrorOKDialog(requireActivity(), message)
            return false
        }
        return true
    }

    /**
     * Builds one barcode item per coupon, in input order. The use date is the string form of
     * couponUseDateTime, or null when it has none.
     */
    internal fun getCouponBarcodeList(selectCouponList: List<Coupon>): ArrayList<CreateSdCouponBarcode> {
        val couponList = ArrayList<CreateSdCouponBarcode>()
        selectCouponList.forEach { coupon ->
            val couponUseDate = coupon.couponUseDateTime?.dateTimeString
            // The empty-list check is there because first() throws on an empty list; a null image
            // list already gives null through the safe calls.
            val couponImage: String? = if (coupon.couponImages?.isEmpty() == true) null else coupon.couponImages?.first()?.imageUrl?.toString()
            couponList.add(
                CreateSdCouponBarcode(
                    couponTitle = coupon.couponTitle,
                    couponCode = coupon.couponCode,
                    barcodeText = coupon.barcodeText,
                    useDate = couponUseDate,
                    useType = coupon.useType,
                    sortNumber = coupon.sortNumber,
                    couponImages = couponImage
                )
            )
        }

        return couponList
    }

    /**
     * Counts the active entries (not cancelled, and in use or selected) for the badge and hides
     * the badge when there are none. If any entry is in use, it shows the timer view and starts a
     * countdown from the latest use date.
     */
    internal suspend fun reloadViewFloating() {
        val couponList: List<SelectedCouponEntity> = CreateSdCouponDatabaseHelper.getAll()
            .filter {
                !it.isCancelUsing && (it.isUsing() || it.isSelected)
            }
        if (couponList.isEmpty()) {
            binding.viewFloating.visibility = View.GONE
        } else {
            binding.viewFloating.visibility = View.VISIBLE
            binding.tvCountNumber.text = couponList.size.toString()
        }

        val couponListUse = couponList.filter {
            it.isUsing()
        }

        if (couponListUse.isNotEmpty()) {
            binding.viewFloatingTimer.visibility = View.VISIBLE
            // In-use entries are expected to have a useDate, since a null one throws here. The
            // latest date is picked by comparing dateTimeString values as strings.
            val latestCoupon = couponListUse.map {
                NautilusZonedDateTime(it.useDate!!)
            }.maxByOrNull { it.dateTimeString }

            if (latestCoupon != null) {
                createCountdownTimer(latestCoupon)
            }
        } else {
            binding.viewFloatingTimer.visibility = View.GONE
        }
    }

    /**
     * Runs on Main and cancels any previous timer first, so only one countdown is ever active. The
     * milliseconds come from the use-limit date that CouponUtil derives from useDate. The timer
     * gets this fragment so it can act on it while it ticks.
     */
    private fun createCountdownTimer(useDate: NautilusZonedDateTime) {
        lifecycleScope.launch(Dispatchers.Main) {
            timer?.cancel()
            val timerMills = CouponUtil.getMillisTime(
                targetDate = CouponUtil.getUseLimitDate(useDate = useDate)
            )
            timer = CouponCountdownTimer(
                tab = this@CreateSdCouponListFragmentTab,
                useDate = useDate,
                millisInFuture = timerMills
            ).start()
            // The text animation is loaded fresh on each call and targets the timer view.
            val set = AnimatorInflater.loadAnimator(
                requireActivity(),
                R.animator.countdown_text_animation
            )
            set.setTarget(binding.viewFloatingTimer)

            requireActivity().runOnUiThread {
                set.start()
            }
        }
    }

    /**
     * When none of the selected coupons is of exchange type, it goes straight to the barcode
     * screen. Otherwise it first registers them through NautilusCoupon and opens the barcodes only
     * if that call succeeds. In both branches the intent extra is built before
     * resetCouponAfterUse, so the barcode list comes from the coupon objects passed in.
     */
    internal suspend fun transCouponBarcode(
        selectedCouponList: List<Coupon>,
        couponUseCombine: List<Coupon>
    ) {
        showLoading(true)
        val validExchangeCoupons = checkCouponsExchange(selectedCouponList)
        if (validExchangeCoupons.isEmpty()) {
            val intent = Intent(requireActivity(), CreateSdCouponBarcodeActivity::class.java)
            // Both branches use the same extra key for the barcode list.
            intent.putExtra("JxLWuEHy6RuB", getCouponBarcodeList(couponUseCombine))
            CreateSdCouponDatabaseHelper.resetCouponAfterUse(couponUseCombine)
            showLoading(false)
            startActivity(intent)
        } else {
            NautilusCoupon.useCoupons(
                validExchangeCoupons,
                null,
                null,
                object :
                    NautilusCoupon.UseCouponResponseListener {
                    override fun onSuccess(result: Unit) {
                        // The listener method does not suspend, so the database reset and the
                        // activity start are run in a coroutine.
                        lifecycleScope.launch {
                            val intent = Intent(requireActivity(), CreateSdCouponBarcodeActivity::class.java)
                            intent.putExtra("JxLWuEHy6RuB", getCouponBarcodeList(couponUseCombine))
                            CreateSdCouponDatabaseHelper.resetCouponAfterUse(couponUseCombine)
                            showLoading(false)
                            startActivity(intent)
                        }
                    }

                    // API-level failures and exceptions are handled the same way: loading is
                    // hidden and the registration error dialog is shown on Main.
                    override fun onApiProcessFailure(error: CouponApiError) {
                        showLoading(false)
                        lifecycleScope.launch(Dispatchers.Main) {
                            CreateSdDialogUtil().showErrorOKDialog(
                                requireActivity(),
                                getString(R.string.create_sd_coupon_use_register_coupon_error_message)
                            )
                        }
                    }

                    override fun onFailure(exception: Exception) {
                        showLoading(false)
                        lifecycleScope.launch(Dispatchers.Main) {
                            CreateSdDialogUtil().showErrorOKDialog(
                                requireActivity(),
                                getString(R.string.create_sd_coupon_use_register_coupon_error_message)
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Skips the fetch once categories are loaded, so resuming does not refetch them every time.
     */
    fun reloadCouponsCategories() {
        if (listCategoryList.isEmpty()) viewModel.getCouponCategories()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item finishes the whole activity; the call still falls through to the
        // superclass and returns its result.
        if (item.itemId == android.R.id.home) requireActivity().finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so that it does not keep ticking against a destroyed fragment.
        timer?.cancel()
    }

    /**
     * Reads a coupon id stored in shared info, where 0 means there is none. The id is cleared
     * before the fetch, so each stored id is handled once. On a fetch error, and when the coupon's
     * use time is already past, it shows the expired message and finishes the activity on OK.
     * Otherwise it opens the coupon detail dialog with isApiProcessed false.
     */
    private fun handleCouponInAppMessage() {
        lifecycleScope.launch {
            val couponId = CreateSdSharedInfoManager(requireActivity()).getCouponId()
            if (couponId != 0) {
                CreateSdSharedInfoManager(requireActivity()).clearCouponId()
                CouponRepository().getCouponByIds(
                    couponIds = listOf(couponId),
                    onSuccess = { result ->
                        result.firstOrNull()?.let { coupon ->
                            if (coupon.couponUseDateTime?.isBeforeNow() == true) {
                                    // coupon expired.
                                    CreateSdDialogUtil().showErrorOKDialog(
                                        requireActivity(),
                                        getString(R.string.create_sd_coupon_expired_error_message)
                                    ) { _, _ ->
                                        requireActivity().finish()
                                    }
                                    // Leaves the let block so that an expired coupon never reaches
                                    // the detail dialog.
                                    return@let
                            }
                            CreateSdCouponDetailDialog.newInstance(coupon, isApiProcessed = false)
                                .showDialog(childFragmentManager)
                        }
                    },
                    onError = {
                                // coupon expired.
                                CreateSdDialogUtil().showErrorOKDialog(
                                    requireActivity(),
                                    getString(R.string.create_sd_coupon_expired_error_message)
                                ) { _, _ ->
                                    requireActivity().finish()
                                }
                            }
                )
            }
        }
    }
}
