package com.seldedex.ma2.lottery

import com.seldedex.ma2.lottery.api.PrizeData

/**
 * Type 1 maps to a coupon and type 2 to points. Any other type, or a missing exchangeId or
 * addPoint, gives null.
 */
internal fun PrizeData.convert(): LotteryPrize? {
    return when (prizeType) {
        1 -> couponData?.exchangeId?.let {
            LotteryPrize.LotteryPrizeCoupon(
                prizeId = prizeId,
                exchangeId = it
            )
        }
        2 -> pointData?.addPoint?.let {
            LotteryPrize.LotteryPrizePoint(
                prizeId = prizeId,
                point = it
            )
        }
        else -> null
    }
}
