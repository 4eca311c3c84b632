package com.seldedex.ma2.shop.view

/**
 * 施設外部リンク (表示用)
 */
data class ShopExternalLinkForView(
    val sortNumber: Int,
    val title: String?,
    val url: String?
)
