package com.seldedex.ma2.shop.viewmodel

import com.google.android.gms.maps.model.LatLng
import com.seldedex.ma2.shop.view.ShopSearchTagForView

/**
 * 広域地図の検索条件
 */
internal data class ShopSearchWideMapQuery(
    /** 検索の中心. null until a location (or the fallback) is known. */
    val location: LatLng?,
    /** 都道府県コード */
    val prefectures: List<Int>?,
    /** 検索半径 (m) */
    val radius: Double,
    /** 親タグIDごとの選択タグ */
    val tags: Map<Int, List<ShopSearchTagForView>>?,
    /** 検索ワード */
    val word: String?,
) {
    /** A search needs a centre. */
    val canSearch: Boolean
        get() = location != null

    /** Prefectures or tags switch the map to the wide search, which ignores the map position. */
    val shouldWideSearch: Boolean
        get() = !prefectures.isNullOrEmpty() || tags.orEmpty().values.any { it.isNotEmpty() }

    /** 離散検索の範囲 (m): twice the radius, so shops just outside the visible area are kept. */
    val searchableRange: Double
        get() = radius * 2
}
