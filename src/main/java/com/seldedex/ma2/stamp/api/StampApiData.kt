package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

/**
 * stamp_prize_list の要素
 */
data class StampPrizeData(
    @Json(name = "prize_id") val prizeId: Int?,
    @Json(name = "prize_type") val prizeType: Int?,
    @Json(name = "prize_title") val prizeTitle: String?,
    @Json(name = "prize_text") val prizeText: String?,
    @Json(name = "prize_image_path") val prizeImagePath: String?,
    @Json(name = "stamp_num") val stampNum: Int?,
    @Json(name = "flg_auto_exchange") val flagAutoExchange: Boolean?,
    @Json(name = "flg_exchangeable") val flagExchangeable: Boolean?,
    @Json(name = "exchanged_num") val exchangedNum: Int?,
)

/**
 * stamp_image_list の要素: image_type 1 before, 2 after check-in.
 */
data class StampImageData(
    @Json(name = "position") val position: Int,
    @Json(name = "image_type") val imageType: Int,
    @Json(name = "image_path") val imagePath: String?,
)

/**
 * check_point_list の要素
 */
data class CheckPointData(
    @Json(name = "check_point_id") val checkPointId: Int,
    @Json(name = "check_point_name") val checkPointName: String?,
    @Json(name = "check_point_text") val checkPointText: String?,
    @Json(name = "lat") val latitude: String?,
    @Json(name = "lon") val longitude: String?,
    @Json(name = "flg_visited") val flagVisited: Boolean?,
    @Json(name = "check_point_image_list") val imageList: List<CheckPointImageData>?,
)

/**
 * check_point_image_list の要素
 */
data class CheckPointImageData(
    @Json(name = "image_type") val imageType: Int,
    @Json(name = "image_path") val imagePath: String?,
)

/**
 * 報酬交換結果 (exchange_prize / check_in の prize_list 要素)
 */
internal data class StampPrizeExchangeResultData(
    @Json(name = "prize_id") val prizeId: Int?,
    @Json(name = "prize_type") val prizeType: Int?,
    @Json(name = "prize_title") val prizeTitle: String?,
    @Json(name = "prize_image_path") val prizeImagePath: String?,
    @Json(name = "coupon_data") val couponData: StampExchangePrizeCouponData?,
    @Json(name = "point_data") val pointData: StampExchangePrizePointData?,
)

/**
 * チェックイン結果の要素
 */
internal data class CheckInResultData(
    @Json(name = "prize_list") val prizeList: List<StampPrizeExchangeResultData>?,
)
