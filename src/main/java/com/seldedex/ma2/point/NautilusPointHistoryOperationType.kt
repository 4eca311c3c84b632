/*
 * Maps integer operation codes to enum constants.
 */
package com.seldedex.ma2.point

enum class NautilusPointHistoryOperationType(
    internal val typeValue: Int
) {
    API(1),
    ADMIN(2),
    EXTERNAL(3);

    companion object {
        /**
         * A null or unmatched code, such as 7, yields defaultValue, which is API unless the caller
         * passes another.
         */
        fun fromTypeValue(value: Int?, defaultValue: NautilusPointHistoryOperationType = API) =
            values().firstOrNull { type -> value?.let { type.typeValue == it } ?: false } ?: defaultValue
    }
}
