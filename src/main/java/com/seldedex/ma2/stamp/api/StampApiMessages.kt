/*
 * Wire types for the stamp endpoints: the error body, three request bodies, and four success
 * envelopes. The request bodies share the common fields of MaBaasApiRequestInterface, and each
 * defaults n_device_type to 2 unless set. Moshi maps each property to the key in its @Json name,
 * so renaming a Kotlin property keeps the wire format, while changing a name string alters it.
 * List fields in the responses are nullable, so an absent list decodes to null rather than
 * failing.
 */
package com.seldedex.ma2.stamp.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/**
 * スタンプAPIのエラーレスポンス
 */
internal data class StampApiCommonErrorResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "error_msg") override val errorMessage: String,
    @Json(name = "error_code") override val errorCode: Int,
    @Json(name = "pid") val pId: String?,
) : MaBaasApiErrorResponse

/**
 * スタンプカード・ラリー一覧取得リクエスト (stamp_id_list null = all published)
 */
internal data class StampListRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,
    @Json(name = "arn_stamp_id_list") val stampIdList: List<Int>?,
) : MaBaasApiRequestInterface

/**
 * チェックインリクエスト
 */
internal data class CheckInRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,
    @Json(name = "n_stamp_id") val stampId: Int,
    @Json(name = "n_device_id") val deviceId: Int,
    @Json(name = "a_extraction_code") val extractionCode: String,
    @Json(name = "n_checkin_device_type") val checkInDeviceType: Int,
    @Json(name = "a_lat") val latitude: String?,
    @Json(name = "a_lon") val longitude: String?,
) : MaBaasApiRequestInterface

/**
 * 報酬交換リクエスト
 */
internal data class ExchangePrizeRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,
    @Json(name = "n_stamp_id") val stampId: Int,
    @Json(name = "ara_prize_list") val prizeList: List<ExchangePrizeTarget>,
) : MaBaasApiRequestInterface

/**
 * One entry of ara_prize_list. prize_type carries an integer prize code; StampPrizeType lists 1
 * for coupon and 2 for point.
 */
internal data class ExchangePrizeTarget(
    @Json(name = "prize_id") val prizeId: Int,
    @Json(name = "prize_type") val prizeType: Int,
)

/**
 * Envelope for get_stamp_card_list. date is a non-null string, so a reply without it fails
 * decoding, while a missing stamp_list becomes null.
 */
internal data class StampCardListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "stamp_list") val stampList: List<StampCardData>?,
)

/**
 * Same envelope shape as the card list, but stamp_list decodes into StampRallyData entries.
 */
internal data class StampRallyListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "stamp_list") val stampList: List<StampRallyData>?,
)

/**
 * check_in answers with result_list. Each entry holds its own nullable prize_list of exchange
 * results.
 */
internal data class CheckInResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "result_list") val resultList: List<CheckInResultData>?,
)

/**
 * exchange_prize returns the exchange results directly. Each element carries coupon_data or
 * point_data depending on the prize type.
 */
internal data class ExchangePrizeResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "prize_list") val prizeList: List<StampPrizeExchangeResultData>?,
)
