package com.seldedex.ma2.code_reader

import java.io.Serializable

/**
 * コードリーダー画面の設定
 * @property title 画面タイトル
 * @property guideText 読み取り枠の下の案内文
 * @property closeButtonText 閉じるボタン
 */
data class NautilusCodeReaderSetting(
    val title: String = "QRコード読み取り",
    val guideText: String = "QRコードを枠内に合わせてください",
    val closeButtonText: String = "閉じる",
) : Serializable
