/*
 * Holds one stamp card as decoded from JSON by Moshi, where each @Json name maps a snake_case key
 * onto a camelCase property. Date-times stay as raw strings, and prize and image entries decode
 * into nested StampPrizeData and StampImageData lists.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

/**
 * Nullability is the parsing contract: with Moshi's Kotlin adapters, a missing or null key for a
 * non-null property such as stampId, showCheckinButton, flagRepeat or flagRepeatLimit fails
 * decoding, while nullable ones such as publishEndDateTime, currentStampNum or stampPrizeList
 * become null. Limit and type codes arrive as plain Ints with no range checks here, and as a data
 * class it gets value equality and copy().
 */
data class StampCardData(
        @Json(name = "stamp_id")
        val stampId: Int,
        @Json(name = "stamp_title")
        val stampTitle: String,
        @Json(name = "publish_start_datetime")
        val publishStartDateTime: String,
        @Json(name = "publish_end_datetime")
        val publishEndDateTime: String?,
        @Json(name = "prize_exchange_limit_datetime")
        val prizeExchangeLimitDateTime: String?,
        @Json(name = "stamp_text")
        val stampText: String,
        @Json(name = "stamp_num")
        val stampNum: Int,
        @Json(name = "stamp_header_image_path")
        val stampHeaderImagePath: String,
        @Json(name = "stamp_header_image_aspect_ratio")
        val stampHeaderImageAspectRatio: Double,
        @Json(name = "alias")
        val alias: String?,
        @Json(name = "flg_stamp_limit")
        val flgStampLimit: Boolean?,
        @Json(name = "stamp_limit_type")
        val stampLimitType: Int?,
        @Json(name = "stamp_limit_num")
        val stampLimitNum: Int?,
        @Json(name = "stamp_limit_num_type")
        val stampLimitNumType: Int?,
        @Json(name = "show_checkin_button")
        val showCheckinButton: Boolean,
        @Json(name = "stamp_prize_list")
        val stampPrizeList: List<StampPrizeData>?,
        @Json(name = "current_stamp_num")
        val currentStampNum: Int?,
        @Json(name = "expired_stamp_num")
        val expiredStampNum: Int?,
        @Json(name = "flg_repeat")
        val flagRepeat: Boolean,
        @Json(name = "repeat_limit_num")
        val repeatLimitNum: Int?,
        @Json(name = "flg_repeat_limit")
        val flagRepeatLimit: Boolean,
        @Json(name = "stamp_complete_image_path")
        val stampCompleteImagePath: String?,
        @Json(name = "stamp_complete_image_aspect_ratio")
        val stampCompleteImageAspectRatio: Double?,
        @Json(name = "current_lap")
        val currentLap: Int?,
        @Json(name = "stamp_image_list")
        val stampImageList: List<StampImageData>?
)
