/*
 * Lists request kinds, each paired with an integer code, and maps a code back to its entry.
 */
package com.seldedex.ma2.content.view

enum class ContentRequestType(
    val typeValue: Int,
) {
    GET_COMMON_CONTENT_LIST(1),
    GET_COMMON_CONTENT_COUNT(2),
    GET_PRIVATE_CONTENT_LIST(3),
    GET_PRIVATE_CONTENT_COUNT(4),
    GET_FAVORITE_SHOP_CONTENT_LIST(5),
    GET_FAVORITE_SHOP_CONTENT_COUNT(6),
    SET_FAVORITE_CONTENT(10),
    DELETE_FAVORITE_CONTENT(11),
    GET_FAVORITE_CONTENT_LIST(12),
    GET_CATEGORY_LIST(13),
    SET_CONTENT_VIEW_LOG(15),
    ;
    companion object {
        /**
         * Scans every entry in order. A code with no entry, such as 7 or 14, returns null.
         */
        fun fromTypeValue(value: Int): ContentRequestType? {
            for (requestType in values()) {
                if (requestType.typeValue == value)
                    return requestType
            }
            return null
        }
    }
}
