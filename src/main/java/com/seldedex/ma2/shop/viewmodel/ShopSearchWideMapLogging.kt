package com.seldedex.ma2.shop.viewmodel

import com.seldedex.ma2.tools.logging.Plank

/**
 * 広域地図の検索ログ
 */
internal object logger {
    fun d(message: () -> String) = Plank.dd("ShopSearchWideMap: ${message()}")

    fun e(error: Throwable? = null, message: () -> String) {
        Plank.dd("ShopSearchWideMap: ${message()}")
        error?.let(Plank::de)
    }
}

/**
 * Writes one line with the conditions of a map search.
 */
internal fun loggingShopSearch(
    shouldAutoFocus: Boolean,
    latitude: Double?,
    longitude: Double?,
    radius: Double,
    searchableRange: Double,
    limit: Int,
    distance: Float?,
    wideSearchMode: Boolean,
    word: String?,
    prefectures: List<String>?,
    tags: Map<String, List<String>>,
) {
    logger.d {
        "search shops: autoFocus=$shouldAutoFocus lat=$latitude lon=$longitude radius=$radius " +
            "searchableRange=$searchableRange limit=$limit distance=$distance wide=$wideSearchMode " +
            "word=$word prefectures=$prefectures tags=$tags"
    }
}

/**
 * Logs that the shop list was not requested because the query cannot search yet.
 */
internal fun loggingGetShopList() {
    logger.d { "get shop list skipped: no search location." }
}
