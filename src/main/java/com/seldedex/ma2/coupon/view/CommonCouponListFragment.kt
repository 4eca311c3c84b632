/*
 * Shows one pager tab of coupons: one category's coupons, or every coupon when no category id was
 * put in the arguments. The AbstractCouponListFragment base runs the list and takes its view
 * models and list settings from the overrides here. The category and event-bus view models are
 * scoped to the parent pager fragment, so all tabs share them, and a change posted on the bus
 * reloads each tab it concerns except the sender. The detail screen opens through the parent's
 * observer when the parent has one, so its result goes back to the pager.
 */
package com.seldedex.ma2.coupon.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.coupon.viewmodel.AbstractCouponListViewModel
import com.seldedex.ma2.coupon.viewmodel.CategoryListViewModel
import com.seldedex.ma2.coupon.viewmodel.CommonCouponListViewModel
import com.seldedex.ma2.coupon.viewmodel.CouponEventBusViewModel

/**
 * クーポン一覧の1タブ (one category, or all coupons when no category is given). It lives in the
 * pager, which opens the detail screen and tells it when categories changed.
 */
internal class CommonCouponListFragment : AbstractCouponListFragment(R.layout.fragment_coupon_list) {

    /**
     * Null for the overall tab, because newInstance then puts no key; the containsKey check stops
     * getInt from reading a missing key as 0.
     */
    private val categoryId: Int? by lazy {
        arguments?.takeIf { it.containsKey(KEY_CATEGORY_ID) }?.getInt(KEY_CATEGORY_ID)
    }

    private val viewModel: CommonCouponListViewModel by viewModels { CommonCouponListViewModel.Factory(categoryId) }
    private val categoryViewModel: CategoryListViewModel by viewModels({ requireParentFragment() })
    private val eventBusViewModel: CouponEventBusViewModel by viewModels({ requireParentFragment() })

    override fun getViewModel(): AbstractCouponListViewModel = viewModel
    override fun getCategoryViewModel(): CategoryListViewModel = categoryViewModel

    override fun initCouponListConfig(): CouponListConfig = object : CouponListConfig {
        override val listDetailStyle = config.listDetailStyle
        override val listNumberOfColumns = config.listNumberOfColumns
        override val showCouponUseExpiredText = config.listShowCouponUseExpiredText
        override val listLoadingText = config.listLoadingText
        override val listErrorTitle = config.listLoadErrorTitle
        override val listErrorMessage = config.listLoadErrorMessage
        override val listReloadButtonText = config.listReloadButtonText
        override val listEmptyTitle = config.listEmptyStateTitle
        override val listEmptyMessage = config.listEmptyStateMessage
        override val listEmptyStateShowReloadButton = config.listEmptyStateShowReloadButton
        override val itemViewConfig = itemViewConfigOf(config)
    }

    /**
     * Without a CouponListFragmentLifecycle parent the detail screen opens as a plain activity,
     * and its result reaches no one.
     */
    override fun startCouponDetailActivity(couponDetailActivityIntent: Intent) {
        (parentFragment as? CouponListFragmentLifecycle)?.couponListFragmentLifecycleObserver
            ?.startCouponDetailActivity(couponDetailActivityIntent)
            ?: startActivity(couponDetailActivityIntent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events whose sender equals this fragment's hashCode() are skipped; a category tab
        // reloads only when its id is in the event's list.
        eventBusViewModel.categoryIdListEvent.observe(viewLifecycleOwner) { event ->
            // The overall tab shows every category, so any change reloads it.
            if (event.sender != hashCode() && (categoryId == null || categoryId in event.categoryIdList)) {
                refreshOnResume()
            }
        }
    }

    companion object {
        private const val KEY_CATEGORY_ID = "categoryId"

        fun newInstance(categoryId: Int?) = CommonCouponListFragment().apply {
            arguments = Bundle().apply { categoryId?.let { putInt(KEY_CATEGORY_ID, it) } }
        }
    }
}
