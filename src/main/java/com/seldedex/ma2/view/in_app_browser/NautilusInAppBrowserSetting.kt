package com.seldedex.ma2.view.in_app_browser

import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.identify.NautilusIdentify

/**
 * In-app browser で使う設定
 *
 * @property app アプリ情報・環境の取得元
 * @property cId 送信する会員ID（cid）。既定は NautilusIdentify の値
 * @property pId 送信する会員ID（pid）。既定は NautilusIdentify の値
 */
data class NautilusInAppBrowserSetting(
    val app: NautilusApp = NautilusApp,
    val cId: String? = NautilusIdentify.cId,
    val pId: String? = NautilusIdentify.pId,
)
