/*
 * Sort option for a shop search: a sort key, such as the two constants below, plus a numeric
 * order.
 */
package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * 検索結果の並び順指定 (キーと昇順2/降順1)
 */
internal data class ShopSort(
    @Json(name = "sort_key") val sortKey: String,
    @Json(name = "order") val order: Int
) {
    companion object {
        const val SORT_KEY_DISTANCE = "distance"
        const val SORT_KEY_FAVORITE = "favorite_registered_datetime"
    }
}
