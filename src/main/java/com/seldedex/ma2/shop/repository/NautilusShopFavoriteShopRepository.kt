/*
 * Pages through a fixed list of favorite shop IDs for the Paging library, fetching shop details
 * for each slice along with the optional latitude and longitude. Keys are offsets into the ID
 * list, and each load asks NautilusShop for details of up to loadLimit IDs starting at that
 * offset.
 */
package com.seldedex.ma2.shop.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.tools.logging.Plank

class NautilusShopFavoriteShopRepository internal constructor(
    private val favoriteShopIdList: List<Int>,
    private val latitude: String? = null,
    private  val longitude: String? = null): PagingSource<Int, ShopForView>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShopForView> {
        return try {
            // A null key means the first load, so paging starts at offset 0.
            val offset = params.key ?: 0
            val targetKey = favoriteShopIdList.drop(offset).take(loadLimit)
            // 先頭2引数はデフォルト値を使用する
            val targetList = NautilusShop.getFavoriteShopList(
                favoriteShopIdList = targetKey,
                latitude = latitude,
                longitude = longitude
            )
            // Example: with 25 IDs, a limit of 10 and offset 20, the slice holds 5 IDs; 25 is not
            // below 25, so nextKey is null and paging ends.
            val nextOffset = if (offset + targetKey.size < favoriteShopIdList.size) offset + targetKey.size else null
            Plank.dd("load favoriteShopIdListSize:${favoriteShopIdList.size} offset:${offset} targetSize:${targetKey.size} nextOffset:${nextOffset}")
            LoadResult.Page(
                data = targetList,
                prevKey = null,
                nextKey = nextOffset
            )
        } catch (t: Throwable) {
            // Any thrown failure from the fetch comes back as an error result for the Paging
            // library to surface.
            LoadResult.Error(t)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ShopForView>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // load never sets prevKey, so this takes the nextKey branch: a page loaded at offset
            // 10 has nextKey 20, and 20 minus 10 gives back 10.
            anchorPage?.prevKey?.plus(loadLimit) ?: anchorPage?.nextKey?.minus(loadLimit)
        }
    }

    private val loadLimit = NautilusShop.favoriteListLoadLimit
}
