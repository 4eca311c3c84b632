package com.seldedex.ma2.point

/**
 * Point prize coupon type
 * @see NautilusExchangedPointPrizeCoupon
 */
enum class NautilusExchangedPointPrizeCouponType(internal val typeValue: Int) {
    COMMON(1),

    PRIVATE(2),

    FAVORITE_SHOP(3),

    PRIZE(4);

    /**
     * Null, or any value outside 1-4, yields defaultValue (COMMON unless given), so an unknown
     * type never throws.
     */
    companion object {
        /**
         * Converts a type value (1-4) to this enum
         * @param value type value
         * @param defaultValue fallback value used when a conversion is failed
         * @return coupon type
         */
        fun fromTypeValue(
            value: Int?,
            defaultValue: NautilusExchangedPointPrizeCouponType = COMMON
        ): NautilusExchangedPointPrizeCouponType =
            values().firstOrNull { value != null && it.typeValue == value } ?: defaultValue
    }
}
