package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Request of use_coupon_multi: several coupons used at once.
 */
data class UseCouponMultiRequest(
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
    @Json(name = "a_lat")
    val lat: String? = null,
    @Json(name = "a_lon")
    val lon: String? = null,
    @Json(name = "ara_option_params")
    val optionParams: List<CouponOptionParam>? = null,
    @Json(name = "ara_target_id_list")
    val targetIdList: List<UseCouponTargetId>,
    @Json(name = "a_exchange_code")
    val exchangeCode: String
)
