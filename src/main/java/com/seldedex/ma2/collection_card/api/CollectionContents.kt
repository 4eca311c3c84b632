package com.seldedex.ma2.collection_card.api

import com.squareup.moshi.Json

/**
 * Contents of a collection card: its areas and its premium images.
 */
data class CollectionContents(
    @Json(name = "area_list") val areaList: List<CollectionArea>?,
    @Json(name = "premium_image_list") val premiumImageList: List<CollectionPremiumImage>?,
)

/**
 * One area of the card; [flagCollected] tells whether the member checked in there.
 */
data class CollectionArea(
    @Json(name = "area_id") val areaId: Int,
    @Json(name = "area_name") val areaName: String?,
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "collected_image_path") val collectedImagePath: String?,
    @Json(name = "flg_collected") val flagCollected: Boolean?,
    @Json(name = "sort_no") val sortNo: Int?,
)

/**
 * A premium image, unlocked once [requiredCount] areas are collected.
 */
data class CollectionPremiumImage(
    @Json(name = "image_id") val imageId: Int,
    @Json(name = "image_name") val imageName: String?,
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "required_count") val requiredCount: Int?,
    @Json(name = "flg_available") val flagAvailable: Boolean?,
    @Json(name = "sort_no") val sortNo: Int?,
)
