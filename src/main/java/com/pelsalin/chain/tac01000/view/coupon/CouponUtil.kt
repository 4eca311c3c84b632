/*
 * Date and navigation helpers for coupon screens, with no shared state. Dates arrive as ISO-8601
 * strings, and each call parses them with its own formatter using Locale.JAPAN. getUseLimitDate
 * adds 30 minutes to a coupon's use start. getMillisTime turns a date into the milliseconds left
 * from now, and formatUseLimit renders those milliseconds as a countdown. formatValidLimit shows
 * the use end, or else the publish end. isContainStringCoupon checks a transition parameter
 * against the coupon routes in CoreAppNavigation.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.content.Context
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.navigation.CoreAppNavigation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Coupon用のユーティリティ関数.
 */
class CouponUtil {

    /**
     * Each helper builds its own SimpleDateFormat on every call, so no formatter instance is
     * shared between calls. MINUTE_30 is 1,800,000 and MINUTE_60 is 3,600,000.
     */
    companion object {
        /**
         *ISO-8601の日付フォーマット.
         */
        const val PATTERN_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ"

        /**
         * ミリ秒で30分.
         */
        const val MINUTE_30 = 30 * 60 * 1000 // 30分
        /**
         * ミリ秒で60分.
         */
        const val MINUTE_60 = 60 * 60 * 1000 // 60分

        /**
         * 与えられた日付とシステム日付の差分ミリ秒を取得.
         */
        fun getMillisTime(targetDate: Date?): Long {
            // 与えられた日付のミリ秒数
            val calTarget = Calendar.getInstance().apply {
                // A null target falls back to now, so the result is about zero, or slightly
                // negative because the second Date() is taken later.
                time = targetDate ?: Date()
            }
            // システム時刻のミリ秒数
            val calSysDate = Calendar.getInstance().apply {
                // The result is positive while the target is in the future and negative once it
                // has passed. For example, a target 90 seconds ahead gives about 90000.
                time = Date()
            }
            // ミリ秒時間を返す
            return calTarget.timeInMillis - calSysDate.timeInMillis
        }

        /**
         * カウントダウンするための有効期限をフォーマットする.
         */
        fun formatUseLimit(millis: Long, format: String): String {
            // For example, 125000 ms gives second 5 and minutes 2. The minute value wraps at 60,
            // so 3,725,000 ms also gives minutes 2 and second 5.
            val second = (millis / 1000) % 60
            val minutes = (millis / (1000 * 60)) % 60
            val hours = (millis / (1000 * 60)) / 60

            // The format receives minutes and then seconds as Long values, so it needs two integer
            // placeholders in that order. For example, "%02d:%02d" gives "02:05". Hours are never
            // passed.
            return String.format(format, minutes, second)
        }

        /**
         * 有効期限をフォーマットする.
         *
         * @param context　画面
         * @param useEndDateTime 利用終了日時文字列
         * @param publishEndDateTime 発行終了日時文字列
         * @param format 　表示形式
         * @param noLimitString 期限がない場合の文字列
         * @return formatされた文字列
         */
        @Suppress("UNUSED_PARAMETER")
        fun formatValidLimit(
            context: Context,
            useEndDateTime: NautilusZonedDateTime?,
            publishEndDateTime: NautilusZonedDateTime?,
            format: String,
            noLimitString: String
        ): String {
            // The use end wins over the publish end. When both are null, noLimitString is returned
            // unchanged.
            val validLimit = getValidLimit(useEndDateTime, publishEndDateTime)
            var longDate = noLimitString
            val toFormat = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN)
            validLimit?.let {
                // SimpleDateFormat.parse throws ParseException when the string does not match
                // PATTERN_ISO_8601, and that exception is not caught here.
                toFormat.parse(it.dateTimeString).also { date ->
                    val to = SimpleDateFormat(format, Locale.JAPAN)
                    longDate = to.format(date ?: Date())
                }
            }
            return longDate
        }

        /**
         * 利用開始時刻に30分を加えた利用期限をDate型で取得する.
         * 利用開始時刻が取得できない場合は現在時刻を返す.
         */
        fun getUseLimitDate(useDate: NautilusZonedDateTime?): Date {
            // A null or empty use date skips parsing and falls through to the current time.
            if (useDate != null && useDate.dateTimeString.isNotEmpty()) {
                val sdf = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN)
                val date: Date? = sdf.parse(useDate.dateTimeString)
                if (date != null) {
                    val cal = Calendar.getInstance()
                    cal.time = date
                    // For example, a start of 10:00:00+0900 gives 10:30:00+0900.
                    cal.add(Calendar.MILLISECOND, MINUTE_30)
                    return cal.time
                }
            }
            return Date() //取得失敗した場合はnullではなく現在時刻を返す
        }

        /**
         * 渡された文字列のクーポンに対する遷移定義を保持しているかを判定します.
         *
         * @param transParam クーポン遷移時のパラメータ
         * @return 当該パラメータに対する遷移定義を保持している場合はtrue、そうでない場合はfalse
         */
        fun isContainStringCoupon(transParam: String): Boolean {
            // The check looks only at entries whose path contains "coupon", ignoring case. If
            // there are none, the result is false.
            return CoreAppNavigation.entries
                .filter { it.path.contains("coupon", true) }
                .takeIf { it.isNotEmpty() }
                ?.any {
                    // The route prefix is the path before the first "${", with trailing colons
                    // trimmed. For a path such as "coupon:detail:${id}", the prefix is
                    // "coupon:detail", which matches "coupon:detail" exactly or
                    // "coupon:detail:123" by prefix plus colon.
                    transParam == it.path.substringBefore("\${").trimEnd(':')
                        || transParam.startsWith(it.path.substringBefore("\${").trimEnd(':') + ":")
                }
                ?: false
        }

        /**
         * Returns the first non-null of the two arguments, in that order.
         */
        private fun getValidLimit(
            useEndDateTime: NautilusZonedDateTime?,
            publishEndDateTime: NautilusZonedDateTime?
        ): NautilusZonedDateTime? {
            return if (useEndDateTime != null) {
                useEndDateTime
            } else if (publishEndDateTime != null) {
                publishEndDateTime
            } else {
                null
            }
        }
    }
}
