/*
 * Pages the content of one category tab from ContentListRepository. The Factory hands the category
 * id to the constructor, which default ViewModel creation cannot do.
 */
package com.seldedex.ma2.content.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.repository.ContentListRepository
import com.seldedex.ma2.content.view.ContentForView
import kotlinx.coroutines.flow.Flow

/**
 * コンテンツ一覧 of one category tab ([categoryId] null: every category).
 */
internal class CommonContentListViewModel(private val categoryId: Int?) : AbstractContentListViewModel() {

    override val contentListFlow: Flow<PagingData<ContentForView>> by lazy {
        val limit = NautilusContent.config.listNumberOfContentsPerLoad
        // initialLoadSize equals pageSize, so the first load fetches as many items as each later
        // page rather than the library's larger default.
        Pager(PagingConfig(pageSize = limit, initialLoadSize = limit, enablePlaceholders = false)) {
            // A new repository per call: the Pager asks for a fresh source after each
            // invalidation, since an invalidated one can't be reused.
            ContentListRepository(categoryId)
        }.flow.cachedIn(viewModelScope)
    }

    class Factory(private val categoryId: Int?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CommonContentListViewModel(categoryId) as T
    }
}
