/*
 * Maps stored strings to kinds of coupon usage period; by default, unmatched strings fall back to
 * FIXED_HOUR.
 */
package com.seldedex.ma2.coupon.config

/**
 * 利用期間の種類を表す
 */
enum class UseLimitType(val typeValue: String) {
    /**
     * クーポン取得後指定時間
     */
    FIXED_HOUR("fixed_hour"),

    /**
     * クーポン配信期間内
     */
    FIXED_PERIOD("fixed_period");

    companion object {
        fun fromTypeValue(
            typeValue: String,
            defaultValue: UseLimitType = FIXED_HOUR,
        ): UseLimitType {
            // The comparison is case-sensitive, and an empty string returns defaultValue.
            return values().firstOrNull { it.typeValue == typeValue } ?: defaultValue
        }
    }
}
