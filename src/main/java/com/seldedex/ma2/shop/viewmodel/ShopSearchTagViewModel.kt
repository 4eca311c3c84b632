/*
 * Keeps the tag filtering screen's selection and its loaded tag list. selectedTagMap and
 * selectedPrefectureCodeList are plain vars that are replaced, not mutated, and nothing observes
 * them. Only the tag list, error and loading state are published as StateFlows. Loading runs in
 * viewModelScope, so it stops when the ViewModel is cleared.
 */
package com.seldedex.ma2.shop.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * タグ絞り込み画面 (activity scope) の選択状態とタグ一覧
 */
internal class ShopSearchTagViewModel : ViewModel() {

    /** 親タグIDごとの選択タグ */
    var selectedTagMap: Map<Int, List<ShopSearchTagForView>> = mapOf()

    /** 選択中の都道府県コード */
    var selectedPrefectureCodeList: List<Int> = listOf()

    private val _shopSearchTagList = MutableStateFlow<List<ShopSearchTagForView>?>(null)
    val shopSearchTagList: Flow<List<ShopSearchTagForView>?> = _shopSearchTagList

    private val _error = MutableStateFlow<Throwable?>(null)
    val error: Flow<Throwable?> = _error

    private val _loading = MutableStateFlow(false)
    val loading: Flow<Boolean> = _loading

    /**
     * Loads the tag list; a failure is published on [error] and the list stays as it was.
     */
    fun fetchShopSearchTagList() {
        // The old error is cleared before the request, so a stale error is not shown during a
        // retry. Loading returns to false after success and after failure alike.
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            runCatching { NautilusShop.getShopSearchTagList() }
                .onSuccess { _shopSearchTagList.value = it }
                .onFailure { _error.value = it }
            _loading.value = false
        }
    }

    /**
     * A tag already stored under this parent with the same tagId is ignored. The stored copy is
     * marked selected, and the caller's object is left unchanged.
     */
    fun addSelectedTag(parentTagId: Int, tag: ShopSearchTagForView) {
        val current = selectedTagMap[parentTagId].orEmpty()
        if (current.any { it.tagId == tag.tagId }) return
        selectedTagMap = selectedTagMap + (parentTagId to current + tag.copy(isSelected = true))
    }

    /**
     * Removing the last tag of a parent drops its key, so add and remove never leave an empty list
     * under a key.
     */
    fun removeSelectedTag(parentTagId: Int, tag: ShopSearchTagForView) {
        val remaining = selectedTagMap[parentTagId].orEmpty().filter { it.tagId != tag.tagId }
        selectedTagMap = if (remaining.isEmpty()) selectedTagMap - parentTagId else selectedTagMap + (parentTagId to remaining)
    }

    /**
     * Clears the tag selection and re-emits the list with every tag unselected, so the grid redraws.
     */
    fun clearAll() {
        selectedTagMap = mapOf()
        // Every tag is copied with isSelected false, and the new list is emitted. A list that was
        // never loaded stays null.
        _shopSearchTagList.value = _shopSearchTagList.value?.map { it.copy(isSelected = false) }
    }

    fun clearSelectedPrefectureCodeList() {
        selectedPrefectureCodeList = listOf()
    }

    fun sendTapDetailSearchScreenClearEvent() {
        NautilusAnalytics.sendEvent(TapStoreSearchFilteringScreenClear())
    }
}

/**
 * 絞り込み画面のクリアボタン押下イベント
 */
internal class TapStoreSearchFilteringScreenClear : NautilusAnalyticsEvent() {
    override val eventName: String = "TapStoreSearchFilteringScreenClear"
}
