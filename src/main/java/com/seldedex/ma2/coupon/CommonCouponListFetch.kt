/*
 * Builds one common-coupon list request from the caller's filters plus the app, shop, customer and
 * page values held on NautilusCoupon, then sends it through NautilusCoupon.apiClient and returns
 * the items. Null filters pass straight into the request, the check time is sent as its
 * dateTimeString, and sort keys go through NautilusCoupon.convert first.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.CommonCouponListItem
import com.seldedex.ma2.coupon.api.CommonCouponListRequest

/**
 * サーバーからコモンクーポンのリストを取得するコルーチンメソッドです。
 */
suspend fun commonCouponListFetch(
    couponIdList: List<Int>?,
    checkDateTime: NautilusZonedDateTime?,
    searchWord: String?,
    categoryIdList: List<Int>?,
    limit: Int?,
    offset: Int?,
    useCache: Boolean?,
    sortKeys: List<CouponSortKey>?
): List<CommonCouponListItem> {
    // useCache becomes 1 only when it is true, so false and null both send 0. A response with null
    // items yields an empty list.
    return NautilusCoupon.apiClient.getCommonCouponList(
        CommonCouponListRequest(
            appVersion = NautilusCoupon.nautilusAppInfo.appVersion,
            localeDescription = NautilusCoupon.nautilusAppInfo.localeDescription,
            osVersion = NautilusCoupon.nautilusAppInfo.osVersion,
            shopAccountAppId = NautilusCoupon.shopAccountAppId,
            customerId = NautilusCoupon.cId,
            pageId = NautilusCoupon.pId,
            couponIdList = couponIdList,
            baseDateTime = checkDateTime?.dateTimeString,
            searchWord = searchWord,
            categoryIdList = categoryIdList,
            limit = limit,
            offset = offset,
            useCache = if (useCache == true) 1 else 0,
            requestSortKeys = sortKeys?.let { NautilusCoupon.convert(it) }
        )
    ).items ?: listOf()

}
