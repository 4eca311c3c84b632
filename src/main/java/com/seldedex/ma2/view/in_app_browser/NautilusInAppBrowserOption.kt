package com.seldedex.ma2.view.in_app_browser

/**
 * In-app browser に渡すオプション
 *
 * @property isSendId true のとき会員ID（cid, pid）をフォームでPOSTします
 * @property title ヘッダーに表示するタイトル。null または空ならページのタイトルを表示します
 */
data class NautilusInAppBrowserOption(
    val isSendId: Boolean = false,
    val title: String? = null,
)
