package com.seldedex.ma2.coupon

import com.seldedex.ma2.coupon.api.CouponApiCommonCouponNormalResponse
import com.seldedex.ma2.coupon.api.CouponIdPair

/**
 * The page [offset]..[offset]+[limit] of the favourite id list; the part requests fetch only these.
 */
private fun favoritePage(couponsIdList: List<CouponIdPair>, offset: Int?, limit: Int?): List<CouponIdPair> =
    couponsIdList.drop(offset ?: 0).let { if (limit != null) it.take(limit) else it }

/**
 * Common coupons of the favourite page. Null when the page has no id to fetch.
 */
internal suspend fun favoriteCouponListPart1(
    couponsIdList: List<CouponIdPair>, offset: Int?, limit: Int?
): List<CouponApiCommonCouponNormalResponse>? {
    val ids = favoritePage(couponsIdList, offset, limit).map { it.couponId }.distinct()
    if (ids.isEmpty()) return null
    return NautilusCoupon.getCommonCouponList(couponIdList = ids)
}

/**
 * Private coupons of the favourite page.
 */
internal suspend fun favoriteCouponListPart2(
    couponsIdList: List<CouponIdPair>, offset: Int?, limit: Int?
): List<CouponApiCommonCouponNormalResponse>? {
    val ids = favoritePage(couponsIdList, offset, limit).map { it.couponId }.distinct()
    if (ids.isEmpty()) return null
    return NautilusCoupon.getPrivateCouponList(couponIdList = ids)
}

/**
 * Favourite-shop coupons of the favourite page.
 */
internal suspend fun favoriteCouponListPart3(
    couponsIdList: List<CouponIdPair>, offset: Int?, limit: Int?
): List<CouponApiCommonCouponNormalResponse>? {
    val ids = favoritePage(couponsIdList, offset, limit).map { it.couponId }.distinct()
    if (ids.isEmpty()) return null
    return NautilusCoupon.getFavoriteShopCouponList(couponIdList = ids)
}

/**
 * Prize coupons of the favourite page: only the entries with an exchange id name a prize coupon.
 */
internal suspend fun favoriteCouponListPart4(
    couponsIdList: List<CouponIdPair>, offset: Int?, limit: Int?
): List<CouponApiCommonCouponNormalResponse>? {
    val ids = favoritePage(couponsIdList, offset, limit)
        .mapNotNull { pair -> pair.exchangeId?.takeIf { it != 0 }?.let { NautilusCouponIdInfo(pair.couponId, it) } }
    if (ids.isEmpty()) return null
    return NautilusCoupon.getPrizeCouponList(prizeCouponIdList = ids)
}
