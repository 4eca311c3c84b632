package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Request of get_private_coupon_list.
 */
data class PrivateCouponListRequest(
    @Json(name = "a_app_version")
    val appVersion: String,
    @Json(name = "n_device_type")
    val deviceType: Int = 2,
    @Json(name = "a_app_locale")
    val localeDescription: String,
    @Json(name = "a_os_version")
    val osVersion: String,
    @Json(name = "n_shop_account_app_id")
    val shopAccountAppId: Int,
    @Json(name = "a_cid")
    val cId: String?,
    @Json(name = "a_pid")
    val pId: String?,
    @Json(name = "arn_coupon_id_list")
    val couponIdList: List<Int>? = null,
    @Json(name = "a_check_datetime")
    val checkDateTime: String? = null,
    @Json(name = "zh_searchword")
    val searchWord: String? = null,
    @Json(name = "arn_category_id_list")
    val categoryIdList: List<Int>? = null,
    @Json(name = "n_limit")
    val limit: Int? = null,
    @Json(name = "n_offset")
    val offset: Int? = null,
    @Json(name = "n_use_cache")
    val useCache: Int = 0,
    @Json(name = "ara_sort")
    val sortKeys: List<CouponSort>? = null
)
