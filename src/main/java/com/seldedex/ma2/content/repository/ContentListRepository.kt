package com.seldedex.ma2.content.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.tools.logging.Plank

/**
 * Pages of the content list of one category ([categoryId] null: every category). The key is the
 * offset of the page.
 */
internal class ContentListRepository(
    private val categoryId: Int?,
) : PagingSource<Int, ContentForView>() {

    /** Read once, so a changed config applies only to new paging sources. */
    private val loadLimit: Int = NautilusContent.config.listNumberOfContentsPerLoad

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContentForView> = try {
        val offset = params.key ?: 0
        val page = NautilusContent.getContentList(
            offset = offset,
            limit = loadLimit,
            categoryIdList = categoryId?.let { listOf(it) },
        ).map { ContentForView.from(it) }
        LoadResult.Page(
            data = page,
            prevKey = if (offset <= 0) null else maxOf(0, offset - loadLimit),
            // Each content type is paged by the server on its own: the list ends when all of them
            // returned less than a page, which a merged page shorter than the limit shows.
            nextKey = if (page.size >= loadLimit) offset + loadLimit else null
        )
    } catch (t: Throwable) {
        Plank.de(t)
        LoadResult.Error(t)
    }

    override fun getRefreshKey(state: PagingState<Int, ContentForView>): Int? =
        state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page ->
                page.prevKey?.let { it + loadLimit } ?: page.nextKey?.minus(loadLimit)
            }
        }
}
