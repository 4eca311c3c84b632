/*
 * Lists when the wide map opens the shop list sheet and maps a config string to one, giving null
 * for unknown or null strings.
 */
package com.seldedex.ma2.shop.viewmodel

/**
 * 広域地図で店舗一覧シートを開くタイミング
 */
internal enum class OpenShopListSheetTiming(val typeValue: String) {
    /** 開かない */
    NEVER("never"),
    /** 常に開く */
    FOREVER("forever"),
    /** 自動フォーカス時に一度だけ開く */
    ONCE("once");

    companion object {
        fun fromTypeValue(typeValue: String?): OpenShopListSheetTiming? = values().find { it.typeValue == typeValue }
    }
}
