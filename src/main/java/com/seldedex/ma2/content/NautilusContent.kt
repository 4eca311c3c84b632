/*
 * Content module object that offers count, list, single-content, favourite, category and log calls
 * to the content server. Every call builds its request from the app info, the shop account app id
 * and the identify module's ids. It also gets a fresh API client whose getter first checks the
 * module status, so each call fails unless the status is SUCCESS. That status combines this
 * object's own initialized state with the identify module's status and whether the config is
 * active, and initialize must run after NautilusApp is initialized. Count calls run on a private
 * IO scope and report to a listener on the main thread, while the other calls are suspend
 * functions that throw.
 */
package com.seldedex.ma2.content

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import android.app.Activity
import android.os.Bundle
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.api.ContentApiClient
import com.seldedex.ma2.content.api.ContentApiClientImpl
import com.seldedex.ma2.content.api.ContentApiCommonContentNormalResponse
import com.seldedex.ma2.content.api.ContentCategoryItem
import com.seldedex.ma2.content.api.ContentCategoryListRequest
import com.seldedex.ma2.content.api.ContentCountRequest
import com.seldedex.ma2.content.api.ContentListRequest
import com.seldedex.ma2.content.api.ContentLogRequest
import com.seldedex.ma2.content.api.FavoriteContentListRequest
import com.seldedex.ma2.content.api.FavoriteContentRequest
import com.seldedex.ma2.content.config.ListAppSortType
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.content.repository.SortIdDescFinallyUtil
import com.seldedex.ma2.content.repository.SortNoPrimaryUtil
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * コンテンツモジュール: コンテンツ一覧・件数・カテゴリ・お気に入り・ログの API
 */
object NautilusContent : NautilusModule {

    /** 設定値 */
    val config: NautilusContentConfig
        get() = NautilusContentConfig

