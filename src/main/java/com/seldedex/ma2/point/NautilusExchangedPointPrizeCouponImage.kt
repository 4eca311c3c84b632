package com.seldedex.ma2.point

import android.net.Uri
import com.seldedex.ma2.point.api.CouponImage

/**
 * An image of an exchanged point prize coupon.
 */
data class NautilusExchangedPointPrizeCouponImage(
    val imageUrl: Uri,
    val aspectRatio: Float,
    val sortNo: Int,
) {
    companion object {
        /** Null when the entry lacks its path, aspect ratio or sort number. */
        internal fun parse(data: CouponImage): NautilusExchangedPointPrizeCouponImage? {
            val path = data.imagePath ?: return null
            val ratio = data.aspectRatio ?: return null
            val sortNo = data.sortNo ?: return null
            return NautilusExchangedPointPrizeCouponImage(Uri.parse(path), ratio.toFloat(), sortNo)
        }
    }
}
