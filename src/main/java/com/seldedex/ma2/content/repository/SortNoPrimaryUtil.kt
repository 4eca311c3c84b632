/*
 * Sorts a content list for SORT_NO_PRIMARY by choosing a comparator from the sort key's name and
 * order, then adding content ID descending as the final tie-breaker. Unlike ID_DESC_FINALLY, date
 * keys put the sort number first and the date second.
 */
package com.seldedex.ma2.content.repository

import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentSortKey
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * ソートタイプ SORT_NO_PRIMARY のためのユーティリティです。
 * ソートキーに応じたソートの振り分けとデフォルト値の設定を行います。
 */
internal object SortNoPrimaryUtil {

    /**
     * ソートタイプ SORT_NO_PRIMARY でのソート処理を行います。
     *
     * @param values コンテンツリスト
     * @param sortKey ソートキー
     * @return ソート結果のコンテンツリスト
     */
    internal fun sort(values: List<Content>, sortKey: ContentSortKey): List<Content> {
        val isAsc = sortKey.order == ContentSortKey.Order.ASCENDING
        // 日時のソートキーでは、ソートの向きに関係なくソート番号の昇順を第一キーとする
        val comparatorNoContentId: Comparator<Content> = when (sortKey.keyName) {
            ContentSortKey.KeyName.PUBLISH_START_DATE_TIME ->
                if (isAsc) {
                    // Passing true fixes the missing-number default at Int.MAX_VALUE, so content
                    // without a positive sort number comes after numbered content even when dates
                    // are descending.
                    compareBy<Content> { it.sortNumberOrDefault(true) }
                        .thenBy { it.publishStartDateTime.dateTimeString }
                } else {
                    compareBy<Content> { it.sortNumberOrDefault(true) }
                        .thenByDescending { it.publishStartDateTime.dateTimeString }
                }
            ContentSortKey.KeyName.PUBLISH_END_DATE_TIME ->
                if (isAsc) {
                    compareBy<Content> { it.sortNumberOrDefault(true) }
                        .thenBy { it.publishEndDateTime.dateTimeStringOrDefault(isAsc) }
                } else {
                    compareBy<Content> { it.sortNumberOrDefault(true) }
                        .thenByDescending { it.publishEndDateTime.dateTimeStringOrDefault(isAsc) }
                }
            ContentSortKey.KeyName.SORT_NUMBER ->
                if (isAsc) {
                    // For SORT_NUMBER the default follows the direction, so unnumbered content
                    // ends up last either way: ascending [2, 0, 5] gives 2, 5, 0, and descending
                    // gives 5, 2, 0.
                    compareBy<Content> { it.sortNumberOrDefault(isAsc) }
                } else {
                    compareByDescending<Content> { it.sortNumberOrDefault(isAsc) }
                }
        }
        // The input list is left unchanged; entries that are equal under the chosen keys are
        // ordered by content ID, largest first.
        return values.sortedWith(comparatorNoContentId.thenByDescending { it.contentId })
    }

    /**
     * ソート番号が正の値であればその数値を、そうでなければデフォルト値を返します。
     * 昇順の場合は [Int.MAX_VALUE]、降順の場合は [Int.MIN_VALUE] が使用されます。
     */
    private fun Content.sortNumberOrDefault(isAsc: Boolean): Int {
        val sortNumber = sortNumber
        return if (sortNumber != null && sortNumber > 0) {
            sortNumber
        } else {
            if (isAsc) Int.MAX_VALUE else Int.MIN_VALUE
        }
    }

    /**
     * 日時が存在すればその日時文字列を、存在しなければデフォルト値を返します。
     * 昇順の場合は "A"、降順の場合は "!" が使用されます。
     */
    private fun NautilusZonedDateTime?.dateTimeStringOrDefault(isAsc: Boolean): String {
        return this?.dateTimeString ?: if (isAsc) "A" else "!"
    }
}
