package com.pelsalin.chain.tac01000.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date formatting shared by the coupon database and screens.
 */
object DateHelper {

    /** The ISO 8601 form that SelectedCouponEntity and CreateSdCoupon parse back, e.g. 2025-04-01T09:30:00+0900. */
    private const val PATTERN_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ"

    /**
     * Formats [date] in the device time zone as "yyyy-MM-dd'T'HH:mm:ssZ".
     */
    fun pareDateToISO8601Pattern(date: Date): String =
        SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN).format(date)
}
