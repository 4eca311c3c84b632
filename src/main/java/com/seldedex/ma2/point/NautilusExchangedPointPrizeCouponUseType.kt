package com.seldedex.ma2.point

/**
 * Coupon usage pattern of point prize coupon use
 * @see NautilusExchangedPointPrizeCoupon
 */
enum class NautilusExchangedPointPrizeCouponUseType(internal val typeValue: Int) {
    NOT_EXCHANGE(0),

    EXCHANGE(1),

    USE_EXCHANGE_CODE(2);

    /**
     * By default both 0 and null, or any value outside 0-2, become NOT_EXCHANGE, so the result
     * cannot tell them apart.
     */
    companion object {
        /**
         * Converts a type value (0-2) to this enum
         * @param value type value
         * @param defaultValue fallback value used when a conversion is failed
         * @return coupon usage pattern
         */
        fun fromTypeValue(
            value: Int?,
            defaultValue: NautilusExchangedPointPrizeCouponUseType = NOT_EXCHANGE
        ): NautilusExchangedPointPrizeCouponUseType =
            values().firstOrNull { value != null && it.typeValue == value } ?: defaultValue
    }
}
