/*
 * Loads shop search results page by page, keyed by page number. Each load asks findShop for
 * loadSize shops starting at page × loadSize, filtered by the query's prefectures, shop name and
 * tag ids. newPager builds a Pager whose factory creates a fresh source with the same query on
 * each refresh. Any failure is returned as an error page rather than thrown.
 */
package com.seldedex.ma2.shop.viewmodel

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopForView

/*
 * ページ番号をキーとして, ShopSearchListQuery の条件で店舗を検索し読み込む.
 */
internal class ShopSearchListPagingSource(
    private val query: ShopSearchListQuery
) : PagingSource<Int, ShopForView>() {

    companion object {
        /**
         * With size 20, each load fetches 20 shops and a new page is requested once fewer than 60
         * items remain ahead of the visible position.
         */
        fun newPager(query: ShopSearchListQuery, size: Int) = Pager(
            config = PagingConfig(
                pageSize = size,
                prefetchDistance = size * 3,
                initialLoadSize = size,
            ),
            pagingSourceFactory = { ShopSearchListPagingSource(query) }
        )
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShopForView> {
        return try {
            val position = params.key ?: 0
            // The offset is right only because every load uses the same size (initialLoadSize
            // equals pageSize). For example, size 20 and key 2 give offset 40.
            val offset = position * params.loadSize

            val entries =
                NautilusShop.findShop(
                    offset = offset,
                    limit = params.loadSize,
                    prefectureIdList = query.prefectureIdList,
                    facilityName = query.shopName,
                    tagIdList = query.tagIdList,
                )

            // Page 0 has no previous key. A short page ends paging, but a page that exactly fills
            // loadSize causes one more load, which returns empty.
            LoadResult.Page(
                data = entries,
                prevKey = if (position > 0) position - 1 else null,
                nextKey = if (entries.size < params.loadSize) null else position + 1,
            )
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ShopForView>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor page's own key from its neighbors. For example, a page with
            // prevKey 1 gives 2, and the first page (prevKey null, nextKey 1) gives 0.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }
}
