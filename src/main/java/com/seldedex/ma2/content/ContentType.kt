package com.seldedex.ma2.content

/**
 * Type of content
 *
 * @property typeValue numeric value of content type
 */
enum class ContentType(val typeValue: Int) {
    /** Public content */
    COMMON(1),

    /** Private content */
    PRIVATE(2),

    /** Favorite shop */
    FAVORITE_SHOP(3);

    companion object {
        /**
         * Map numeric value of content type into [ContentType]
         *
         * @param typeValue numeric value of content type
         * @return The [ContentType] whose [typeValue] equals with specified value. Null if there's no content type to correspond with [typeValue]
         */
        fun fromTypeValue(typeValue: Int): ContentType? {
            // Unknown codes return null instead of throwing. For example, 0 or 4 gives null, so a
            // type the enum does not list must be handled by the caller.
            return values().firstOrNull { contentType ->
                typeValue == contentType.typeValue
            }
        }
    }
}
