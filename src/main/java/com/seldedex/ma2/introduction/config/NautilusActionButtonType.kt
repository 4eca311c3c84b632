/*
 * Maps a string type value to an action button kind; any unknown string falls back to the given
 * default, which is NEXT unless overridden.
 */
package com.seldedex.ma2.introduction.config

/**
 * アクションボタンの種別
 */
enum class NautilusActionButtonType(
    val typeValue: String,
) {
    NEXT("next"),
    CLOSE("close");

    companion object {
        fun fromTypeValue(typeValue: String, defaultValue: NautilusActionButtonType = NEXT) =
            values().find { it.typeValue == typeValue } ?: defaultValue
    }
}
