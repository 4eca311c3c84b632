/*
 * Shows the user's favourite coupons on their own screen; the list behaviour comes from
 * AbstractCouponListFragment, and the view models are scoped to this fragment. The list reloads on
 * every resume and opens details with a plain startActivity, so no detail result reaches it. Each
 * time the base class records modified category ids, the whole de-duplicated set is written as the
 * activity's result, and FavoriteCouponListResultContract reads it back for the opener.
 */
package com.seldedex.ma2.coupon.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.viewModels
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.coupon.viewmodel.AbstractCouponListViewModel
import com.seldedex.ma2.coupon.viewmodel.CategoryListViewModel
import com.seldedex.ma2.coupon.viewmodel.FavoriteCouponListViewModel

/**
 * お気に入りクーポン一覧. The categories of the coupons touched here go back to the opener as the
 * activity result, so its pages reload.
 */
internal class FavoriteCouponListFragment : AbstractCouponListFragment(R.layout.fragment_favorite_coupon_list) {

    private val viewModel: FavoriteCouponListViewModel by viewModels()
    /**
     * Scoped to this fragment, unlike the pager tabs, which share their parent's instance.
     */
    private val categoryViewModel: CategoryListViewModel by viewModels()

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
        // Only the empty-state texts differ from the pager tab settings.
        override val listEmptyTitle = config.favoriteListEmptyStateTitle
        override val listEmptyMessage = config.favoriteListEmptyStateMessage
        override val listEmptyStateShowReloadButton = config.listEmptyStateShowReloadButton
        override val itemViewConfig = itemViewConfigOf(config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = config.favoriteListScreenTitle
    }

    override fun startCouponDetailActivity(couponDetailActivityIntent: Intent) {
        // There is no result contract here, so changes made on the detail screen show up through
        // the reload in onResume.
        startActivity(couponDetailActivityIntent)
    }

    override fun onResume() {
        super.onResume()
        // The detail screen may have changed a favourite or a use.
        refreshOnResume()
    }

    override fun addModifyCategoryIdList(categoryIdList: List<Int>) {
        super.addModifyCategoryIdList(categoryIdList)
        // The base class's modifiedCategoryIdList is sent whole each time, and setResult replaces
        // the earlier result; distinct drops repeats, so [3, 5, 3] goes back as [3, 5].
        requireActivity().setResult(
            Activity.RESULT_OK,
            Intent().putExtra(KEY_MODIFY_CATEGORY_ID_LIST, modifiedCategoryIdList.distinct().toIntArray())
        )
    }

    /** Opens the favourite list; the result is the touched category ids, null when none. */
    class FavoriteCouponListResultContract : ActivityResultContract<Intent, List<Int>?>() {
        override fun createIntent(context: Context, input: Intent): Intent = input

        /**
         * Without RESULT_OK or without the extra, the opener gets null rather than an empty list.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): List<Int>? =
            if (resultCode == Activity.RESULT_OK) intent?.getIntArrayExtra(KEY_MODIFY_CATEGORY_ID_LIST)?.toList() else null
    }

    companion object {
        private const val KEY_MODIFY_CATEGORY_ID_LIST = "modifyCategoryIdList"

        fun newInstance() = FavoriteCouponListFragment()
    }
}
