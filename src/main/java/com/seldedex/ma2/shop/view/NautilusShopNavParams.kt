/*
 * Bundle codecs for the navigation parameters of the shop screens. Each companion pairs
 * createBundle with parse over the same keys, so the sending screen and the receiving fragment
 * agree on the format. Detail parameters carry a shop id or a client shop code. The search-list
 * and favourite-list parameters carry nothing, and the word parameters carry an optional word. The
 * tag parameters carry the tag map as Moshi JSON and the prefecture codes as an int array.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.core.os.bundleOf
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * 店舗詳細画面のパラメーター. Either a shop id or a client shop code names the shop.
 */
data class NautilusShopDetailNavParams(val shopId: Int?, val clientShopCode: String?) {
    companion object {
        private const val KEY_SHOP_ID = "shopId"
        private const val KEY_CLIENT_SHOP_CODE = "clientShopCode"

        @JvmStatic
        fun createBundle(shopId: Int): Bundle = bundleOf(KEY_SHOP_ID to shopId)

        @JvmStatic
        fun createBundle(clientShopCode: String): Bundle = bundleOf(KEY_CLIENT_SHOP_CODE to clientShopCode)

        /**
         * The containsKey check is needed because getInt returns 0 for a missing key, so an absent
         * id becomes null and not shop 0.
         */
        @JvmStatic
        fun parse(bundle: Bundle) = NautilusShopDetailNavParams(
            shopId = if (bundle.containsKey(KEY_SHOP_ID)) bundle.getInt(KEY_SHOP_ID) else null,
            clientShopCode = bundle.getString(KEY_CLIENT_SHOP_CODE)
        )
    }
}

/**
 * 店舗一覧検索画面のパラメーター (現在は項目なし)
 */
class NautilusShopSearchListNavParams private constructor() {
    companion object {
        @JvmStatic
        fun createBundle(): Bundle = Bundle()

        @JvmStatic
        fun parse(@Suppress("UNUSED_PARAMETER") bundle: Bundle) = NautilusShopSearchListNavParams()
    }
}

/**
 * お気に入り店舗一覧画面のパラメーター (現在は項目なし)
 */
class NautilusFavoriteShopListNavParams private constructor() {
    companion object {
        @JvmStatic
        fun createBundle(): Bundle = Bundle()

        @JvmStatic
        fun parse(@Suppress("UNUSED_PARAMETER") bundle: Bundle) = NautilusFavoriteShopListNavParams()
    }
}

/**
 * 検索ワード入力画面のパラメーター
 */
data class NautilusShopSearchWordNavParams(val searchWord: String?) {
    companion object {
        private const val KEY_SEARCH_WORD = "searchWord"

        @JvmStatic
        fun createBundle(searchWord: String?): Bundle = bundleOf(KEY_SEARCH_WORD to searchWord)

        @JvmStatic
        fun parse(bundle: Bundle) = NautilusShopSearchWordNavParams(bundle.getString(KEY_SEARCH_WORD))
    }
}

/**
 * タグ絞り込み画面のパラメーター. The tag map travels as JSON.
 */
data class NautilusShopSearchTagNavParams(val searchParams: SearchParams?) {

    data class SearchParams(
        val selectedTagMap: Map<Int, List<ShopSearchTagForView>>,
        val selectedPrefectureCodeList: List<Int>,
    )

    companion object {
        private const val KEY_TAGS = "selectedTagMap"
        private const val KEY_PREFECTURES = "selectedPrefectureCodeList"

        /**
         * Built once, on first use. The key type is the boxed Integer because Java map keys cannot
         * be the primitive int.
         */
        private val adapter by lazy {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val tagListType = Types.newParameterizedType(MutableList::class.java, ShopSearchTagForView::class.java)
            val mapType = Types.newParameterizedType(MutableMap::class.java, Int::class.javaObjectType, tagListType)
            moshi.adapter<Map<Int, List<ShopSearchTagForView>>>(mapType)
        }

        @JvmStatic
        fun createBundle(tags: Map<Int, List<ShopSearchTagForView>>, prefectures: List<Int>): Bundle = bundleOf(
            KEY_TAGS to adapter.toJson(tags),
            KEY_PREFECTURES to prefectures.toIntArray(),
        )

        /**
         * searchParams is null when the bundle carries no condition at all.
         */
        @JvmStatic
        fun parse(bundle: Bundle): NautilusShopSearchTagNavParams {
            val json = bundle.getString(KEY_TAGS)
            val prefectures = bundle.getIntArray(KEY_PREFECTURES)
            // Null parameters mean neither key is present. If only one key is present, the other
            // side becomes empty.
            if (json == null && prefectures == null) return NautilusShopSearchTagNavParams(null)
            // JSON that fails to parse, or that parses to null, becomes an empty map instead of an
            // exception.
            val tags = json?.let { runCatching { adapter.fromJson(it) }.getOrNull() }.orEmpty()
            return NautilusShopSearchTagNavParams(SearchParams(tags, prefectures?.toList().orEmpty()))
        }
    }
}
