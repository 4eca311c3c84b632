/*
 * Sorts a content list for ID_DESC_FINALLY by picking a comparator from the sort key's name and
 * order, then adding content ID descending as the last tie-breaker. The sort number and the end
 * date go through defaulting helpers so that missing values can still be compared.
 */
package com.seldedex.ma2.content.repository

import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentSortKey
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * ソートタイプ ID_DESC_FINALLY のためのユーティリティです。
 * ソートキーに応じたソートの振り分けとデフォルト値の設定を行います。
 */
internal object SortIdDescFinallyUtil {

    /**
     * ソートタイプ ID_DESC_FINALLY でのソート処理を行います。
     *
     * @param values コンテンツリスト
     * @param sortKey ソートキー
     * @return ソート結果のコンテンツリスト
     */
    internal fun sort(values: List<Content>, sortKey: ContentSortKey): List<Content> {
        val isAsc = sortKey.order == ContentSortKey.Order.ASCENDING
        // For date keys the sort number is the secondary key and runs in the same direction as the
        // date; for SORT_NUMBER it is the only key before the ID.
        val comparatorNoContentId: Comparator<Content> = when (sortKey.keyName) {
            ContentSortKey.KeyName.PUBLISH_START_DATE_TIME ->
                if (isAsc) {
                    compareBy<Content> { it.publishStartDateTime.dateTimeString }
                        .thenBy { it.sortNumberOrDefault(isAsc) }
                } else {
                    compareByDescending<Content> { it.publishStartDateTime.dateTimeString }
                        .thenByDescending { it.sortNumberOrDefault(isAsc) }
                }
            ContentSortKey.KeyName.PUBLISH_END_DATE_TIME ->
                if (isAsc) {
                    // Dates are compared as strings, not as time values, so a missing end date is
                    // compared using its fixed default string.
                    compareBy<Content> { it.publishEndDateTime.dateTimeStringOrDefault(isAsc) }
                        .thenBy { it.sortNumberOrDefault(isAsc) }
                } else {
                    compareByDescending<Content> { it.publishEndDateTime.dateTimeStringOrDefault(isAsc) }
                        .thenByDescending { it.sortNumberOrDefault(isAsc) }
                }
            ContentSortKey.KeyName.SORT_NUMBER ->
                if (isAsc) {
                    compareBy<Content> { it.sortNumberOrDefault(isAsc) }
                } else {
                    compareByDescending<Content> { it.sortNumberOrDefault(isAsc) }
                }
        }
        // The input list is left unchanged; content ID descending breaks any ties left by the
        // chosen comparator.
        return values.sortedWith(comparatorNoContentId.thenByDescending { it.contentId })
    }

    /**
     * ソート番号が正の値であればその数値を、そうでなければデフォルト値を返します。
     * 昇順の場合は [Int.MAX_VALUE]、降順の場合は [Int.MIN_VALUE] が使用されます。
     */
    private fun Content.sortNumberOrDefault(isAsc: Boolean): Int {
        val sortNumber = sortNumber
        // Null, zero and negative numbers get the default, which puts them last in either
        // direction: ascending [3, null, 1] gives 1, 3, null, and descending gives 3, 1, null.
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
