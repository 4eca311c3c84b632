/*
 * Sends a batch of coupon view-log entries to the server together with the app and account
 * identifiers held in NautilusCoupon, and returns the client's response.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.coupon.api.CouponViewLog
import com.seldedex.ma2.coupon.api.SetCouponViewLogRequest
import com.seldedex.ma2.coupon.api.SetCouponViewLogResponse

suspend fun setCouponViewLog(couponViewLogList: List<CouponViewLog>): SetCouponViewLogResponse {
  // Unlike the use requests, no location or option parameters are attached.
  return SetCouponViewLogRequest(
    appVersion = NautilusCoupon.nautilusAppInfo.appVersion,
    localeDescription = NautilusCoupon.nautilusAppInfo.localeDescription,
    osVersion = NautilusCoupon.nautilusAppInfo.osVersion,
    selectableShopAccountAppId = NautilusCoupon.shopAccountAppId,
    cId = NautilusCoupon.cId,
    pId = NautilusCoupon.pId,
    couponViewLogList = couponViewLogList
  ).let {
    NautilusCoupon.apiClient.setCouponViewLog(it)
  }
}
