package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * One sort key of a content list request.
 */
data class ContentSort(
    @Json(name = "key")
    val key: String,
    @Json(name = "type")
    val type: String
) {
    companion object {
        internal fun createContentSort(keyName: SortKeyName, sortType: SortType): ContentSort =
            ContentSort(key = keyName.apiValue, type = sortType.apiValue)
    }
}
