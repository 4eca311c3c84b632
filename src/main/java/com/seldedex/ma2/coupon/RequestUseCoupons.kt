/*
 * Does the same as the single-coupon use request but for several coupons at once: the caller's
 * targetIdList takes the place of couponId, exchangeId and couponType, and the request goes to
 * useCouponMulti. Shared app, account and location values are read from NautilusCoupon when the
 * call runs.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.coupon.api.UseCouponMultiRequest
import com.seldedex.ma2.coupon.api.UseCouponResponse
import com.seldedex.ma2.coupon.api.UseCouponTargetId
import com.seldedex.ma2.format.ktx.toLocationString

internal suspend fun useCoupons(
  optionParams: Map<String, String>?,
  targetIdList: List<UseCouponTargetId>,
  exchangeCode: String
): UseCouponResponse {
  // 位置情報が無い場合も null のまま文字列変換に渡す
  val location = NautilusCoupon.latestLocation
  return UseCouponMultiRequest(
    appVersion = NautilusCoupon.nautilusAppInfo.appVersion,
    localeDescription = NautilusCoupon.nautilusAppInfo.localeDescription,
    osVersion = NautilusCoupon.nautilusAppInfo.osVersion,
    selectableShopAccountAppId = NautilusCoupon.shopAccountAppId,
    cId = NautilusCoupon.cId,
    pId = NautilusCoupon.pId,
    lat = location?.latitude.toLocationString(),
    lon = location?.longitude.toLocationString(),
    optionParams = optionParams?.let { NautilusCoupon.convert(it) },
    targetIdList = targetIdList,
    exchangeCode = exchangeCode
  ).let {
    // Errors from the client are not caught here and reach the caller.
    NautilusCoupon.apiClient.useCouponMulti(it)
  }
}
