package com.seldedex.ma2.content

import android.net.Uri

/**
 * コンテンツ画像
 */
data class ContentImage(
    val imageUrl: Uri,
    val aspectRatio: Float,
    val sortNo: Int
)
