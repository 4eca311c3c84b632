package com.seldedex.ma2.shop

import android.net.Uri

/**
 * 施設画像
 */
data class ShopImage(
    /** 並び順 */
    val sortNumber: Int,
    /** 画像URL */
    val imagePath: Uri?
)
