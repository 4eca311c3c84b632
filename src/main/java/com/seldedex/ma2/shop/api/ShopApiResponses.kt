package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * 施設検索APIレスポンス
 */
internal data class FindShopResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "shop_list") val shopList: List<ShopApiCommonShopNormalResponse>?
)

/**
 * タグ一覧取得APIレスポンス
 */
internal data class ShopSearchTagListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "shop_search_tag_list") val tagList: List<ShopApiShopSearchTag>?
)

/**
 * shop_search_tag_list の要素
 */
internal data class ShopApiShopSearchTag(
    @Json(name = "tag_id") val tagId: Int,
    @Json(name = "parent_tag_id") val parentTagId: Int,
    @Json(name = "hierarchy") val hierarchy: Int,
    @Json(name = "tag_name") val tagName: String,
    @Json(name = "sort_no") val sortNo: Int,
    @Json(name = "alias") val alias: String?,
    @Json(name = "image_path") val imagePath: String?
)

/**
 * お気に入り施設ID一覧取得APIレスポンス (登録順に並んだID)
 */
internal data class FavoriteShopListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "shop_id_list") val shopIdList: List<Int>?
)

/**
 * お気に入り施設更新APIレスポンス
 */
internal data class UpdateFavoriteShopResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?
)
