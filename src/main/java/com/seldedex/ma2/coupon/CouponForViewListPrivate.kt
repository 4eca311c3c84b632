/*
 * Forwards the same coupon-box arguments to NautilusCoupon.getPrivateCouponList instead. The
 * result is still typed as a list of CommonCouponListItem and is returned unchanged.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.CommonCouponListItem

/**
 * クーポンボックスのリスト表示のための処理をサーバーに要求するコルーチンメソッドです。
 */
suspend fun couponForViewListPrivate(
    offset: Int?,
    limit: Int?,
    useCache: Boolean?,
    couponIdList: List<Int>?,
    categoryIdList: List<Int>?,
    requestSortKeys: List<CouponSortKey>?,
    checkDateTime: NautilusZonedDateTime?
): List<CommonCouponListItem> {
    return NautilusCoupon.getPrivateCouponList(
        offset = offset,
        limit = limit,
        useCache = useCache,
        couponIdList = couponIdList,
        categoryIdList = categoryIdList,
        requestSortKeys = requestSortKeys,
        checkDateTime = checkDateTime
    )
}
