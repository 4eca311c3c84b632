package com.seldedex.ma2.lottery

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * 抽選 (スクラッチ・スロット)
 * @property isRepeat 繰り返し抽選できるか
 * @property isCompleted 抽選済みか
 */
data class Lottery(
    val lotteryId: Int,
    val lotteryTitle: String?,
    val alias: String?,
    val imagePath: String?,
    val imageAspectRatio: Double?,
    val publishStartDateTime: NautilusZonedDateTime,
    val publishEndDateTime: NautilusZonedDateTime?,
    val lotteryType: LotteryType,
    val isRepeat: Boolean,
    val isCompleted: Boolean,
)

/**
 * 当選した景品
 */
sealed class LotteryPrize(open val prizeId: Int) {
    /** クーポン景品: exchangeId is the issued prize coupon. */
    data class LotteryPrizeCoupon(override val prizeId: Int, val exchangeId: Int) : LotteryPrize(prizeId)

    /** ポイント景品 */
    data class LotteryPrizePoint(override val prizeId: Int, val addPoint: Int) : LotteryPrize(prizeId)
}
