/*
 * Wraps a Coupon with screen state: selection, a use-cancel flag, a countdown timer and an
 * overridable use start time. isUsing is computed from the clock on every read, so hasUsed and
 * alreadyUsed change over time without any setter. setUseDate replaces the start time.
 * convertToSelectedCouponEntity copies the coupon id, search word and current use date into a
 * SelectedCouponEntity.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.os.CountDownTimer
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.Coupon
import com.pelsalin.chain.tac01000.database.entity.SelectedCouponEntity
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CreateSdCoupon(val coupon: Coupon) : Serializable {

    /** 利用開始日(ISO-8601形式) */
    var useDate: NautilusZonedDateTime? = coupon.couponUseDateTime

    /**
     * Parsed once at construction. A null parse result becomes now, and a ParseException escapes
     * from the constructor.
     */
    var publishStartDateTime: Date = getDate(coupon.publishStartDateTime)

    /** 選択状態 */
    var isSelected: Boolean = false

    /** クーポン使用中キャンセルフラグ */
    var isCancelUsing: Boolean = false

    /** タイマー */
    var timer: CountDownTimer? = null

    val isUsing: Boolean
        get() {
            // The cancel flag overrides the time check.
            if (isCancelUsing) return false

            useDate?.let { dateTime ->
                if (dateTime.dateTimeString.isNotEmpty()) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
                    // For example, a start 29 minutes ago gives 1,740,000, which is below
                    // 1,800,000, so the result is true. At exactly 30 minutes it is false. A start
                    // in the future gives a negative difference, which also returns true.
                    return sdf.parse(dateTime.dateTimeString)?.let { start ->
                        Date().time - start.time < 30 * 60 * 1000 // 30分以内
                    } ?: false
                }
            }
            return false
        }

    /**
     * A coupon that is cancelled but has a use date counts as used.
     */
    fun hasUsed(): Boolean = !isUsing && useDate != null

    /**
     * Reads coupon.couponUseDateTime, not useDate, so overrides from setUseDate are ignored. A
     * missing value parses "", which throws, is caught, and yields null.
     */
    fun dateTimeConvert(): Date? {
        try {
            val sd = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
            return sd.parse(coupon.couponUseDateTime?.dateTimeString ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Always returns the same result as hasUsed.
     */
    fun alreadyUsed(): Boolean {
        if (useDate != null) {
            return !isUsing
        }
        return false
    }

    fun canMultipleUse(): Boolean {
        // Searches for the phrase anywhere in noticeText. A null notice is treated as empty, so
        // the result is true.
        val regex = Regex("併用不可")
        return !regex.containsMatchIn(coupon.noticeText ?: "")
    }



    /**
     * 引数によって利用開始日を上書きする.
     */
    fun setUseDate(date: Date) {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
        val stringdate: String = formatter.format(date)
        // The Z offset comes from the JVM default time zone, and the string matches the pattern
        // that isUsing parses.
        useDate = NautilusZonedDateTime(stringdate)
    }

    private fun getDate(nautilusDateTime: NautilusZonedDateTime): Date {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN).parse(nautilusDateTime.dateTimeString) ?: Date()
    }

    fun convertToSelectedCouponEntity(
        isSelected: Boolean = true,
        isCancelCoupon: Boolean = false
    ): SelectedCouponEntity {
        // The entity takes the isSelected argument, which defaults to true, not the property of
        // the same name.
        return SelectedCouponEntity(
            couponId = coupon.couponId,
            isSelected = isSelected,
            useDate = useDate?.dateTimeString,
            searchWord = coupon.searchWord,
            isCancelUsing = isCancelCoupon
        )
    }
}
