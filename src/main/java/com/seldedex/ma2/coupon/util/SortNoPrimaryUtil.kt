/*
 * Sorts a list of coupons by one field chosen by a sort key, in ascending or descending order, and
 * returns a new sorted list without changing the input. The sort function builds a comparator for
 * the key, and the two private helpers turn missing or unusable values into fallback keys that
 * depend on the direction. Dates are compared as their date-time strings, in text order, not as
 * parsed instants. Ties on the chosen key are always broken by coupon id, descending.
 */
package com.seldedex.ma2.coupon.util

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponSortKey

internal object SortNoPrimaryUtil {

    /**
     * The when covers every KeyName without an else branch, so each key name must have a branch
     * here.
     */
    internal fun sort(values: List<Coupon>, sortKey: CouponSortKey): List<Coupon> {
        // Any order other than ASCENDING is treated as descending.
        val isAsc = sortKey.order == CouponSortKey.Order.ASCENDING
        val sort = when (sortKey.keyName) {
            // The publish start date is read without a fallback, so ties and ordering come
            // straight from its string form.
            CouponSortKey.KeyName.PUBLISH_START_DATE_TIME -> {
                if (isAsc) {
                    compareBy<Coupon> {
                        it.publishStartDateTime.dateTimeString
                    }.thenBy { it.publishStartDateTime.dateTimeString }
                } else {
                    compareByDescending<Coupon> {
                        it.publishStartDateTime.dateTimeString
                    }.thenByDescending { it.publishStartDateTime.dateTimeString }
                }
            }
            // End and use dates may be null; the helper substitutes a text key that sorts past
            // every real date string in the current direction.
            CouponSortKey.KeyName.PUBLISH_END_DATE_TIME -> {
                if (isAsc) {
                    compareBy<Coupon> {
                        dateTimeStringOrDefault(it.publishEndDateTime, isAsc)
                    }.thenBy {
                        dateTimeStringOrDefault(it.publishEndDateTime, isAsc)
                    }
                } else {
                    compareByDescending<Coupon> {
                        dateTimeStringOrDefault(it.publishEndDateTime, isAsc)
                    }.thenByDescending {
                        dateTimeStringOrDefault(
                            it.publishEndDateTime,
                            isAsc
                        )
                    }
                }
            }
            CouponSortKey.KeyName.USE_START_DATE_TIME -> {
                if (isAsc) {
                    compareBy<Coupon> {
                        dateTimeStringOrDefault(it.useStartDateTime, isAsc)
                    }.thenBy {
                        dateTimeStringOrDefault(it.useStartDateTime, isAsc)
                    }
                } else {
                    compareByDescending<Coupon> {
                        dateTimeStringOrDefault(it.useStartDateTime, isAsc)
                    }.thenByDescending {
                        dateTimeStringOrDefault(
                            it.useStartDateTime,
                            isAsc
                        )
                    }
                }
            }
            CouponSortKey.KeyName.USE_END_DATE_TIME -> {
                if (isAsc) {
                    compareBy<Coupon> {
                        dateTimeStringOrDefault(it.useEndDateTime, isAsc)
                    }.thenBy {
                        dateTimeStringOrDefault(it.useEndDateTime, isAsc)
                    }
                } else {
                    compareByDescending<Coupon> {
                        dateTimeStringOrDefault(it.useEndDateTime, isAsc)
                    }.thenByDescending {
                        dateTimeStringOrDefault(it.useEndDateTime, isAsc)
                    }
                }
            }
            // Ascending with sort numbers 3, null, 0 and 1 gives keys 3, MAX, MAX and 1, so the
            // order is 1, 3, then the null and 0 coupons ordered by coupon id.
            CouponSortKey.KeyName.SORT_NUMBER -> {
                if (isAsc) {
                    compareBy<Coupon> {
                        sortNumberOrDefault(it, isAsc)
                    }
                } else {
                    compareByDescending<Coupon> {
                        sortNumberOrDefault(it, isAsc)
                    }
                }
            }
        }
        // This tie-break is descending by coupon id even when the chosen key is ascending, so
        // equal keys still get a fixed order.
        return values.sortedWith(sort.thenByDescending { it.couponId })
    }

    // Missing or non-positive sort numbers are placed after all valid ones in either order.
    private fun sortNumberOrDefault(coupon: Coupon, isAsc: Boolean) = coupon.sortNumber?.let { n ->
        if (n > 0) {
            n
        } else {
            // Descending with sort numbers 5 and -2 gives keys 5 and MIN, so the coupon with 5
            // comes first.
            if (isAsc) Int.MAX_VALUE else Int.MIN_VALUE
        }
    } ?: if (isAsc) Int.MAX_VALUE else Int.MIN_VALUE

    // "A" sorts after and "!" before any digit-led date string, so missing dates end up last.
    private fun dateTimeStringOrDefault(
        dateTime: NautilusZonedDateTime?,
        isAsc: Boolean
    ): String =
        dateTime?.dateTimeString ?: if (isAsc) "A" else "!"
}
