/*
 * Holds one shop record decoded from JSON by Moshi, with each property bound to a snake_case key
 * through its @Json annotation. It is internal to its module and has no logic of its own.
 */
package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * Only shopId, shopType, publishStartDatetime, shopLatitude and shopLongitude are non-null without
 * defaults, so with Moshi's Kotlin support a payload that lacks any of them, or holds null there,
 * fails with JsonDataException. Every other key may be absent or null. The coordinates arrive as
 * strings such as "35.68" and need parsing before numeric use, while distance is already a Double.
 */
internal data class ShopApiCommonShopNormalResponse(
    @Json(name = "shop_id")
    val shopId: Int,
    @Json(name = "shop_type")
    val shopType: Int,
    @Json(name = "shop_name")
    val shopName: String?,
    @Json(name = "open_time")
    val openTime: String?,
    @Json(name = "holiday")
    val holiday: String?,
    @Json(name = "publish_start_datetime")
    val publishStartDatetime: String,
    @Json(name = "publish_end_datetime")
    val publishEndDatetime: String?,
    @Json(name = "average_budget1")
    val averageBudget1: String?,
    @Json(name = "average_budget2")
    val averageBudget2: String?,
    @Json(name = "average_budget_display")
    val averageBudgetDisplay: String?,
    @Json(name = "shop_appeal")
    val shopAppeal: String?,
    @Json(name = "copy")
    val copy: String?,
    @Json(name = "address")
    val address: String?,
    @Json(name = "tel")
    val tel: String?,
    @Json(name = "business_id")
    val businessId: Int?,
    @Json(name = "business_name")
    val businessName: String?,
    @Json(name = "shop_gps_lat")
    val shopLatitude: String,
    @Json(name = "shop_gps_lon")
    val shopLongitude: String,
    @Json(name = "shop_image_list")
    val shopImageList: List<ShopApiShopImage>?,
    @Json(name = "client_shop_cd")
    val clientShopCode: String?,
    @Json(name = "shop_external_link")
    val shopExternalLinkList: List<ShopExternalLink>?,
    @Json(name = "mobile_access")
    val mobileAccess: String?,
    @Json(name = "emergency_notification")
    val emergencyNotification: String?,
    @Json(name = "distance")
    val distance: Double?,
    @Json(name = "shop_search_tags")
    val shopSearchTagIdList: List<Int>?,
    @Json(name = "flg_favorite")
    val flagFavorite: Boolean?
)
