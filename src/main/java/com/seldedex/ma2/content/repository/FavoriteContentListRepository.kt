/*
 * Pages the favourite content list by offset and turns each item into a view item marked as a
 * favourite. The config flag is checked at the start of each load, so switching favourites off
 * makes the next load fail instead of returning data. Any failure is logged and returned as
 * LoadResult.Error.
 */
package com.seldedex.ma2.content.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.core.NautilusIllegalConfigurationException
import com.seldedex.ma2.tools.logging.Plank

/**
 * Pages of the favourite content list, in favourite order. Fails with
 * [NautilusIllegalConfigurationException] when favourites are switched off in the config.
 */
internal class FavoriteContentListRepository : PagingSource<Int, ContentForView>() {

    /**
     * Read when the source is built, so a changed page size applies only to new sources.
     */
    private val loadLimit: Int = NautilusContent.config.listNumberOfContentsPerLoad

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContentForView> = try {
        // The check runs on every load, not only the first, so a later config change stops further
        // pages.
        if (!NautilusContent.config.useFavorite) {
            throw NautilusIllegalConfigurationException("content_use_favorite is false")
        }
        val offset = params.key ?: 0
        val page = NautilusContent.getFavoriteContentList(offset, loadLimit)
            // Everything in this list is a favourite, whatever the server's flag says.
            .map { ContentForView.from(it).apply { flagFavorite = true } }
        // With a limit of 20, offset 40 gives prevKey 20, and nextKey 60 for a full page, while a
        // page of 15 ends the list.
        LoadResult.Page(
            data = page,
            prevKey = if (offset <= 0) null else maxOf(0, offset - loadLimit),
            nextKey = if (page.size >= loadLimit) offset + loadLimit else null
        )
    } catch (t: Throwable) {
        Plank.de(t)
        LoadResult.Error(t)
    }

    /**
     * Maps the anchor's page back to its own offset: prevKey 20 plus 20 gives 40, and a first page
     * with nextKey 20 gives 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ContentForView>): Int? =
        state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page ->
                page.prevKey?.let { it + loadLimit } ?: page.nextKey?.minus(loadLimit)
            }
        }
}
