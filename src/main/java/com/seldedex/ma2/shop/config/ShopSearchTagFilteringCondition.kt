/*
 * Maps the strings "or" and "and" to tag filtering modes; fromTypeValue matches exactly and
 * returns null for null or any other string.
 */
package com.seldedex.ma2.shop.config

/**
 * ShopSearchTagFilteringConditionのTypeValueを保持するEnumクラス
 */
enum class ShopSearchTagFilteringCondition(val typeValue: String) {
    OR("or"),
    AND("and");

    companion object {
        fun fromTypeValue(typeValue: String?): ShopSearchTagFilteringCondition? =
            ShopSearchTagFilteringCondition.values().find { it.typeValue == typeValue }
    }
}
