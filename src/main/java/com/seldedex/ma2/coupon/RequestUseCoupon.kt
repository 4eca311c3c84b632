/*
 * Builds a use request for one coupon and sends it through the shared API client, returning the
 * server's response as is. App, shop-account, cId and pId values and the latest location are read
 * from NautilusCoupon when the call runs, so the request carries whatever they hold at that
 * moment.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.coupon.api.UseCouponRequest
import com.seldedex.ma2.coupon.api.UseCouponResponse
import com.seldedex.ma2.format.ktx.toLocationString

internal suspend fun useCoupon(
  couponId: Int,
  optionParams: Map<String, String>?,
  exchangeId: Int?,
  couponType: CouponType,
  exchangeCode: String
): UseCouponResponse {
  // 位置情報が無い場合も null のまま文字列変換に渡す
  val location = NautilusCoupon.latestLocation
  return UseCouponRequest(
    appVersion = NautilusCoupon.nautilusAppInfo.appVersion,
    localeDescription = NautilusCoupon.nautilusAppInfo.localeDescription,
    osVersion = NautilusCoupon.nautilusAppInfo.osVersion,
    selectableShopAccountAppId = NautilusCoupon.shopAccountAppId,
    cId = NautilusCoupon.cId,
    pId = NautilusCoupon.pId,
    couponId = couponId,
    lat = location?.latitude.toLocationString(),
    lon = location?.longitude.toLocationString(),
    optionParams = optionParams?.let { NautilusCoupon.convert(it) },
    exchangeId = exchangeId,
    couponType = couponType.typeValue,
    exchangeCode = exchangeCode
  ).let {
    // Nothing here catches errors, so anything the client throws reaches the caller.
    NautilusCoupon.apiClient.useCoupon(it)
  }
}
