package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Request of set_favorite_coupon: coupons to add to and remove from the favourites.
 */
data class SetFavoriteCouponRequest(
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
    @Json(name = "ara_add_favorite_coupons")
    val addFavoriteCoupons: List<CouponIdPair>? = null,
    @Json(name = "ara_remove_favorite_coupons")
    val removeFavoriteCoupons: List<CouponIdPair>? = null
)
