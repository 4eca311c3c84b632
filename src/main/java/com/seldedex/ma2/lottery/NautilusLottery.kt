/*
 * Wraps the lottery API. Each public call builds a fresh client and request from the current app
 * and identity state, sends it, and turns the response into a lottery list, an interval-check
 * result or an apply result. Prize data goes through convert, which yields null for an unknown
 * prize type or a missing payload. request throws when the pid is unavailable, so all three calls
 * need a pid first.
 */
package com.seldedex.ma2.lottery

import com.seldedex.ma2.lottery.api.PrizeData
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.lottery.api.LotteryApiClient
import com.seldedex.ma2.lottery.api.LotteryRequest
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil

internal fun PrizeData.convert(): LotteryPrize? {
    // prizeType 1 needs couponData.exchangeId and type 2 needs pointData.addPoint. For example,
    // type 2 with null pointData gives null, not a prize.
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
                addPoint = it
            )
        }
        else -> null
    }
}

/**
 * 抽選のAPI (一覧・抽選間隔チェック・抽選実行)
 */
object NautilusLottery {

    /** 抽選間隔チェックの結果: checkResult false means already drawn in this interval. */
    data class IntervalCheckResult(val checkResult: Boolean, val rank: Int?, val prize: LotteryPrize?)

    /** 抽選結果: rank 0 (or null) is a loss. */
    data class ApplyResult(val rank: Int?, val prize: LotteryPrize?)

    /** 抽選を取得する. null ids means every published lottery. */
    suspend fun getLotteryList(lotteryIdList: List<Int>?): List<Lottery> =
        apiClient.getLotteryList(request(lotteryIdList = lotteryIdList)).lotteryList.orEmpty().mapNotNull { data ->
            val type = LotteryType.fromTypeValue(data.lotteryType) ?: return@mapNotNull null
            /**
             * Entries with an unknown lotteryType code are dropped above, so the list can be
             * shorter than the response. Null repeat or completed flags count as false.
             */
            Lottery(
                lotteryId = data.lotteryId,
                lotteryTitle = data.title,
                alias = data.alias,
                imagePath = data.imagePath,
                imageAspectRatio = data.imageAspectRatio,
                publishStartDateTime = NautilusZonedDateTime(data.publishStartDatetime),
                publishEndDateTime = data.publishEndDatetime?.let { NautilusZonedDateTime(it) },
                lotteryType = type,
                isRepeat = data.flagRepeat == true,
                isCompleted = data.completed == true,
            )
        }

    /**
     * rank and checkResult come straight from the response, and the prize is converted only when
     * present.
     */
    suspend fun checkLotteryInterval(lotteryId: Int): IntervalCheckResult =
        apiClient.checkLotteryInterval(request(lotteryId = lotteryId)).let {
            IntervalCheckResult(it.checkResult, it.rank, it.prize?.convert())
        }

    suspend fun applyLottery(lotteryId: Int): ApplyResult =
        apiClient.applyLottery(request(lotteryId = lotteryId)).let { ApplyResult(it.rank, it.prize?.convert()) }

    private val appInfo get() = NautilusApp.nautilusAppInfo

    /**
     * Because this is a getter, a new LotteryApiClient is built on every access with the current
     * API key and environment. A missing key becomes an empty string.
     */
    private val apiClient
        get() = LotteryApiClient(
            apiKey = NautilusApp.getApiKey().orEmpty(),
            developmentEnvironment = NautilusApp.nautilusConfig.environment,
            appInfo = appInfo,
            okHttpClient = NetworkUtil.okHttpClient(NetworkClientSettings.default),
        )

    /**
     * Each caller sets at most one of lotteryIdList or lotteryId, and both default to null.
     */
    private fun request(lotteryIdList: List<Int>? = null, lotteryId: Int? = null) = LotteryRequest(
        appVersion = appInfo.appVersion,
        appLocale = appInfo.localeDescription,
        osVersion = appInfo.osVersion,
        shopAccountAppId = NautilusApp.shopAccountAppId,
        cId = NautilusIdentify.cId,
        pId = NautilusIdentify.pId
            ?: throw NautilusIllegalStateException("NautilusLottery: pid is not available."),
        lotteryIdList = lotteryIdList,
        lotteryId = lotteryId,
    )
}
