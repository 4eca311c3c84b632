package com.seldedex.ma2.shop

import android.net.Uri

/**
 * 施設リンク (チラシ・処方箋受付などの外部リンク)
 */
data class ShopLink(
    /** 並び順; the host app tells links apart by it (1 flyer, 3 prescription). */
    val sortNumber: Int,
    /** リンクタイトル */
    val title: String?,
    /** リンクURL */
    val url: Uri?
)
