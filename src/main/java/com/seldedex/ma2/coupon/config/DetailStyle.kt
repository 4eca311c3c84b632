/*
 * Converts stored strings into coupon detail display modes and falls back to FULLSCREEN when
 * nothing matches.
 */
package com.seldedex.ma2.coupon.config

/**
 * クーポン詳細の表示方法に関する設定項目
 */
enum class DetailStyle(val typeValue: String) {
    /**
     * 何も表示しない
     */
    NONE("none"),

    /**
     * ダイアログ形式で表示する
     */
    DIALOG("dialog"),

    /**
     * フルスクリーンで表示する
     */
    FULLSCREEN("fullscreen");

    companion object {
        fun fromTypeValue(
            typeValue: String,
            defaultValue: DetailStyle = FULLSCREEN,
        ): DetailStyle {
            // The match is exact and case-sensitive, so "Dialog" returns defaultValue.
            return values().firstOrNull { it.typeValue == typeValue } ?: defaultValue
        }
    }
}
