package com.seldedex.ma2.coupon

import android.net.Uri

/**
 * クーポン画像
 */
data class CouponImage(
    val imageUrl: Uri,
    val aspectRatio: Float,
    val sortNumber: Int
)
