package com.seldedex.ma2.shop.view

/**
 * 施設画像 (表示用)
 */
data class ShopImageForView(
    val sortNumber: Int,
    val imagePath: String?
)
