package com.seldedex.ma2.content.api

/**
 * Sort orders of the content list APIs.
 */
enum class SortType(val apiValue: String) {
    ASC("asc"),
    DESC("desc")
}
