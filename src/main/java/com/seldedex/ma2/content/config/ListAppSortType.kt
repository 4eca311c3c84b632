package com.seldedex.ma2.content.config

/**
 * List App のソートタイプ（方法）を示す enum です。
 */
internal enum class ListAppSortType {
    CLASSIC,

    /**
     * ソートキーでソートした結果が等しいコンテンツを、以下の順に順序付けするタイプです。
     * 1. ソート番号（ソートキーと同じ向き）
     * 2. コンテンツ ID の降順
     */
    ID_DESC_FINALLY,

    /**
     * ソート番号を第一キーとし、次にソートキー、最後にコンテンツ ID の降順で順序付けするタイプです。
     */
    SORT_NO_PRIMARY;

    companion object {
        /**
         * 大文字小文字を区別せずに名前から変換します。一意に一致しない場合は null を返します。
         */
        internal fun parseOrNull(value: String): ListAppSortType? {
            // Enum names differ even ignoring case, so at most one matches; unknown or empty input
            // yields null.
            return values().singleOrNull { value.equals(it.name, ignoreCase = true) }
        }
    }
}
