/*
 * Supplies pages of favorite coupon view items to the Paging library, keyed by list offset, using
 * the same offset rules as the common coupon list. Each load fetches one page of favorites from
 * NautilusCoupon and then replaces the favorite user property with that page's contents.
 * prependOffset affects only the first load.
 */
package com.seldedex.ma2.coupon.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.util.CouponUserPropertyManager
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.tools.logging.Plank

class FavoriteCouponListRepository(
    private var prependOffset: Int,
) : PagingSource<Int, CouponForView>() {

    private val loadLimit: Int =
        NautilusCoupon.config.listNumberOfCouponsPerLoad

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CouponForView> {
        try {
            val offset = prependOffset.let {
                // On the first load only, when 0 < prependOffset < key, loading starts half a page
                // earlier; for example, key 20 with loadLimit 10 gives 15.
                if (it in 1 until (params.key ?: 0)) {
                    (params.key ?: 0) - loadLimit / 2
                } else {
                    params.key ?: 0
                }
            }
            prependOffset = 0
            // A negative offset fetches only the first loadLimit + offset items; for example, -4
            // with loadLimit 10 fetches 6.
            val cur = if (offset < 0) {
                NautilusCoupon.getFavoriteCouponForViewList(
                    offset = 0,
                    limit = loadLimit + offset,
                )
            } else {
                NautilusCoupon.getFavoriteCouponForViewList(
                    offset = offset,
                    limit = loadLimit,
                )
            }

            val prevOffset = if (offset <= 0) null else offset - loadLimit
            // A next key exists only after a full page.
            val nextOffset = if (cur.size >= loadLimit) offset + loadLimit else null

            CouponUserPropertyManager.replaceFavoriteCouponUserProperty(cur) // 強制的にお気に入りの内容に変更する

            return LoadResult.Page(cur, prevOffset, nextOffset)
        } catch (t: Throwable) {
            Plank.de(t)
            return LoadResult.Error(t)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, CouponForView>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.let { it + loadLimit } ?: anchorPage.nextKey?.minus(loadLimit)
            }
        }
    }
}
