/*
 * Defines the content operations that callers use, one suspend method per endpoint, each taking a
 * request body and returning its parsed response. The key, environment and app info stay on the
 * client rather than in every request.
 */
package com.seldedex.ma2.content.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

/**
 * Client of the content APIs.
 */
interface ContentApiClient {
    /**
     * Key that ContentApiClientImpl sends in a header on every call.
     */
    val apiKey: String
    /**
     * Picks the base URL and gives baasStage for the path in ContentApiClientImpl.
     */
    val developmentEnvironment: DevelopmentEnvironment
    /**
     * Its userAgent becomes the User-Agent header of each call.
     */
    val appInfo: NautilusAppInfo

    /** Calls get_common_content_list */
    suspend fun getCommonContentList(request: ContentListRequest): ContentListResponse

    /** Calls get_private_content_list */
    suspend fun getPrivateContentList(request: ContentListRequest): ContentListResponse

    /** Calls get_favorite_shop_content_list */
    suspend fun getFavoriteShopContentList(request: ContentListRequest): ContentListResponse

    /** Calls get_common_content_count */
    suspend fun getCommonContentCount(request: ContentCountRequest): ContentCountResponse

    /** Calls get_private_content_count */
    suspend fun getPrivateContentCount(request: ContentCountRequest): ContentCountResponse

    /** Calls get_favorite_shop_content_count */
    suspend fun getFavoriteShopContentCount(request: ContentCountRequest): ContentCountResponse

    /** Calls get_content_category_list */
    suspend fun getContentCategoryList(request: ContentCategoryListRequest): ContentCategoryListResponse

    /** Calls add_favorite_content */
    suspend fun addFavoriteContent(request: FavoriteContentRequest): FavoriteContentResponse

    /** Calls delete_favorite_content */
    suspend fun deleteFavoriteContent(request: FavoriteContentRequest): FavoriteContentResponse

    /** Calls get_favorite_content_list */
    suspend fun getFavoriteContentList(request: FavoriteContentListRequest): FavoriteContentListResponse

    /** Calls set_content_log */
    suspend fun setContentLog(request: ContentLogRequest): ContentLogResponse
}
