/*
 * Shows one category's coupons as a paged list, with loading, empty and error layouts.
 * onCreateView inflates the binding and builds the adapter and load-more scroller before
 * onViewCreated starts collecting two flows from the fragment's own view model. loadCouponState
 * decides which layout is visible, and couponResult either appends rows to the adapter or replaces
 * them. Selecting, unselecting and cancelling a coupon write to CreateSdCouponDatabaseHelper,
 * redraw the row by couponId, and then call trackReloadFloating on the activity-scoped view model.
 * Scrolling to the end fetches the next page, every resume reloads the current data, and the
 * reload button refreshes from the start.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponUseType
import com.seldedex.ma2.databinding.FragmentCreateSdCouponListBinding
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdConst
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.database.CreateSdCouponDatabaseHelper
import com.pelsalin.chain.tac01000.utils.FooterItemDecoration
import com.pelsalin.chain.tac01000.view.LoadState
import com.pelsalin.chain.tac01000.view.LoadType
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CreateSdCouponListFragment : Fragment() {

    private val viewModel: CreateSdCouponListViewModel by viewModels()
    private val createSdCouponViewModel: CreateSdCouponViewModel by activityViewModels()
    /**
     * Assigned in setupRecyclerView from onCreateView, so it is ready before the collectors in
     * onViewCreated read it.
     */
    lateinit var mAdapter: CreateSdCouponListRecyclerViewAdapter
    private lateinit var binding: FragmentCreateSdCouponListBinding
    /**
     * Calls fetchCoupons(APPEND) when the list scrolls to its end; a non-append result resets its
     * loading flag and tells it whether all pages are loaded.
     */
    private lateinit var recyclerViewScroller: RecyclerViewLoadMoreScroller
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateSdCouponListBinding.inflate(inflater, container, false)

        setupRecyclerView()
        // Runs in GlobalScope on the main dispatcher, so it is not tied to this fragment's
        // lifecycle; a host that is not MainActivity skips it.
        GlobalScope.launch(Dispatchers.Main) {
            (activity as? MainActivity)?.showTabBadge(CreateSdConst.TAB_COUPON, false)
        }
        // Records the moment the coupon list was shown.
        CreateSdSharedInfoManager(requireContext()).setLastDateShowCoupon(Date())
        // Asks the parent tab to reload categories, but only if the parent is
        // CreateSdCouponListFragmentTab; this list is then fetched again from the start.
        binding.createSdCouponReloadButton.setOnClickListener {
            (parentFragment as? CreateSdCouponListFragmentTab)?.reloadCouponsCategories()
            refreshData()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only changes to refresh or reload pass through, so updates to other state fields do not
        // re-run the layout logic; collection lasts while the view is at least CREATED.
        viewModel.loadCouponState
            .distinctUntilChanged { old, new ->
                old.refresh == new.refresh && old.reload == new.reload
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach { state ->
                val isLoading = state.refresh is LoadState.Loading
                val isError = state.refresh is LoadState.Error
                val isSuccess = state.refresh is LoadState.NotLoading
                val isReloading = state.reload is LoadState.Loading
                val isReloadError = state.reload is LoadState.Error
                // Branch order matters: a refresh in progress beats everything, and an error in
                // either load beats a reload in progress. For example, refresh NotLoading with
                // reload Loading only shows the spinner and leaves the list as it is.
                when {
                    isLoading -> {
                        binding.createSdCouponListEmptyView.visibility = View.GONE
                        showLoading(true)
                    }

                    isError || isReloadError -> {
                        showLoading(false)
                        showLayoutError()
                    }

                    isReloading -> {
                        showLoading(true)
                    }

                    isSuccess -> {
                        showLoading(false)
                        // The choice between the empty layout and the list comes from the
                        // adapter's current row count, not from the state itself.
                        if (mAdapter.itemCount == 0) {
                            showLayoutEmpty()
                        } else {
                            binding.createSdCouponListEmptyView.visibility = View.GONE
                            binding.recycler.visibility = View.VISIBLE
                        }
                    }

                    else -> {
                        showLoading(false)
                    }
                }

            }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Collected only while STARTED; APPEND results are added after the existing rows, and
        // every other load type replaces the whole list.
        viewModel.couponResult
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { (loadType, coupons) ->
                when (loadType) {
                    LoadType.APPEND -> mAdapter.appendData(coupons)
                    else -> {
                        // An empty non-append result clears the rows, so the empty layout shows.
                        mAdapter.summitData(coupons)
                        createSdCouponViewModel.trackReloadFloating()
                        recyclerViewScroller.setLoaded()
                        recyclerViewScroller.setIsAllLoaded(viewModel.isAllCouponsLoaded)
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


    override fun onResume() {
        super.onResume()
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowCouponListAll())
        // Runs on every resume, including a return from the detail screen, so cancelled or used
        // coupons show their latest state.
        viewModel.reloadCurrentData()
    }

    private fun setupRecyclerView() {
        mAdapter =
            CreateSdCouponListRecyclerViewAdapter(
                object : CreateSdCouponListRecyclerViewAdapter.ClickCouponButtonListener {
                    override fun onCouponDetail(createSdCoupon: CreateSdCoupon) {
                        val coupon = createSdCoupon.coupon
                        // couponType is forced non-null and throws if it is missing; a null
                        // exchangeId is passed as 0.
                        startActivity(
                            CreateSdCouponDetailActivity.createIntent(
                                requireActivity(),
                                coupon.couponId,
                                coupon.couponType!!,
                                coupon.exchangeId ?: 0,
                                createSdCoupon.isUsing,
                            )
                        )
                    }

                    override fun onSelectedCoupon(createSdCoupon: CreateSdCoupon) {
                        lifecycleScope.launch {
                            // The parent tab decides whether the selection goes ahead; when it
                            // returns false, nothing is stored or redrawn.
                            val needUpdate = (parentFragment as CreateSdCouponListFragmentTab)
                                .onCheckMultipleUseButtonClick(
                                    createSdCoupon.coupon
                                )
                            if (!needUpdate) {
                                return@launch
                            }
                            // The selection is stored first so that the row redraw and the
                            // floating update read the new flag.
                            CreateSdCouponDatabaseHelper.insert(createSdCoupon, true)
                            mAdapter.updateItemSelected(createSdCoupon.coupon.couponId)
                            createSdCouponViewModel.trackReloadFloating()
                        }
                    }

                    override fun onUnSelectedCoupon(createSdCoupon: CreateSdCoupon) {
                        lifecycleScope.launch {
                            // Stored with the flag false, then redrawn the same way as a
                            // selection.
                            CreateSdCouponDatabaseHelper.insert(createSdCoupon, false)
                            mAdapter.updateItemSelected(createSdCoupon.coupon.couponId)
                            createSdCouponViewModel.trackReloadFloating()
                        }
                    }

                    override fun onCancelUsingCoupon(coupon: Coupon) {
                        // The cancel only runs after the user confirms in the dialog, and nothing
                        // happens if the fragment has no activity.
                        activity?.let {
                            val dialog = CreateSdDialogUtil()
                            dialog.showConfirmCancelCouponUsing(it) { _, _ ->
                                lifecycleScope.launch {
                                    cancelCouponUsing(coupon)
                                    createSdCouponViewModel.trackReloadFloating()
                                }
                            }
                        }
                    }

                },
                requireActivity().applicationContext
            )
        // The scroller and the RecyclerView share one layout manager, so the scroller reads the
        // same positions the list shows.
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerViewScroller = RecyclerViewLoadMoreScroller(layoutManager,
            mOnLoadMoreListener = { viewModel.fetchCoupons(LoadType.APPEND) }
        )
        binding.recycler.adapter = mAdapter
        binding.recycler.layoutManager = layoutManager
        binding.recycler.addOnScrollListener(recyclerViewScroller)
        binding.recycler.addItemDecoration(FooterItemDecoration())
        // With no item animator, rows redrawn by updateItemSelected or updateItemCancelUsing
        // change without animation.
        binding.recycler.itemAnimator = null
    }

    private fun showLoading(isShow: Boolean) {
        binding.progressLayout.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The error layout shows the reload button, while the empty layout hides it as INVISIBLE,
     * which keeps its space.
     */
    private fun showLayoutError() {
        binding.createSdCouponEmptyTitle.visibility = View.VISIBLE
        binding.createSdCouponListEmptyView.visibility = View.VISIBLE
        binding.createSdCouponEmptyTitle.text = getText(R.string.create_sd_coupon_error_title)
        binding.createSdCouponReloadButton.visibility = View.VISIBLE
        binding.recycler.visibility = View.GONE
    }

    private fun showLayoutEmpty() {
        binding.createSdCouponEmptyTitle.text = getText(R.string.create_sd_coupon_empty_title)
        binding.createSdCouponListEmptyView.visibility = View.VISIBLE
        binding.createSdCouponEmptyTitle.visibility = View.VISIBLE
        binding.createSdCouponReloadButton.visibility = View.INVISIBLE
        binding.recycler.visibility = View.GONE
    }

    companion object {
        const val KEY_CATEGORY_ID = "category_id"
        /**
         * The category id is stored in the arguments under KEY_CATEGORY_ID.
         */
        fun newInstance(categoryId: Int) = CreateSdCouponListFragment().apply {
            arguments = bundleOf(KEY_CATEGORY_ID to categoryId)
        }
    }

    /**
     * Does nothing if the coupon has no stored entity; otherwise it saves the changed copy,
     * redraws that row and tells the view model the coupon's state changed.
     */
    suspend fun cancelCouponUsing(coupon: Coupon) {
        val entity = CreateSdCouponDatabaseHelper.getCouponById(coupon.couponId) ?: return
        // NOT_EXCHANGE coupons only have their use date cleared; every other use type is marked
        // as cancelled on the copy instead.
        val newEntity = if (coupon.useType == CouponUseType.NOT_EXCHANGE) {
            entity.copy(useDate = null)
        } else {
            entity.copy(isCancelUsing = true)
        }
        // Saving before the adapter update means a later reload reads the cancelled state.
        CreateSdCouponDatabaseHelper.insert(newEntity)
        mAdapter.updateItemCancelUsing(newEntity)
        viewModel.updateStateCoupon(coupon.couponId)
    }

    fun refreshData() {
        // Fetches from the first page; the result replaces the rows and resets the scroller.
        viewModel.fetchCoupons(LoadType.REFRESH)
    }

    fun reloadData() {
        // Same reload that onResume triggers, exposed so the parent tab can call it.
        viewModel.reloadCurrentData()
    }
}
