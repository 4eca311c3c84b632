/*
 * Coupon list sort modes, parsed by enum name.
 */
package com.seldedex.ma2.coupon.config

/**
 * クーポン一覧のソート種別に関する設定項目
 */
enum class ListAppSortType {
    CLASSIC,

    /**
     * クーポンIDが降順のソート
     */
    ID_DESC_FINALLY,

    SORT_NO_PRIMARY;

    companion object {
        internal fun parseOrNull(value: String): ListAppSortType? {
            // Matches the name ignoring case, so "classic" gives CLASSIC; unknown input gives
            // null.
            return values().singleOrNull { value.equals(it.name, ignoreCase = true) }
        }
    }
}
