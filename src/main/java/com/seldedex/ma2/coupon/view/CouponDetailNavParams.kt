/*
 * Writes and reads the detail screen's bundle: the coupon id, an optional exchange id and the
 * coupon type, which is stored as its typeValue.
 */
package com.seldedex.ma2.coupon.view

import android.os.Bundle
import com.seldedex.ma2.coupon.CouponType

/**
 * Arguments of the coupon detail screen.
 */
internal data class CouponDetailNavParams(
    val couponId: Int,
    val exchangeId: Int?,
    val couponType: CouponType,
) {
    companion object {
        private const val KEY_COUPON_ID = "couponId"
        private const val KEY_EXCHANGE_ID = "exchangeId"
        private const val KEY_COUPON_TYPE = "couponType"

        fun createBundle(couponId: Int, exchangeId: Int?, couponType: CouponType): Bundle = Bundle().apply {
            putInt(KEY_COUPON_ID, couponId)
            // An absent exchange id is left out of the bundle rather than stored, so parse can
            // tell it apart from 0.
            exchangeId?.let { putInt(KEY_EXCHANGE_ID, it) }
            putInt(KEY_COUPON_TYPE, couponType.typeValue)
        }

        /** Null when the bundle has no coupon id or type. */
        fun parse(bundle: Bundle?): CouponDetailNavParams? {
            if (bundle == null || !bundle.containsKey(KEY_COUPON_ID)) return null
            // getInt reads a missing type as 0, and any value that fromTypeValue maps to null
            // makes the whole parse return null.
            val type = CouponType.fromTypeValue(bundle.getInt(KEY_COUPON_TYPE)) ?: return null
            return CouponDetailNavParams(
                couponId = bundle.getInt(KEY_COUPON_ID),
                exchangeId = if (bundle.containsKey(KEY_EXCHANGE_ID)) bundle.getInt(KEY_EXCHANGE_ID) else null,
                couponType = type
            )
        }
    }
}
