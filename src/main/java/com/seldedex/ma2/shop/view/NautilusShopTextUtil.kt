package com.seldedex.ma2.shop.view

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * ストアサーチの文字列整形
 */
internal object NautilusShopTextUtil {
    /**
     * Formats a distance in metres for [unit] ("km" divides by 1000, anything else keeps metres),
     * with grouping and [fractionalLength] fraction digits, e.g. 12345.6 m, "km", ',', '.', 1 ->
     * "12.3km".
     */
    fun formatDistance(
        distance: Double,
        unit: String,
        groupSeparator: Char,
        decimalSeparator: Char,
        fractionalLength: Int
    ): String {
        val value = if (unit.equals("km", ignoreCase = true)) distance / 1000 else distance
        val symbols = DecimalFormatSymbols().apply {
            this.groupingSeparator = groupSeparator
            this.decimalSeparator = decimalSeparator
        }
        val format = DecimalFormat("#,##0", symbols).apply {
            minimumFractionDigits = fractionalLength
            maximumFractionDigits = fractionalLength
            roundingMode = RoundingMode.HALF_UP
        }
        return format.format(value) + unit
    }
}