    // region module
    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED
    /**
     * Checked in this order: identify UNAVAILABLE wins even before initialize, then an
     * uninitialized module, then SUCCESS only when identify succeeded and the config is active.
     * For example, an initialized module whose identify status is not yet SUCCESS reports
     * RESTRICTED.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            _moduleStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive() -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }
    override val configFileName: String
        get() = "moduleapps-content.json"

    /**
     * Serialises concurrent initialize calls so the NautilusApp check, module registration and
     * status change happen as one step.
     */
    private val initializeMutex = Mutex()

    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                // Without NautilusApp the status is reset to UNINITIALIZED before throwing, so
                // later API calls fail with the uninitialized exception.
                if (!NautilusApp.initialized) {
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusContent:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().")
                }
                // Registration happens on every call that passes the check, before the early
                // return for an already initialized module; only the status write is skipped.
                NautilusApp.addModule(this@NautilusContent)
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) return@withLock
                _moduleStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /**
     * The module reacts to no lifecycle events; these bodies only satisfy the NautilusModule
     * contract.
     */
    override fun onResume() = Unit
    override fun onPause() = Unit
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    /**
     * Called from the apiClient getter, so it runs on each API call; UNAVAILABLE and RESTRICTED
     * both become the illegal-state exception with the status in its message.
     */
    private fun checkModuleStatus() {
        when (moduleStatus) {
            NautilusModuleStatus.SUCCESS -> Unit
            NautilusModuleStatus.UNINITIALIZED -> throw NautilusUninitializedException("NautilusContent is not initialized.")
            else -> throw NautilusIllegalStateException("NautilusContent is not available: $moduleStatus")
        }
    }
    // endregion

    /** コンテンツ件数取得のコールバック (メインスレッドで呼ばれる) */
    interface ContentCountResponseListener {
        /**
         * For each count request exactly one of these three is invoked, after the request has
         * finished.
         */
        fun onSuccess(result: Int)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: ContentApiError)
    }

    // region counts
    /** コモンコンテンツの新着件数 ([since] 以降に公開されたもの) */
    fun getCommonContentCount(since: NautilusZonedDateTime?, listener: ContentCountResponseListener) =
        launchCount(listener) { apiClient.getCommonContentCount(countRequest(since)).count ?: 0 }

    /** プライベートコンテンツの新着件数 */
    fun getPrivateContentCount(since: NautilusZonedDateTime?, listener: ContentCountResponseListener) =
        launchCount(listener) { apiClient.getPrivateContentCount(countRequest(since)).count ?: 0 }

    /** お気に入り店舗コンテンツの新着件数 */
    fun getFavoriteShopContentCount(since: NautilusZonedDateTime?, listener: ContentCountResponseListener) =
        launchCount(listener) { apiClient.getFavoriteShopContentCount(countRequest(since)).count ?: 0 }
    // endregion

    // region lists
    /**
     * Common, private and favourite-shop contents of one page, fetched together and sorted by the
     * first of [sortKeys] (configured keys when null).
     */
    internal suspend fun getContentList(
        offset: Int?,
        limit: Int?,
        contentIdList: List<Int>? = null,
        categoryIdList: List<Int>? = null,
        sortKeys: List<ContentSortKey>? = null,
    ): List<Content> = coroutineScope {
        // Only the first key is applied further down; with an empty key list the contents stay in
        // fetch order.
        val keys = sortKeys ?: config.listSortKeys
        // One request object is shared by all three list calls, so offset, limit and the id and
        // category filters apply to each list on its own, and the merged result can hold more
        // items than limit.
        val request = ContentListRequest(
            appVersion = appInfo.appVersion,
            localeDescription = appInfo.localeDescription,
            osVersion = appInfo.osVersion,
            shopAccountAppId = NautilusApp.shopAccountAppId,
            cId = NautilusIdentify.cId,
            pId = NautilusIdentify.pId,
            contentIdList = contentIdList,
            categoryIdList = categoryIdList,
            limit = limit,
            offset = offset,
            sortList = keys.map { it.convertIntoWebApi() }
        )
        // Reading the getter once performs a single status check and gives all three calls the
        // same client.
        val client = apiClient
        // Results are concatenated as common, private, then favourite-shop before sorting; inside
        // coroutineScope, a failure of any call that is not ignored cancels the others and is
        // thrown to the caller.
        listOf(
            async { client.getCommonContentList(request).items.orEmpty() },
            // Private contents are a member's: a device with no member has none (requires-login error).
            async { ignoreRequiresLoginError { client.getPrivateContentList(request).items }.orEmpty() },
            async { client.getFavoriteShopContentList(request).items.orEmpty() },
        ).awaitAll().flatten().map { Content.parse(it) }.let { contents ->
            keys.firstOrNull()?.let { key ->
                when (config.listAppSortType) {
                    // Which sort runs comes from config; CLASSIC uses sorted below, and the other
                    // two are delegated to their utilities.
                    ListAppSortType.CLASSIC -> sorted(contents, key)
                    ListAppSortType.ID_DESC_FINALLY -> SortIdDescFinallyUtil.sort(contents, key)
                    ListAppSortType.SORT_NO_PRIMARY -> SortNoPrimaryUtil.sort(contents, key)
                }
            } ?: contents
        }
    }

    /** [block]'s answer, or null when the server needs a logged-in member (907). */
    private suspend fun <T> ignoreRequiresLoginError(block: suspend () -> T): T? = try {
        block()
    } catch (e: MaBaasApiInvalidStatusCodeException) {
        // An exception without an error body, or with any other code, is rethrown, so only the
        // requires-login case becomes an empty private list.
        if (e.errorResponse?.errorCode == NautilusErrorCode.REQUIRES_LOGIN_STATUS.errorCode) null else throw e
    }

    /** One content of [contentType] by id; null when the server no longer publishes it. */
    internal suspend fun getContent(contentId: Int, contentType: ContentType): Content? {
        // Filters by the single id with limit 1 and offset 0, and sends no sort list.
        val request = ContentListRequest(
            appVersion = appInfo.appVersion,
            localeDescription = appInfo.localeDescription,
            osVersion = appInfo.osVersion,
            shopAccountAppId = NautilusApp.shopAccountAppId,
            cId = NautilusIdentify.cId,
            pId = NautilusIdentify.pId,
            contentIdList = listOf(contentId),
            categoryIdList = null,
            limit = 1,
            offset = 0,
            sortList = null
        )
        val client = apiClient
        // Unlike getContentList, the private call here is not wrapped in ignoreRequiresLoginError,
        // so a requires-login error reaches the caller.
        val response = when (contentType) {
            ContentType.COMMON -> client.getCommonContentList(request)
            ContentType.PRIVATE -> client.getPrivateContentList(request)
            ContentType.FAVORITE_SHOP -> client.getFavoriteShopContentList(request)
        }
        // Only an item whose id equals contentId is parsed; an empty or non-matching response
        // gives null.
        return response.items.orEmpty().firstOrNull { it.contentId == contentId }?.let { Content.parse(it) }
    }

    /** お気に入りコンテンツ (favourite order) */
    internal suspend fun getFavoriteContentList(offset: Int?, limit: Int?): List<Content> =
        apiClient.getFavoriteContentList(
            FavoriteContentListRequest(
                appVersion = appInfo.appVersion,
                localeDescription = appInfo.localeDescription,
                osVersion = appInfo.osVersion,
                shopAccountAppId = NautilusApp.shopAccountAppId,
                cId = NautilusIdentify.cId,
                pId = NautilusIdentify.pId,
                limit = limit,
                offset = offset
            )
        ).items.orEmpty().map { Content.parse(it) }

    /** コンテンツカテゴリ一覧 (server order) */
    internal suspend fun getContentCategoryList(): List<ContentCategoryItem> =
        apiClient.getContentCategoryList(
            ContentCategoryListRequest(
                appVersion = appInfo.appVersion,
                localeDescription = appInfo.localeDescription,
                osVersion = appInfo.osVersion,
                shopAccountAppId = NautilusApp.shopAccountAppId,
                cId = NautilusIdentify.cId,
                pId = NautilusIdentify.pId
            )
        ).items.orEmpty()

    /** Adds ([add] true) or removes one favourite content. */
    internal suspend fun setFavoriteContent(contentId: Int, add: Boolean) {
        // Adding and removing share the same request; only the endpoint called differs.
        val request = FavoriteContentRequest(
            appVersion = appInfo.appVersion,
            localeDescription = appInfo.localeDescription,
            osVersion = appInfo.osVersion,
            shopAccountAppId = NautilusApp.shopAccountAppId,
            cId = NautilusIdentify.cId,
            pId = NautilusIdentify.pId,
            contentId = contentId
        )
        if (add) apiClient.addFavoriteContent(request) else apiClient.deleteFavoriteContent(request)
    }

    /** Records that the user viewed a content or tapped its URL, now. */
    internal suspend fun sendContentLog(contentId: Int, contentType: ContentType?, logType: ContentLogType) {
        // A null contentType is sent as a null type value, and the log time is read from
        // DatetimeUtil.now() when this function runs.
        apiClient.setContentLog(
            ContentLogRequest(
                appVersion = appInfo.appVersion,
                localeDescription = appInfo.localeDescription,
                osVersion = appInfo.osVersion,
                shopAccountAppId = NautilusApp.shopAccountAppId,
                cId = NautilusIdentify.cId,
                pId = NautilusIdentify.pId,
                contentId = contentId,
                contentType = contentType?.typeValue,
                logType = logType.typeValue,
                logDatetime = DatetimeUtil.now()
            )
        )
    }

    /** Sorts by the key's date or sort number; contents without the value come last. */
    private fun sorted(list: List<Content>, sortKey: ContentSortKey): List<Content> {
        // Each key becomes a string selector, so one comparison path serves both dates and
        // numbers.
        val selector: (Content) -> String? = when (sortKey.keyName) {
            ContentSortKey.KeyName.PUBLISH_START_DATE_TIME -> { it -> it.publishStartDateTime.dateTimeString }
            ContentSortKey.KeyName.PUBLISH_END_DATE_TIME -> { it -> it.publishEndDateTime?.dateTimeString }
            // Zero-padding to ten digits makes string order match numeric order for non-negative
            // numbers. For example, 9 becomes 0000000009 and sorts before 0000000012, whereas
            // plain 9 would sort after 12.
            ContentSortKey.KeyName.SORT_NUMBER -> { it -> it.sortNumber?.let { n -> "%010d".format(n) } }
        }
        // Partitioning keeps contents with no value for the key out of the comparison.
        val (withValue, withoutValue) = list.partition { selector(it) != null }
        // sortedBy and sortedByDescending are stable, so equal values keep their fetch order;
        // contents without a value are appended in fetch order in both directions.
        return when (sortKey.order) {
            ContentSortKey.Order.ASCENDING -> withValue.sortedBy { selector(it) }
            ContentSortKey.Order.DESCENDING -> withValue.sortedByDescending { selector(it) }
        } + withoutValue
    }
    // endregion

    // region internals
    private val appInfo: NautilusAppInfo get() = NautilusApp.nautilusAppInfo

    /**
     * A getter, not a cached field: each access checks the module status and builds a new client
     * from the current API key, environment and app info, passing a missing API key as an empty
     * string.
     */
    private val apiClient: ContentApiClient
        get() {
            checkModuleStatus()
            return ContentApiClientImpl(
                apiKey = NautilusApp.getApiKey().orEmpty(),
                developmentEnvironment = NautilusApp.nautilusConfig.environment,
                appInfo = appInfo,
                okHttpClient = NetworkUtil.okHttpClient(NetworkClientSettings.default),
            )
        }

    /**
     * A null since leaves checkDateTime null.
     */
    private fun countRequest(since: NautilusZonedDateTime?) = ContentCountRequest(
        appVersion = appInfo.appVersion,
        localeDescription = appInfo.localeDescription,
        osVersion = appInfo.osVersion,
        shopAccountAppId = NautilusApp.shopAccountAppId,
        cId = NautilusIdentify.cId,
        pId = NautilusIdentify.pId,
        checkDateTime = since?.dateTimeString
    )

    /**
     * SupervisorJob keeps one failed count job from cancelling the scope and its other jobs; the
     * IO dispatcher keeps the network calls off the main thread.
     */
    private val listenerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun launchCount(listener: ContentCountResponseListener, block: suspend () -> Int) {
        // Because apiClient is read inside block, a module-status exception is caught here too and
        // reported to the listener instead of thrown to the caller.
        listenerScope.launch {
            val result = runCatching { block() }
            // The listener is always called on the main dispatcher, after the IO work has ended.
            withContext(Dispatchers.Main) {
                result.onSuccess { listener.onSuccess(it) }.onFailure { t ->
                    Plank.de(t)
                    // A content API error body goes to onApiProcessFailure; anything else goes to
                    // onFailure, with a throwable that is not an Exception wrapped in a new
                    // Exception.
                    val apiError = ContentApiError.parse(t)
                    if (apiError != null) listener.onApiProcessFailure(apiError)
                    else listener.onFailure(t as? Exception ?: Exception(t))
                }
            }
        }
    }
    // endregion
}
