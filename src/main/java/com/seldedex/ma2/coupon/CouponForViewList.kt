/*
 * Builds one list of coupon views from four coupon sources fetched in parallel, then orders it
 * according to the configured list sort type. Sort keys are adjusted before fetching, so the same
 * keys reach every source. The converted coupons are then sorted by the first caller-supplied key,
 * using the strategy that matches the configured type.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.config.ListAppSortType
import com.seldedex.ma2.coupon.util.SortIdDescFinallyUtil
import com.seldedex.ma2.coupon.util.SortNoPrimaryUtil
import com.seldedex.ma2.coupon.view.CouponForView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.couponForViewList(
    sortKeys: List<CouponSortKey>?,
    offset: Int?,
    limit: Int?,
    useCache: Boolean?,
    couponIdList: List<Int>?,
    categoryIdList: List<Int>?,
    checkDateTime: NautilusZonedDateTime?,
    prizeCouponIdList: List<NautilusCouponIdInfo>?
): List<CouponForView> {
    // 並び順番号のキーが無く SORT_NO_PRIMARY の場合は、並び順番号の昇順を先頭に追加する
    val requestSortKeys = sortKeys?.let { keys ->
        val hasSortNumber = keys.any { it.keyName == CouponSortKey.KeyName.SORT_NUMBER }
        buildList {
            // In SORT_NO_PRIMARY mode, keys without a sort-number key gain an ascending one in
            // front, e.g. [X] becomes [SORT_NUMBER asc, X]; null sortKeys stays null and gets no
            // key.
            if (!hasSortNumber && NautilusCoupon.config.listAppSortType == ListAppSortType.SORT_NO_PRIMARY) {
                add(CouponSortKey(CouponSortKey.KeyName.SORT_NUMBER, CouponSortKey.Order.ASCENDING))
            }
            addAll(keys)
        }
    }
    // All four fetches run concurrently in the caller's scope, and awaitAll fails if any one of
    // them fails; results are concatenated in the order common, private, favorite shop, prize, and
    // coupons whose conversion returns null are dropped.
    return listOfNotNull(
        async { couponForViewListCommon(offset, limit, useCache, couponIdList, categoryIdList, requestSortKeys, checkDateTime) },
        async { couponForViewListPrivate(offset, limit, useCache, couponIdList, categoryIdList, requestSortKeys, checkDateTime) },
        async { NautilusCoupon.getFavoriteShopCouponList(offset, limit, useCache, couponIdList, categoryIdList, sortKeys = requestSortKeys, checkDateTime = checkDateTime) },
        async { NautilusCoupon.getPrizeCouponList(offset, limit, useCache, categoryIdList, sortKeys = requestSortKeys, checkDateTime = checkDateTime, prizeCouponIdList = prizeCouponIdList) }
    ).awaitAll().flatten().mapNotNull { nautilusCoupon-> NautilusCoupon.convert(nautilusCoupon) }.let { sortedCoupons ->
        sortKeys?.firstOrNull()?.let { sortKey ->
            when(NautilusCoupon.config.listAppSortType) {
                // Only the first original key decides the final order, never the injected
                // sort-number key, and null or empty sortKeys keep the concatenated order; CLASSIC
                // wraps before sorting, while the other two modes sort raw coupons and wrap
                // afterwards.
                ListAppSortType.CLASSIC -> {
                    NautilusCoupon.sorted(sortedCoupons.map { CouponForView(it) }, sortKey)
                }
                ListAppSortType.ID_DESC_FINALLY -> {
                    SortIdDescFinallyUtil.sort(sortedCoupons, sortKey).map { CouponForView(it) }
                }
                ListAppSortType.SORT_NO_PRIMARY -> {
                    SortNoPrimaryUtil.sort(sortedCoupons, sortKey).map { CouponForView(it) }
                }
            }
        } ?: sortedCoupons.map { CouponForView(it) }
    }
}
