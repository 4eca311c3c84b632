/*
 * Holds the body of a shop search request, which Moshi turns into JSON under the key named in each
 * @Json annotation; the shared fields override ShopApiCommonRequest, and every search filter is
 * optional.
 */
package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * Only the shared fields without defaults must be given: cId may be null and deviceType falls back
 * to 2. Each filter defaults to null, which Moshi leaves out of the output unless its adapter is
 * set to serialize nulls. Coordinates travel as strings, and tag ids nest as a list of lists.
 */
internal data class FindShopRequest(
    @Json(name = "a_app_version")
    override val appVersion: String,
    @Json(name = "n_device_type")
    override val deviceType: Int = 2,
    @Json(name = "a_app_locale")
    override val appLocale: String,
    @Json(name = "a_os_version")
    override val osVersion: String,
    @Json(name = "n_shop_account_app_id")
    override val shopAccountAppId: Int,
    @Json(name = "a_cid")
    override val cId: String?,
    @Json(name = "a_pid")
    override val pId: String,
    @Json(name = "n_limit")
    val limit: Int? = null,
    @Json(name = "n_offset")
    val offset: Int? = null,
    @Json(name = "arn_pref_id_list")
    val prefectureIdList: List<Int>? = null,
    @Json(name = "arn_business_id_list")
    val businessIdList: List<Int>? = null,
    @Json(name = "zh_shop_name")
    val shopName: String? = null,
    @Json(name = "arn_municipality_id_list")
    val municipalityIdList: List<Int>? = null,
    @Json(name = "arn_shop_search_tag_id_list")
    val shopSearchTagIdList: List<List<Int>>? = null,
    @Json(name = "arn_shop_id_list")
    val shopIdList: List<Int>? = null,
    @Json(name = "a_lat")
    val latitude: String? = null,
    @Json(name = "a_lon")
    val longitude: String? = null,
    @Json(name = "n_range")
    val range: Int? = null,
    @Json(name = "ara_client_shop_cd_list")
    val clientShopCodeList: List<String>? = null,
    @Json(name = "a_current_lat")
    val currentLatitude: String? = null,
    @Json(name = "a_current_lon")
    val currentLongitude: String? = null,
    @Json(name = "ara_sort")
    val sortList: List<ShopSort>? = null
) : ShopApiCommonRequest
