package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * タグ一覧取得APIリクエスト
 */
internal data class ShopSearchTagListRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,
) : ShopApiCommonRequest

/**
 * お気に入り施設ID一覧取得APIリクエスト. orderKey 2 is ascending, 1 descending.
 */
internal data class FavoriteShopListRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,
    @Json(name = "n_order") val order: Int,
    @Json(name = "n_limit") val limit: Int? = null,
    @Json(name = "n_offset") val offset: Int? = null,
) : ShopApiCommonRequest

/**
 * お気に入り施設更新APIリクエスト
 */
internal data class UpdateFavoriteShopRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,
    @Json(name = "arn_add_shop_id_list") val addShopIdList: List<Int>,
    @Json(name = "arn_remove_shop_id_list") val removeShopIdList: List<Int>?,
) : ShopApiCommonRequest
