/*
 * Adds and removes favorite coupons in one request, filled with the app and account identifiers
 * from NautilusCoupon, and returns the client's response.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.coupon.api.SetFavoriteCouponRequest
import com.seldedex.ma2.coupon.api.SetFavoriteCouponResponse

suspend fun setFavoriteCoupon(
  addFavoriteCoupons: List<NautilusCouponIdInfo>?,
  removeFavoriteCoupons: List<NautilusCouponIdInfo>?
): SetFavoriteCouponResponse {
  // Either list may be null; a null list is sent as null, while a non-null one, even an empty one,
  // goes through convertPrizeCouponId first.
  return SetFavoriteCouponRequest(
    appVersion = NautilusCoupon.nautilusAppInfo.appVersion,
    localeDescription = NautilusCoupon.nautilusAppInfo.localeDescription,
    osVersion = NautilusCoupon.nautilusAppInfo.osVersion,
    selectableShopAccountAppId = NautilusCoupon.shopAccountAppId,
    cId = NautilusCoupon.cId,
    pId = NautilusCoupon.pId,
    addFavoriteCoupons = addFavoriteCoupons?.let { NautilusCoupon.convertPrizeCouponId(it) },
    removeFavoriteCoupons = removeFavoriteCoupons?.let { NautilusCoupon.convertPrizeCouponId(it) }
  ).let {
    NautilusCoupon.apiClient.setFavoriteCoupon(it)
  }
}
