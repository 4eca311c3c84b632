package com.seldedex.ma2.shop.viewmodel

import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopSearchTagForView

/**
 * 店舗一覧の検索条件. The default value searches with no condition.
 */
internal data class ShopSearchListQuery(
    /** 店舗名 (検索ワード) */
    val shopName: String? = null,
    /** 親タグIDごとの選択タグ */
    val tags: Map<Int, List<ShopSearchTagForView>>? = null,
    /** 都道府県コード */
    val prefectureIdList: List<Int>? = null,
) {
    /**
     * The tag condition for the API, grouped by the configured same/different tag operations; null
     * when no tag is selected.
     */
    val tagIdList: List<List<Int>>?
        get() = tags?.filterValues { it.isNotEmpty() }?.takeIf { it.isNotEmpty() }
            ?.toNestedList(NautilusShop.config.tagFilteringSameTagOperation, NautilusShop.config.tagFilteringDifferentTagOperation)
}
