/*
 * Maps stored strings to screen-brightness modes. fromTypeValue matches typeValue exactly and
 * case-sensitively, and returns defaultValue, DISABLED unless given, when nothing matches.
 */
package com.seldedex.ma2.coupon.config

/**
 * 画面の明るさを自動で上げる
 */
enum class AutoBrightnessIncrease(val typeValue: String) {
    /**
     * 無効にする
     */
    DISABLED("disabled"),

    /**
     * 常に有効にする
     */
    ALWAYS("always"),

    /**
     * タップ後のバーコード画面のみ有効にする
     */
    TAP_BARCODE("tap_barcode");

    companion object {
        fun fromTypeValue(
            typeValue: String,
            defaultValue: AutoBrightnessIncrease = DISABLED,
        ): AutoBrightnessIncrease {
            // An unknown or empty string returns defaultValue instead of throwing; for example,
            // "Always" gives DISABLED.
            return values().firstOrNull { it.typeValue == typeValue } ?: defaultValue
        }
    }
}
