/*
 * Maps numeric type codes 1 to 4 onto constants; fromTypeValue returns null for any other code,
 * such as 0 or 5.
 */
package com.seldedex.ma2.coupon

enum class CouponType(val typeValue: Int) {
    COMMON(1),
    PRIVATE(2),
    FAVORITE_SHOP(3),
    PRIZE(4);

    companion object {
        fun fromTypeValue(typeValue: Int): CouponType? {
            for (couponType in values()) {
                if (typeValue == couponType.typeValue) return couponType
            }
            return null
        }
    }
}
