package com.seldedex.ma2.content

import com.seldedex.ma2.content.api.ContentSort
import com.seldedex.ma2.content.api.SortKeyName
import com.seldedex.ma2.content.api.SortType

/**
 * Key to sort a list of contents
 *
 * @property keyName name of key
 * @property order order of sort
 */
data class ContentSortKey(
    val keyName: KeyName,
    val order: Order
) {
    /**
     * Convert [ContentSortKey] into [ContentSort] to use an API
     *
     * @return requiredSortData ([ContentSort]) to use an API
     */
    internal fun convertIntoWebApi(): ContentSort {
        // Both `when` blocks have no `else` branch, so adding a KeyName or Order entry without a
        // matching API value fails to compile rather than silently sending a wrong key.
        val keyNameToBeUsed = when (keyName) {
            KeyName.PUBLISH_START_DATE_TIME -> SortKeyName.RELEASE_DATETIME
            KeyName.PUBLISH_END_DATE_TIME -> SortKeyName.CLOSE_DATETIME
            KeyName.SORT_NUMBER -> SortKeyName.SORT_NO
        }
        val orderToBeUsed = when (order) {
            Order.ASCENDING -> SortType.ASC
            Order.DESCENDING -> SortType.DESC
        }
        return ContentSort.createContentSort(keyNameToBeUsed, orderToBeUsed)
    }

    /**
     * Enumeration of key name to sort contents
     *
     * @property configValue value of key name used in config
     */
    enum class KeyName(val configValue: String) {
        /** Publish start datetime */
        PUBLISH_START_DATE_TIME("publish_start_datetime"),

        /** Publish end datetime */
        PUBLISH_END_DATE_TIME("publish_end_datetime"),

        /** Sort number */
        SORT_NUMBER("sort_no");

        companion object {
            /**
             * Map value of key name used in config into [KeyName]
             *
             * @param config value of key name used in config
             * @return The [KeyName] whose [configValue] equals with specified config. Null if there's no key name to correspond with [config]
             */
            fun fromConfig(config: String): KeyName? {
                // Matching is exact and case-sensitive, so "Sort_No" or " sort_no" returns null.
                // The config values are distinct, so at most one entry can match.
                return values().firstOrNull { keyName ->
                    config == keyName.configValue
                }
            }
        }
    }

    /**
     * Enumeration of order providing convertion functions
     *
     * @property configValue value of order used in config
     */
    enum class Order(val configValue: String) {
        /** Ascending order */
        ASCENDING("ascending"),

        /** Descending order */
        DESCENDING("descending");

        companion object {
            /**
             * Map value of order used in config into [Order]
             *
             * @param config value of order used in config
             * @return The [Order] whose [configValue] equals with specified config. Null if there's no order to correspond with [config]
             */
            fun fromConfig(config: String): Order? {
                // Only the full words "ascending" and "descending" match. Abbreviations such as
                // "asc" return null, as does any difference in case.
                return values().firstOrNull { order ->
                    config == order.configValue
                }
            }
        }
    }
}
