/*
 * Screen types of the stamp rally UI, each with a string key used as its routing identifier.
 */
package com.seldedex.ma2.stamp_rally_ui

/**
 * スタンプラリーUIの画面種別 (ルーティングのキー)
 */
enum class NautilusStampRallyScreenType(val key: String) {
    STAMP_RALLY_LIST("stamp_rally_list"),
    STAMP_RALLY_DETAIL("stamp_rally_detail"),
    QR_CODE_READER("qr_code_reader"),
    STAMP_RALLY_SPOT_LIST("stamp_rally_spot_list"),
}
