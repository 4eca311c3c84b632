package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Request of use_coupon. lat/lon are the last known location, null when unknown.
 */
data class UseCouponRequest(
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
    @Json(name = "n_coupon_id")
    val couponId: Int,
    @Json(name = "a_lat")
    val lat: String? = null,
    @Json(name = "a_lon")
    val lon: String? = null,
    @Json(name = "ara_option_params")
    val optionParams: List<CouponOptionParam>? = null,
    @Json(name = "n_exchange_id")
    val exchangeId: Int? = null,
    @Json(name = "n_coupon_type")
    val couponType: Int,
    @Json(name = "a_exchange_code")
    val exchangeCode: String
)
