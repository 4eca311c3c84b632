/*
 * Pairs each coupon use type with an integer code and finds the type again from its code.
 */
package com.seldedex.ma2.coupon

enum class CouponUseType(internal val typeValue: Int) {

    NOT_EXCHANGE(0),
    EXCHANGE(1),
    USE_EXCHANGE_CODE(2);

    companion object {

        internal fun fromTypeValue(typeValue: Int): CouponUseType? {
            for (type in CouponUseType.values()) {
                if (typeValue == type.typeValue) {
                    return type
                }
            }
            // Any code other than 0, 1 or 2, such as 5, returns null.
            return null
        }
    }
}
