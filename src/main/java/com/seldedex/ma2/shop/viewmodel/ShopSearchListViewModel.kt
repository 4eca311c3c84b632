/*
 * Holds the current search query in a StateFlow and derives three streams from it: the search
 * word, the names of selected tags, and the paged shop list. Each new query value cancels the
 * previous pager through flatMapLatest and starts a new one, and cachedIn shares the paged results
 * across collectors for the ViewModel's lifetime. The two updateConditions overloads replace parts
 * of the query; because StateFlow ignores values equal to the current one, an unchanged query does
 * not reload.
 */
package com.seldedex.ma2.shop.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import com.seldedex.ma2.tools.logging.Plank

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

internal class ShopSearchListViewModel internal constructor(
    private val sizePerLoad: Int
) : ViewModel() {
    /**
     * Starts from an empty query, so collecting shopsStream at once triggers a search with default
     * conditions.
     */
    private val queryStream = MutableStateFlow(ShopSearchListQuery())

    val searchWordStream: Flow<String> = queryStream.map { it.shopName.orEmpty() }

    /**
     * Caches the full tag list after the first successful fetch. After a failure it stays null, so
     * labels are empty until a later collection retries.
     */
    private var tags: List<ShopSearchTagForView>? = null

    val selectedTags
        get() = queryStream.value.tags.orEmpty()
    val selectedPrefectures
        get() = queryStream.value.prefectureIdList.orEmpty()

    /* 収集開始時にタグ一覧を未取得なら取得してから, 選択中タグの名前を流す */
    val selectedLabelsStream: Flow<List<String>> = queryStream
        .onStart {
            // Fetches only when the cache is empty, and logs failures through Plank.de instead of
            // ending the flow.
            runCatching { tags ?: NautilusShop.getShopSearchTagList() }
                .onSuccess { tags = it }
                .onFailure(Plank::de)
        }
        .map { query ->
            val selectedIds = query.tags.orEmpty().values.flatten().map { it.tagId }
            // Names follow the order of the cached tag list, not the order of selection, and
            // selected ids missing from that list are dropped.
            tags.orEmpty().filter { it.tagId in selectedIds }.map { it.tagName }
        }

    val shopsStream: Flow<PagingData<ShopForView>> =
        queryStream
            .flatMapLatest { ShopSearchListPagingSource.newPager(it, sizePerLoad).flow }
            .cachedIn(viewModelScope)

    /**
     * 店舗一覧再読み込みすべき条件が変更されたなら呼ばれて欲しい。
     * queryStream 値の更新には compareAndSet アトミック関数を使っている.
     */
    fun updateConditions(word: String?) {
        queryStream.apply {
            // Retries if another thread changes the query between the read and the set, so fields
            // changed concurrently are not overwritten with stale values.
            while (true) {
                val v = value
                val newQuery = v.copy(shopName = word)
                val hasUpdated = compareAndSet(v, newQuery)
                if (hasUpdated)
                    break
            }
        }
    }

    /**
     * 店舗一覧再読み込みすべき条件が変更されたなら呼ばれて欲しい。
     * queryStream 値の更新には compareAndSet アトミック関数を使っている.
     */
    fun updateConditions(prefectureCodes: List<Int>?, tags: Map<Int, List<ShopSearchTagForView>>?) {
        queryStream.apply {
            while (true) {
                val v = value
                // Both fields are replaced in one update, so the pager restarts once. Passing null
                // clears that condition.
                val newQuery = v.copy(prefectureIdList = prefectureCodes, tags = tags)
                val hasUpdated = compareAndSet(v, newQuery)
                if (hasUpdated)
                    break
            }
        }
    }
}
