/*
 * Pairs each sort direction with an integer key and a config name, and looks up a constant by that
 * name.
 */
package com.seldedex.ma2.shop

enum class NautilusFavoriteShopSortOrder(
    val orderKey: Int,
    private val orderConfigName: String
) {
    ASCENDING(2, "ascending"),
    DESCENDING(1, "descending");

    companion object {
        /**
         * Matching is exact and case-sensitive: "ascending" gives ASCENDING (key 2), while
         * "Ascending" or an unknown name gives null.
         */
        fun fromOrderConfigName(orderConfigName: String): NautilusFavoriteShopSortOrder? {
            values().forEach { order: NautilusFavoriteShopSortOrder ->
                if (orderConfigName == order.orderConfigName) return order
            }
            return null
        }
    }
}
