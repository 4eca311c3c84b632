/*
 * Moshi maps one stamp rally JSON object onto this class, binding each property to its snake_case
 * key through @Json. Nullable properties, such as the prize list, the current and expired stamp
 * counts, the lap and the check point list, accept null values, while the ID, title, text, stamp
 * count and header image fields are typed non-null.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

data class StampRallyData(
    @Json(name = "stamp_id") val stampId: Int,
    @Json(name = "stamp_title") val stampTitle: String,
    @Json(name = "publish_start_datetime") val publishStartDateTime: String,
    @Json(name = "publish_end_datetime") val publishEndDateTime: String?,
    @Json(name = "prize_exchange_limit_datetime") val prizeExchangeLimitDateTime: String?,
    @Json(name = "stamp_text") val stampText: String,
    @Json(name = "stamp_num") val stampNum: Int,
    @Json(name = "stamp_header_image_path") val stampHeaderImagePath: String,
    @Json(name = "stamp_header_image_aspect_ratio") val stampHeaderImageAspectRatio: Double,
    @Json(name = "alias") val alias: String?,
    @Json(name = "show_checkin_button") val showCheckinButton: Boolean,
    @Json(name = "stamp_prize_list") val stampPrizeList: List<StampPrizeData>?,
    @Json(name = "current_stamp_num") val currentStampNum: Int?,
    @Json(name = "expired_stamp_num") val expiredStampNum: Int?,
    @Json(name = "stamp_complete_image_path") val stampCompleteImagePath: String?,
    @Json(name = "stamp_complete_image_aspect_ratio") val stampCompleteImageAspectRatio: Double?,
    @Json(name = "current_lap") val currentLap: Int?,
    @Json(name = "check_point_list") val checkPointList: List<CheckPointData>?
)
