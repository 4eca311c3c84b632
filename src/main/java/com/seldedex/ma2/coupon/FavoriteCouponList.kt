/*
 * Fetches the user's favorite coupon IDs, loads their details through four parallel part requests,
 * and returns the details in the order of the ID list. The request carries app, locale, OS and
 * account identifiers read from NautilusCoupon.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.coupon.api.CouponApiCommonCouponNormalResponse
import com.seldedex.ma2.coupon.api.FavoriteCouponListRequest
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.favoriteCouponList(
    offset: Int?,
    limit: Int?
): List<CouponApiCommonCouponNormalResponse> {
    val apiClient = NautilusCoupon.apiClient
    val req = FavoriteCouponListRequest(
        appVersion = NautilusCoupon.nautilusAppInfo.appVersion,
        localeDescription = NautilusCoupon.nautilusAppInfo.localeDescription,
        osVersion = NautilusCoupon.nautilusAppInfo.osVersion,
        shopAccountAppId = NautilusCoupon.shopAccountAppId,
        cId = NautilusCoupon.cId,
        pId = NautilusCoupon.pId
    )

    // When the response has no ID list, an empty list is returned and no part requests are made.
    val couponsIdList = apiClient.getFavoriteCouponList(req).couponIdList ?: return emptyList()

    // Every part gets the same ID list and paging values; null part results are skipped and the
    // rest are flattened into one list.
    val responses =
        listOfNotNull(
            async { favoriteCouponListPart1(couponsIdList, offset, limit) },
            async { favoriteCouponListPart2(couponsIdList, offset, limit) },
            async { favoriteCouponListPart3(couponsIdList, offset, limit) },
            async { favoriteCouponListPart4(couponsIdList, offset, limit) },
        ).awaitAll()
            .filterNotNull()
            .flatMap { it }
    Plank.d("#41292 result:${responses.size}")
    // Output follows the favorites order, and an ID with no matching response is left out; only
    // the first match is used.
    return couponsIdList.mapNotNull { coupon ->
        responses.firstOrNull {
            // A nonzero exchangeId must match as well; null or 0 matches on couponId alone, so
            // {couponId 5, exchangeId 0} takes the first response with couponId 5.
            if (coupon.exchangeId != null && coupon.exchangeId != 0)
                it.couponId == coupon.couponId && it.exchangeId == coupon.exchangeId
            else
                it.couponId == coupon.couponId
        }
    }
}
