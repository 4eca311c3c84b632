/*
 * Defines the JSON bodies of the lottery API, which Moshi maps through the @Json names. One
 * LotteryRequest type serves all three endpoints. In it, deviceType defaults to 2 and
 * lotteryIdList and lotteryId default to null. Moshi leaves null properties out by default, so a
 * request carries only the id field that was set. The list, interval-check and apply responses
 * share date and pid, and the latter two describe a won prize with PrizeData.
 */
package com.seldedex.ma2.lottery.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/**
 * 景品: prize_type 1 coupon (coupon_data), 2 point (point_data).
 */
data class PrizeData(
    @Json(name = "prize_id") val prizeId: Int,
    @Json(name = "prize_type") val prizeType: Int,
    @Json(name = "coupon_data") val couponData: CouponData?,
    @Json(name = "point_data") val pointData: PointData?,
)

/**
 * @property addPoint 付与ポイント
 */
data class PointData(
    @Json(name = "add_point") val addPoint: Int?
)

/** 抽選一覧の要素 */
internal data class LotteryData(
    @Json(name = "lottery_id") val lotteryId: Int,
    @Json(name = "title") val title: String?,
    @Json(name = "alias") val alias: String?,
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "image_aspect_ratio") val imageAspectRatio: Double?,
    @Json(name = "publish_start_datetime") val publishStartDatetime: String,
    @Json(name = "publish_end_datetime") val publishEndDatetime: String?,
    @Json(name = "lottery_type") val lotteryType: Int,
    @Json(name = "flg_repeat") val flagRepeat: Boolean?,
    @Json(name = "completed") val completed: Boolean?,
)

/**
 * Meets MaBaasApiErrorResponse through date, error_msg and error_code; pid is an extra field of
 * this API and may be absent.
 */
internal data class LotteryApiCommonErrorResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "error_msg") override val errorMessage: String,
    @Json(name = "error_code") override val errorCode: Int,
    @Json(name = "pid") val pId: String?,
) : MaBaasApiErrorResponse

/** 抽選APIの共通リクエスト (lottery ids for the list, one id for interval check and apply) */
internal data class LotteryRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,
    @Json(name = "arn_lottery_id_list") val lotteryIdList: List<Int>? = null,
    @Json(name = "n_lottery_id") val lotteryId: Int? = null,
) : MaBaasApiRequestInterface

/**
 * lottery_list is nullable in the JSON, so callers have to handle a null list as well as an empty
 * one.
 */
internal data class LotteryListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "lottery_list") val lotteryList: List<LotteryData>?,
)

/** check_result true: the device may draw; false: already drawn in the current interval (rank/prize of that draw). */
internal data class LotteryIntervalCheckResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "check_result") val checkResult: Boolean,
    @Json(name = "rank") val rank: Int?,
    @Json(name = "prize") val prize: PrizeData?,
)

/** rank 0 = lose */
internal data class ApplyLotteryResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "rank") val rank: Int?,
    @Json(name = "prize") val prize: PrizeData?,
)
