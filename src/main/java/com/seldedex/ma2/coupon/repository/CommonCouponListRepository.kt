/*
 * Supplies pages of coupon view items to the Paging library, keyed by list offset and filtered by
 * optional coupon IDs, one category, prize coupon IDs and sort keys. Each load turns its key into
 * an offset, fetches one page from NautilusCoupon, updates favorite user properties, and returns
 * keys one loadLimit before and after. prependOffset affects only the first load, because load
 * resets it.
 */
package com.seldedex.ma2.coupon.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seldedex.ma2.coupon.CouponSortKey
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.coupon.util.CouponUserPropertyManager
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.tools.logging.Plank

class CommonCouponListRepository(
    private val couponIdList: List<Int>? = null,
    private val categoryId: Int? = null,
    private val prizeCouponIdList: List<NautilusCouponIdInfo>? = null,
    private val sortKeyList: List<CouponSortKey>? = null,
    private var prependOffset: Int,
) : PagingSource<Int, CouponForView>() {

    private val loadLimit: Int =
        NautilusCoupon.config.listNumberOfCouponsPerLoad

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CouponForView> {
        try {
            val offset = prependOffset.let {
                // When 0 < prependOffset < key, the offset moves back half a page; for example,
                // key 40 with loadLimit 20 gives offset 30.
                if (it in 1 until (params.key ?: 0)) {
                    (params.key ?: 0) - loadLimit / 2
                } else {
                    params.key ?: 0
                }
            }
            prependOffset = 0
            // A negative offset comes from a prev key; for example, offset 10 gives prev key -10,
            // so only loadLimit + offset = 10 items from position 0 are fetched.
            val cur = if (offset < 0) {
                NautilusCoupon.getCouponForViewList(
                    offset = 0,
                    limit = loadLimit + offset,
                    couponIdList = couponIdList,
                    categoryIdList = categoryId?.let { listOf(it) },
                    sortKeyList = sortKeyList,
                    prizeCouponIdList = prizeCouponIdList,
                )
            } else {
                NautilusCoupon.getCouponForViewList(
                    offset = offset,
                    limit = loadLimit,
                    couponIdList = couponIdList,
                    categoryIdList = categoryId?.let { listOf(it) },
                    sortKeyList = sortKeyList,
                    prizeCouponIdList = prizeCouponIdList,
                )
            }

            val prevOffset = if (offset <= 0) null else offset - loadLimit
            // A short page marks the end of the list.
            val nextOffset = if (cur.size >= loadLimit) offset + loadLimit else null

            CouponUserPropertyManager.setFavoriteCouponUserProperty(cur)

            return LoadResult.Page(cur, prevOffset, nextOffset)
        } catch (t: Throwable) {
            Plank.de(t)
            return LoadResult.Error(t)
        }
    }

    /**
     * Recovers the anchor page's own offset from whichever neighbour key exists, and returns null
     * if neither does.
     */
    override fun getRefreshKey(state: PagingState<Int, CouponForView>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.let { it + loadLimit } ?: anchorPage.nextKey?.minus(loadLimit)
            }
        }
    }
}
