/*
 * Public model for stamp cards and rallies. Enums map the API's integer codes to named cases
 * through their internal typeValue. Immutable data classes describe prizes, per-position images,
 * exchange requests and results, check-in input, and a rally with its check points. Conversions
 * from API integers depend on typeValue, so each number must equal the code the server sends.
 */
package com.seldedex.ma2.stamp

import android.location.Location
import android.net.Uri

/**
 * スタンプ有効期限種別 (api stamp_limit_type)
 */
enum class StampAvailableType(internal val typeValue: Int) {
    /** 取得日からの期間 */
    FROM_ACQUISITION(1),
    /** 初回取得日からの期間 */
    FROM_FIRST_ACQUISITION(2);

    /**
     * Each mapper in this file searches values() in declaration order and stops at the first case
     * whose typeValue matches.
     */
    companion object {
        /**
         * A null argument, or an unknown code such as 3, matches no typeValue and returns null.
         * Callers must handle an unset limit type.
         */
        internal fun fromTypeValue(typeValue: Int?): StampAvailableType? = values().find { it.typeValue == typeValue }
    }
}

/**
 * スタンプ有効期間の単位 (api stamp_limit_num_type)
 */
enum class StampAvailablePeriodType(internal val typeValue: Int) {
    DAY(1),
    MONTH(2),
    YEAR(3);

    companion object {
        /**
         * Returns null for a null or unrecognised unit code. For example, 4 finds no case among
         * DAY, MONTH and YEAR.
         */
        internal fun fromTypeValue(typeValue: Int?): StampAvailablePeriodType? = values().find { it.typeValue == typeValue }
    }
}

/**
 * 報酬種別 (api prize_type)
 */
enum class StampPrizeType(internal val typeValue: Int) {
    COUPON(1),
    POINT(2);

    companion object {
        /**
         * Returns null for a null code or for anything other than 1 or 2.
         */
        internal fun fromTypeValue(typeValue: Int?): StampPrizeType? = values().find { it.typeValue == typeValue }
    }
}

/**
 * スタンプ画像の種別: same values as [CheckPointImageType].
 */
enum class StampImageType(internal val typeValue: Int) {
    BEFORE_CHECKIN(1),
    AFTER_CHECKIN(2);

    companion object {
        /**
         * Unlike the other mappers, this one is non-null. An unknown code such as 3 falls back to
         * defaultValue, which is BEFORE_CHECKIN unless the caller passes another.
         */
        internal fun fromTypeValue(typeValue: Int, defaultValue: StampImageType = BEFORE_CHECKIN): StampImageType =
            values().firstOrNull { it.typeValue == typeValue } ?: defaultValue
    }
}

/**
 * スタンプ位置ごとの画像
 * @property position 0始まりのスタンプ位置
 */
data class StampImage(
    val position: Int,
    val imageType: StampImageType,
    val imageUrl: Uri?,
)

/**
 * スタンプカード・ラリーの報酬
 * @property requiredNumberOfStamps 交換に必要なスタンプ数
 * @property isAutoExchange スタンプ到達時に自動交換するか
 * @property isExchangeable 現在交換できるか
 * @property numberOfExchanged 交換済み回数
 */
data class StampPrizeInfo(
    val prizeId: Int?,
    val prizeType: StampPrizeType?,
    val prizeTitle: String?,
    val prizeText: String?,
    val prizeImageUrl: Uri?,
    val requiredNumberOfStamps: Int?,
    val isAutoExchange: Boolean,
    val isExchangeable: Boolean,
    val numberOfExchanged: Int?,
)

/**
 * 報酬交換の結果. exchangeId is set for a coupon prize, addPoint for a point prize.
 */
data class StampPrizeExchangeResult(
    val prizeId: Int?,
    val prizeType: StampPrizeType?,
    val prizeTitle: String?,
    val prizeImageUrl: Uri?,
    val exchangeId: Int?,
    val addPoint: Int?,
)

/**
 * 報酬交換リクエスト
 */
data class ExchangePrizeRequestInfo(val prizeList: List<ExchangePrizeRequestTargetPrize>)

/**
 * 交換対象の報酬
 */
data class ExchangePrizeRequestTargetPrize(val prizeId: Int, val stampPrizeType: StampPrizeType)

/**
 * チェックイン結果: the prizes exchanged automatically by this check-in.
 */
data class CheckInResultInfo(val prizeList: List<StampPrizeExchangeResult>)

/**
 * チェックインの方法 (api device_type)
 */
enum class StampCheckInDeviceType(internal val typeValue: Int) {
    /**
     * This enum has no fromTypeValue, so nothing in this file maps a device_type integer back to a
     * case.
     */
    QR_CODE(1),
    BEACON(2);
}

/**
 * チェックインに使う端末情報: the read code and, when known, the current location.
 */
data class StampCheckInDeviceInfo(
    val qrCode: String,
    val location: Location?,
    val deviceType: StampCheckInDeviceType,
)

/**
 * スタンプラリーのチェックポイント
 */
data class StampRallyCheckPoint(
    val checkPointId: Int,
    val checkPointName: String?,
    val checkPointText: String?,
    val latitude: Double?,
    val longitude: Double?,
    val isVisited: Boolean,
    val imageList: List<StampRallyCheckPointImage>,
)

/**
 * チェックポイント画像
 */
data class StampRallyCheckPointImage(val imageType: CheckPointImageType, val imageUrl: Uri?)

/**
 * スタンプラリー
 */
data class StampRally(
    val stampRallyId: Int,
    val stampRallyTitle: String,
    val publishStartDateTime: com.seldedex.ma2.core.datetime.NautilusZonedDateTime,
    val publishEndDateTime: com.seldedex.ma2.core.datetime.NautilusZonedDateTime?,
    val prizeExchangeLimitDateTime: com.seldedex.ma2.core.datetime.NautilusZonedDateTime?,
    val stampRallyText: String,
    val numberOfStamps: Int,
    val headerImageUrl: Uri,
    val headerImageAspectRatio: Double,
    val alias: String?,
    val showCheckinButton: Boolean,
    val stampRallyPrizeList: List<StampPrizeInfo>,
    val numberOfCurrentStamps: Int?,
    val numberOfExpiredStamps: Int?,
    val stampRallyCompleteImageUrl: Uri?,
    val stampRallyCompleteImageAspectRatio: Double?,
    val currentLap: Int?,
    val checkPointList: List<StampRallyCheckPoint>,
)
