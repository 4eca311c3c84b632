/*
 * Holds the lottery values that the screens work with and the parameters passed between them.
 * LotteryForView copies a Lottery and turns its datetimes into strings. The two result types pair
 * an optional rank with an optional prize. LotteryDetailNavParams writes and reads the detail
 * screen's bundle with the same two keys.
 */
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.seldedex.ma2.lottery.Lottery
import com.seldedex.ma2.lottery.LotteryPrize
import com.seldedex.ma2.lottery.LotteryType

/**
 * 抽選 (表示用): the publish datetimes stay the server's strings for formatting.
 */
data class LotteryForView(
    val lotteryId: Int,
    val lotteryTitle: String?,
    val alias: String?,
    val imagePath: String?,
    val imageAspectRatio: Double?,
    val publishStartDatetime: String,
    val publishEndDatetime: String?,
    val lotteryType: LotteryType,
    val isRepeat: Boolean,
    val isCompleted: Boolean,
) {
    companion object {
        /**
         * The start datetime always becomes a string; a null end datetime stays null.
         */
        internal fun from(lottery: Lottery) = LotteryForView(
            lotteryId = lottery.lotteryId,
            lotteryTitle = lottery.lotteryTitle,
            alias = lottery.alias,
            imagePath = lottery.imagePath,
            imageAspectRatio = lottery.imageAspectRatio,
            publishStartDatetime = lottery.publishStartDateTime.dateTimeString,
            publishEndDatetime = lottery.publishEndDateTime?.dateTimeString,
            lotteryType = lottery.lotteryType,
            isRepeat = lottery.isRepeat,
            isCompleted = lottery.isCompleted,
        )
    }
}

/** 抽選間隔チェック結果: checkResult true means not drawn yet (no result overlay). */
data class LotteryIntervalCheckResultForView(val checkResult: Boolean, val rank: Int?, val prize: LotteryPrize?)

/** 抽選結果 */
data class LotteryResultForView(val rank: Int?, val prize: LotteryPrize?)

/** 抽選画面のリクエスト種別 */
enum class LotteryRequestType(val typeValue: Int) {
    /**
     * typeValue numbers the requests 1 to 3 in declaration order.
     */
    GET_LOTTERY_LIST(1),
    CHECK_LOTTERY_INTERVAL(2),
    APPLY_LOTTERY(3);
}

/**
 * 抽選詳細画面のパラメーター
 */
data class LotteryDetailNavParams(val lotteryId: Int, val pushId: Int?) {
    companion object {
        private const val KEY_LOTTERY_ID = "lotteryId"
        private const val KEY_PUSH_ID = "pushId"

        /**
         * pushId is put only when it is non-null, so its absence from the bundle stands for null.
         */
        @JvmStatic
        fun createBundle(lotteryId: Int, pushId: Int?): Bundle =
            bundleOf(KEY_LOTTERY_ID to lotteryId).apply { pushId?.let { putInt(KEY_PUSH_ID, it) } }

        /**
         * containsKey keeps null apart from 0, because getInt returns 0 for a missing key.
         * createBundle(7, null) parses back to lotteryId 7 and pushId null, while a bundle without
         * a lotteryId gives 0.
         */
        @JvmStatic
        fun parse(bundle: Bundle) = LotteryDetailNavParams(
            lotteryId = bundle.getInt(KEY_LOTTERY_ID),
            pushId = if (bundle.containsKey(KEY_PUSH_ID)) bundle.getInt(KEY_PUSH_ID) else null,
        )
    }
}

/**
 * 抽選詳細画面のIntentをアプリが作る (MainActivity: navigation host)
 */
interface NautilusLotteryDetailActivityIntentCreator {
    /**
     * Receives only the lottery id; the push id of LotteryDetailNavParams is not passed here.
     */
    fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent
}
