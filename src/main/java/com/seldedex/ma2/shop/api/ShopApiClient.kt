/*
 * Lists the shop API calls the module makes, one per ShopApi endpoint, plus the API key,
 * development environment and app info that ShopApiClientImpl uses to fill each call's path
 * segments and headers.
 */
package com.seldedex.ma2.shop.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

/**
 * ショップAPIクライアント
 */
internal interface ShopApiClient {
    val apiKey: String
    val developmentEnvironment: DevelopmentEnvironment
    val appInfo: NautilusAppInfo

    suspend fun findShop(request: FindShopRequest): FindShopResponse
    suspend fun getShopSearchTagList(request: ShopSearchTagListRequest): ShopSearchTagListResponse
    suspend fun getFavoriteShopList(request: FavoriteShopListRequest): FavoriteShopListResponse
    suspend fun updateFavoriteShop(request: UpdateFavoriteShopRequest): UpdateFavoriteShopResponse
}
