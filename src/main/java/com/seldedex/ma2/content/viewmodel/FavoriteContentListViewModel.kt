/*
 * Pages the user's favourite contents from FavoriteContentListRepository, with the same page size
 * from the config and the same caching in viewModelScope as the category lists. Adding and
 * removing favourites comes from the base class.
 */
package com.seldedex.ma2.content.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.repository.FavoriteContentListRepository
import com.seldedex.ma2.content.view.ContentForView
import kotlinx.coroutines.flow.Flow

/**
 * お気に入りコンテンツ一覧
 */
internal class FavoriteContentListViewModel : AbstractContentListViewModel() {

    override val contentListFlow: Flow<PagingData<ContentForView>> by lazy {
        val limit = NautilusContent.config.listNumberOfContentsPerLoad
        Pager(PagingConfig(pageSize = limit, initialLoadSize = limit, enablePlaceholders = false)) {
            FavoriteContentListRepository()
        }.flow.cachedIn(viewModelScope)
    }
}
