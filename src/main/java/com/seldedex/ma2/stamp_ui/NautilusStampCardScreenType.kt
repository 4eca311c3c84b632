/*
 * Routing keys for the three stamp card screens, each carrying a fixed string key.
 */
package com.seldedex.ma2.stamp_ui

/**
 * スタンプカードUIの画面種別 (ルーティングのキー)
 */
enum class NautilusStampCardScreenType(val key: String) {
    QR_CODE_READER("qr_code_reader"),
    STAMP_CARD_LIST("stamp_card_list"),
    STAMP_CARD_DETAIL("stamp_card_detail"),
}
