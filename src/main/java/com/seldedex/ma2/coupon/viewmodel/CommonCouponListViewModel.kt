/*
 * Pages the coupons of one category tab, or of all coupons when categoryId is null. Page size and
 * first-load size are both the configured per-load count.
 */
package com.seldedex.ma2.coupon.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.repository.CommonCouponListRepository
import com.seldedex.ma2.coupon.view.CouponForView
import kotlinx.coroutines.flow.Flow

/**
 * クーポン一覧 (one category tab; [categoryId] null for all coupons).
 */
internal class CommonCouponListViewModel(private val categoryId: Int?) : AbstractCouponListViewModel() {

    /**
     * Built on the first getCouponListFlow call. cachedIn shares one paged stream with every
     * collector for the life of the ViewModel.
     */
    private val pagedCouponList: Flow<PagingData<CouponForView>> by lazy {
        val limit = NautilusCoupon.config.listNumberOfCouponsPerLoad
        Pager(PagingConfig(pageSize = limit, initialLoadSize = limit, enablePlaceholders = false)) {
            // Each refresh creates a new source that reads prependOffset at that moment, so a
            // refresh after onPreRefresh reloads around the chosen item.
            CommonCouponListRepository(categoryId = categoryId, prependOffset = prependOffset)
        }.flow.cachedIn(viewModelScope)
    }

    override fun getCouponListFlow(): Flow<PagingData<CouponForView>> = pagedCouponList

    /**
     * Needed because the ViewModel takes categoryId in its constructor; modelClass is ignored and
     * this class is always returned.
     */
    class Factory(private val categoryId: Int?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CommonCouponListViewModel(categoryId) as T
    }
}
