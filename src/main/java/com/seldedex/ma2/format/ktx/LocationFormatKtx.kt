/*
 * Formats a Double with at most six fraction digits and no grouping, so 139.7 gives "139.7", and a
 * null Double gives null.
 */
package com.seldedex.ma2.format.ktx

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

private val formatter = NumberFormat.getNumberInstance(Locale.JAPAN) as DecimalFormat

fun Double?.toLocationString() = this?.let { it.toLocationString() }

fun Double.toLocationString(): String {
    formatter.applyPattern("#.######")
    return formatter.format(this)
}
