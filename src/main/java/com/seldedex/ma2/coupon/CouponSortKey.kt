/*
 * Pairs a sort field with a direction, and each enum maps to the string used in configuration.
 */
package com.seldedex.ma2.coupon

data class CouponSortKey(val keyName: KeyName, val order: Order) {
    enum class KeyName(val configValue: String) {
        PUBLISH_START_DATE_TIME("publish_start_datetime"),
        PUBLISH_END_DATE_TIME("publish_end_datetime"),
        USE_START_DATE_TIME("use_start_datetime"),
        USE_END_DATE_TIME("use_end_datetime"),
        SORT_NUMBER("sort_no");

        companion object {
            /**
             * Exact, case-sensitive scan: "sort_no" gives SORT_NUMBER, while "Sort_No", an unknown
             * string or an empty one gives null instead of throwing.
             */
            fun fromConfig(config: String): KeyName? {
                for (keyName in values()) {
                    if (config == keyName.configValue) return keyName
                }
                return null
            }
        }
    }
    enum class Order(val configValue: String) {
        ASCENDING("ascending"),
        DESCENDING("descending");

        companion object {
            /**
             * Same rule as KeyName.fromConfig: only the exact strings "ascending" or "descending"
             * match, and anything else returns null.
             */
            fun fromConfig(config: String): Order? {
                for (order in values()) {
                    if (config == order.configValue) return order
                }
                return null
            }
        }
    }
}
