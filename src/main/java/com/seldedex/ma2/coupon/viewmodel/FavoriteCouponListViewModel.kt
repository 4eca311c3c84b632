/*
 * Pages the user's favourite coupons through a Pager whose page and first-load sizes are both the
 * configured per-load count.
 */
package com.seldedex.ma2.coupon.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.repository.FavoriteCouponListRepository
import com.seldedex.ma2.coupon.view.CouponForView
import kotlinx.coroutines.flow.Flow

/**
 * お気に入りクーポン一覧
 */
internal class FavoriteCouponListViewModel : AbstractCouponListViewModel() {

    private val pagedCouponList: Flow<PagingData<CouponForView>> by lazy {
        val limit = NautilusCoupon.config.listNumberOfCouponsPerLoad
        Pager(PagingConfig(pageSize = limit, initialLoadSize = limit, enablePlaceholders = false)) {
            // Called again on every refresh, taking the current prependOffset.
            FavoriteCouponListRepository(prependOffset = prependOffset)
        }.flow.cachedIn(viewModelScope)
    }

    override fun getCouponListFlow(): Flow<PagingData<CouponForView>> = pagedCouponList
}
