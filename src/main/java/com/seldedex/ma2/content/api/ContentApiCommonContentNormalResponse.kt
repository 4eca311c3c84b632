/*
 * Holds one common content item decoded by Moshi from an API response, with each property bound to
 * its snake_case JSON key through @Json. Nullable properties accept missing or null values, while
 * non-nullable ones such as contentId, contentText and publishStartDatetime are expected in every
 * item.
 */
package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * The contentType integer can be turned into a ContentType with ContentType.fromTypeValue, which
 * returns null for values other than 1, 2 or 3.
 */
data class ContentApiCommonContentNormalResponse(

    @Json(name = "content_id")
    val contentId: Int,

    @Json(name = "content_manage_title")
    val contentManageTitle: String,

    @Json(name = "content_title")
    val contentTitle: String?,

    @Json(name = "content_text")
    val contentText: String,

    @Json(name = "publish_start_datetime")
    val publishStartDatetime: String,

    @Json(name = "publish_end_datetime")
    val publishEndDatetime: String?,

    @Json(name = "event_start_datetime")
    val eventStartDatetime: String?,

    @Json(name = "event_end_datetime")
    val eventEndDatetime: String?,

    @Json(name = "barcode")
    val barcode: String?,

    @Json(name = "barcode_image_path")
    val barcodeImagePath: String?,

    @Json(name = "category_ids")
    val categoryIds: List<Int>?,

    @Json(name = "sort_no")
    val sortNo: Int?,

    @Json(name = "searchword")
    val searchWord: String?,

    @Json(name = "content_image_list")
    val contentImageList: List<ContentImage>?,

    @Json(name = "content_type")
    val contentType: Int?,

    @Json(name = "flg_favorite")
    val flagFavorite: Boolean?,

    @Json(name = "alias")
    val alias: String?

)
