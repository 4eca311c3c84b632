/*
 * Maps integer point history codes to get, spend or expired.
 */
package com.seldedex.ma2.point

enum class NautilusPointHistoryType(
    internal val typeValue: Int
) {
    GET(1),
    SPEND(2),
    EXPIRED(3);

    companion object {
        /**
         * A null or unmatched code, such as 0, falls back to defaultValue, which is GET unless
         * overridden.
         */
        fun fromTypeValue(value: Int?, defaultValue: NautilusPointHistoryType = GET) =
            values().firstOrNull { type -> value?.let { type.typeValue == it } ?: false } ?: defaultValue
    }
}
