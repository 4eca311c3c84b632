package com.seldedex.ma2.content.api

/**
 * Sort key names of the content list APIs.
 */
enum class SortKeyName(val apiValue: String) {
    RELEASE_DATETIME("release_datetime"),
    CLOSE_DATETIME("close_datetime"),
    SORT_NO("sort_no")
}
