package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Request of send_coupon_log.
 */
data class SendCouponLogRequest(
    @Json(name = "a_app_version")
    val appVersion: String,
    @Json(name = "n_device_type")
    val deviceType: Int = 2,
    @Json(name = "a_app_locale")
    val localeDescription: String,
    @Json(name = "a_os_version")
    val osVersion: String,
    @Json(name = "n_shop_account_app_id")
    val selectableShopAccountAppId: Int,
    @Json(name = "a_cid")
    val cId: String?,
    @Json(name = "a_pid")
    val pId: String?,
    @Json(name = "ara_coupon_log_list")
    val couponLogList: List<CouponLogItem>
)
