package com.seldedex.ma2.content

/**
 * コンテンツログの種別.
 */
enum class ContentLogType(val typeValue: Int) {
    /**
     * 詳細表示.
     */
    VIEW_CONTENT(1),
    /**
     * タップURL.
     */
    TAP_CONTENT_URL(2);

    /**
     * values() builds a new array on every call, and the lookup scans it in declaration order.
     */
    companion object {
        /**
         * [typeValue]から[ContentLogType]を生成する.
         *
         * @param typeValue コンテンツログ種別の数値表現.
         * @return [typeValue]に対応する[ContentLogType]. 未対応の種別の場合はnull.
         */
        fun fromTypeValue(typeValue: Int) = values().firstOrNull { it.typeValue == typeValue }
    }
}
