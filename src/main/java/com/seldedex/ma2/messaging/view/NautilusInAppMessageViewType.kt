package com.seldedex.ma2.messaging.view

/**
 * アプリ内メッセージの表示形式
 *
 * @property typeValue サーバーが返す表示形式の値
 */
enum class NautilusInAppMessageViewType(val typeValue: Int) {
    /** 不明（表示しない） */
    UNKNOWN(0),

    /** 画像のみのモーダル */
    IMAGE_MODAL(1),

    /** 文言のみのモーダル */
    TEXT_MODAL(2),

    /** 画像と文言のモーダル */
    IMAGE_TEXT_MODAL(3),

    /** 画面下部のバナー */
    BANNER(4);

    companion object {
        /** 値から表示形式を返します。未知の値は [UNKNOWN] */
        fun fromTypeValue(typeValue: Int?): NautilusInAppMessageViewType =
            values().firstOrNull { it.typeValue == typeValue } ?: UNKNOWN
    }
}
