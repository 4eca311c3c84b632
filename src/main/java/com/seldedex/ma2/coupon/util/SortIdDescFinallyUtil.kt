/*
 * Sorts coupons by one chosen key and direction. The date keys use the sort number as a second
 * key, and every key ends with the coupon ID, largest first, as the last tie-breaker. The two
 * private helpers turn missing values into sentinel values so those coupons land at the end in
 * either direction. The input list is not modified; a new sorted list is returned.
 */
package com.seldedex.ma2.coupon.util

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponSortKey

/**
 * クーポンリストの、最後の順序を [Coupon.couponId] の降順に決定するソート
 */
object SortIdDescFinallyUtil {

    internal fun sort(values: List<Coupon>, sortKey: CouponSortKey): List<Coupon> {
        // Any order other than ASCENDING is treated as descending.
        val isAsc = sortKey.order == CouponSortKey.Order.ASCENDING

        return values.sortedWith(
            when (sortKey.keyName) {
                CouponSortKey.KeyName.SORT_NUMBER -> {
                    // With ascending numbers 2, 1 and null on IDs 5, 6 and 7, the result is ID 6,
                    // then ID 5, then ID 7, because null maps to Int.MAX_VALUE.
                    if (isAsc) compareBy<Coupon> { sortNumberOrDefault(it, isAsc) } then
                        // Equal sort numbers put the larger coupon ID first, whether the order is
                        // ascending or descending.
                        compareByDescending { it.couponId }
                    else compareByDescending<Coupon> { sortNumberOrDefault(it, isAsc) } then
                        compareByDescending { it.couponId }
                }
                CouponSortKey.KeyName.PUBLISH_START_DATE_TIME -> {
                    // The start time is compared without the helper. compareBy treats null as
                    // smaller than any string, so a coupon with no start time comes first when
                    // ascending and last when descending.
                    if (isAsc) compareBy<Coupon> { it.publishStartDateTime?.dateTimeString } then
                        compareBy { sortNumberOrDefault(it, isAsc) } then
                        compareByDescending { it.couponId }
                    else compareByDescending<Coupon> { it.publishStartDateTime?.dateTimeString } then
                        compareByDescending { sortNumberOrDefault(it, isAsc) } then
                        compareByDescending { it.couponId }
                }
                CouponSortKey.KeyName.PUBLISH_END_DATE_TIME -> {
                    // Date-time strings are compared as text, character by character.
                    if (isAsc) compareBy<Coupon> { dateTimeStringOrDefault(it.publishEndDateTime, isAsc) } then
                        compareBy { sortNumberOrDefault(it, isAsc) } then
                        compareByDescending { it.couponId }
                    else compareByDescending<Coupon> { dateTimeStringOrDefault(it.publishEndDateTime, isAsc) } then
                        // In descending order, a missing sort number becomes Int.MIN_VALUE, which
                        // puts it after every real number.
                        compareByDescending { sortNumberOrDefault(it, isAsc) } then
                        compareByDescending { it.couponId }
                }
                CouponSortKey.KeyName.USE_START_DATE_TIME -> {
                    if (isAsc) compareBy<Coupon> { dateTimeStringOrDefault(it.useStartDateTime, isAsc) } then
                        compareBy { sortNumberOrDefault(it, isAsc) } then
                        compareByDescending { it.couponId }
                    else compareByDescending<Coupon> { dateTimeStringOrDefault(it.useStartDateTime, isAsc) } then
                        compareByDescending { sortNumberOrDefault(it, isAsc) } then
                        compareByDescending { it.couponId }
                }
                CouponSortKey.KeyName.USE_END_DATE_TIME -> {
                    if (isAsc) compareBy<Coupon> { dateTimeStringOrDefault(it.useEndDateTime, isAsc) } then
                        compareBy { sortNumberOrDefault(it, isAsc) } then
                        compareByDescending { it.couponId }
                    else compareByDescending<Coupon> { dateTimeStringOrDefault(it.useEndDateTime, isAsc) } then
                        compareByDescending { sortNumberOrDefault(it, isAsc) } then
                        compareByDescending { it.couponId }
                }
            }
        )
    }

    // 未設定(または0以下)のソート番号は、昇順・降順どちらでも末尾に並ぶ値にする
    private fun sortNumberOrDefault(coupon: Coupon, isAsc: Boolean): Int {
        return when {
            // Zero and negative sort numbers count as unset, the same as null.
            coupon.sortNumber != null && (coupon.sortNumber ?: 0) > 0 -> coupon.sortNumber ?: 0
            isAsc -> Int.MAX_VALUE
            else -> Int.MIN_VALUE
        }
    }

    // 未設定の日時は、昇順・降順どちらでも末尾に並ぶ文字列にする
    private fun dateTimeStringOrDefault(dateTime: NautilusZonedDateTime?, isAsc: Boolean): String {
        return when {
            // "A" sorts after any string that begins with a digit, and "!" sorts before one. A
            // missing date therefore ends up last in both ascending and descending order.
            dateTime == null -> if (isAsc) "A" else "!"
            else -> dateTime.dateTimeString
        }
    }
}
