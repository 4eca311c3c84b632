/*
 * Forwards the coupon-box paging, cache, id, category, sort and check-time arguments unchanged to
 * NautilusCoupon.getCommonCouponList. It returns that list as it is, with no conversion to view
 * objects.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.CommonCouponListItem

/**
 * クーポンボックスのリスト表示のための処理をサーバーに要求するコルーチンメソッドです。
 */
suspend fun couponForViewListCommon(
    offset: Int?,
    limit: Int?,
    useCache: Boolean?,
    couponIdList: List<Int>?,
    categoryIdList: List<Int>?,
    requestSortKeys: List<CouponSortKey>?,
    checkDateTime: NautilusZonedDateTime?
): List<CommonCouponListItem> {
    return NautilusCoupon.getCommonCouponList(
        offset = offset,
        limit = limit,
        useCache = useCache,
        couponIdList = couponIdList,
        categoryIdList = categoryIdList,
        requestSortKeys = requestSortKeys,
        checkDateTime = checkDateTime
    )
}
