/*
 * Names the tag filtering screen's two sections; fromTypeValue matches the exact string and
 * returns null otherwise.
 */
package com.seldedex.ma2.shop.view

/**
 * タグ絞り込み画面のセクション
 */
enum class NautilusTagFilteringSection(val typeValue: String) {
    PREFECTURE("prefecture"),
    TAGS("tags");

    companion object {
        fun fromTypeValue(typeValue: String?): NautilusTagFilteringSection? = values().find { it.typeValue == typeValue }
    }
}
