/*
 * Holds the details of one coupon obtained through a point exchange, as Moshi reads them from a
 * JSON object. Each @Json annotation ties a property to its snake_case key. Properties typed
 * nullable accept a null value, while couponId, couponManageTitle, couponText and
 * publishStartDatetime are declared non-null.
 */
package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

/**
 * The publish and use datetimes stay as raw strings and are not parsed here. maxSheet is also a
 * String, while useLimit and useCount are Ints.
 */
data class ExchangedPointPrizeCoupon(

    @Json(name = "coupon_id")
    val couponId: Int,

    @Json(name = "coupon_manage_title")
    val couponManageTitle: String,

    @Json(name = "coupon_title")
    val couponTitle: String?,

    @Json(name = "coupon_text")
    val couponText: String,

    @Json(name = "notice_text")
    val noticeText: String?,

    @Json(name = "publish_start_datetime")
    val publishStartDatetime: String,

    @Json(name = "publish_end_datetime")
    val publishEndDatetime: String?,

    @Json(name = "use_start_datetime")
    val useStartDatetime: String?,

    @Json(name = "use_end_datetime")
    val useEndDatetime: String?,

    @Json(name = "barcode")
    val barcode: String?,

    @Json(name = "barcode_image_path")
    val barcodeImagePath: String?,

    @Json(name = "coupon_code")
    val couponCode: String?,

    @Json(name = "max_sheet")
    val maxSheet: String?,

    @Json(name = "use_type")
    val useType: Int?,

    @Json(name = "use_limit")
    val useLimit: Int?,

    @Json(name = "category_ids")
    val categoryIds: List<Int>?,

    @Json(name = "sort_no")
    val sortNo: Int?,

    @Json(name = "searchword")
    val searchWord: String?,

    @Json(name = "coupon_image_list")
    val couponImageList: List<CouponImage>?,

    @Json(name = "use_datetime")
    val useDatetime: String?,

    @Json(name = "coupon_type")
    val couponType: Int?,

    @Json(name = "flg_favorite")
    val flgFavorite: Boolean?,

    @Json(name = "use_count")
    val useCount: Int?,

    @Json(name = "alias")
    val alias: String?
)
