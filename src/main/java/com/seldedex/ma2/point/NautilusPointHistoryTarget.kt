/*
 * Maps string history targets to enum constants.
 */
package com.seldedex.ma2.point

enum class NautilusPointHistoryTarget(
    internal val typeValue: String
) {
    OCR("ocr"),
    COUPON("coupon"),
    EXPIRED("");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "OCR" or null yields defaultValue, which is OCR
         * unless overridden.
         */
        fun fromTypeValue(value: String?, defaultValue: NautilusPointHistoryTarget = OCR) =
            values().firstOrNull { type -> type.typeValue == value } ?: defaultValue
    }
}
