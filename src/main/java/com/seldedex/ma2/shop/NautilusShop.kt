/*
 * Gives the app one entry point for shop search. It reports whether the module can be used, sends
 * shop, favourite and tag requests to the shop API, and turns the responses into Shop objects for
 * callback callers or ShopForView objects for the screens. Each request reads NautilusApp and
 * NautilusIdentify state when it is made, so initialize must have succeeded and a pid must exist
 * before any search. Callback methods run on an IO scope and report on the main thread, while the
 * suspend methods throw to their callers.
 */
package com.seldedex.ma2.shop

import android.app.Activity
import android.location.Location
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.shop.api.FavoriteShopListRequest
import com.seldedex.ma2.shop.api.FindShopRequest
import com.seldedex.ma2.shop.api.ShopApiClient
import com.seldedex.ma2.shop.api.ShopApiClientImpl
import com.seldedex.ma2.shop.api.ShopApiCommonShopNormalResponse
import com.seldedex.ma2.shop.api.ShopSearchTagListRequest
import com.seldedex.ma2.shop.api.ShopSort
import com.seldedex.ma2.shop.api.UpdateFavoriteShopRequest
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.view.NautilusShopPinImageProvider
import com.seldedex.ma2.shop.view.NautilusTagFilteringSection
import com.seldedex.ma2.shop.view.ShopExternalLinkForView
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.shop.view.ShopImageForView
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import com.seldedex.ma2.shop.viewmodel.ShopSearchWideMapViewModel
import com.seldedex.ma2.shop.viewmodel.toNestedList
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * ストアサーチモジュール: 店舗の検索・詳細・お気に入りと、その画面群への入口
 */
object NautilusShop : NautilusModule {

    /** 設定値 */
    val config: NautilusShopConfig
        get() = NautilusShopConfig

    /** 画面遷移 */
    val router = NautilusShopRouter()

    /** お気に入り一覧の1回の読み込み件数 */
    val favoriteListLoadLimit: Int
        get() = config.favoriteListLoadLimit

    // region tag filtering screen texts
    val tagFilteringScreenTitle: String get() = config.tagFilteringScreenTitle
    /**
     * Each of these getters reads the config on every access, so it returns the config's current
     * value rather than a copy taken when the module loaded.
     */
    val tagFilteringSections: List<NautilusTagFilteringSection> get() = config.tagFilteringSections
    val tagFilteringPrefectureSectionNoSelectionText: String get() = config.tagFilteringPrefectureSectionNoSelectionText
    val tagFilteringPrefectureSectionHeaderText: String get() = config.tagFilteringPrefectureSectionHeaderText
    val tagFilteringNumberOfTagColumns: Int get() = config.tagFilteringNumberOfTagColumns
    val tagFilteringTagSectionHeaderFormat: String get() = config.tagFilteringTagSectionHeaderFormat
    val tagFilteringSearchButtonTitle: String get() = config.tagFilteringSearchButtonTitle
    // endregion

    /** 地図ピン画像の提供元 (未設定なら既定のピン) */
    internal var shopPinImageProvider: NautilusShopPinImageProvider? = null
        /**
         * Only setShopPinImageProvider can change this, and a later call replaces the earlier
         * provider.
         */
        private set

    @JvmStatic
    fun setShopPinImageProvider(provider: NautilusShopPinImageProvider) {
        shopPinImageProvider = provider
    }

    // region module
    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED
    /**
     * The status is worked out on every read, and the checks are ordered. An UNAVAILABLE identify
     * module wins even before initialize. Next, an uninitialized module stays UNINITIALIZED.
     * SUCCESS needs both identify SUCCESS and an active config. Example: after initialize,
     * identify RESTRICTED gives RESTRICTED.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            _moduleStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive() -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }
    /**
     * The name of this module's config file, returned to the NautilusModule contract.
     */
    override val configFileName: String
        get() = "moduleapps-shop.json"

    /**
     * Serializes concurrent initialize calls so that the check, the registration and the status
     * change happen as one step.
     */
    private val initializeMutex = Mutex()

    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                // Failing here also puts the status back to UNINITIALIZED, so every later request
                // throws NautilusUninitializedException until initialize succeeds.
                if (!NautilusApp.initialized) {
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusShop:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().")
                }
                // Registration runs on every successful call, before the already-initialized
                // check, so a repeated initialize still reaches addModule.
                NautilusApp.addModule(this@NautilusShop)
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) return@withLock
                _moduleStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /**
     * The lifecycle hooks are required by NautilusModule, but this module has no per-screen state,
     * so each one does nothing.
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
     * Throws the exception the screens map to their error texts when the module cannot be used.
     */
    private fun checkModuleStatus() {
        // SUCCESS lets the request go on. UNINITIALIZED throws NautilusUninitializedException.
        // RESTRICTED and UNAVAILABLE both throw NautilusIllegalStateException, with the status in
        // the message.
        when (moduleStatus) {
            NautilusModuleStatus.SUCCESS -> Unit
            NautilusModuleStatus.UNINITIALIZED -> throw NautilusUninitializedException("NautilusShop is not initialized.")
            else -> throw NautilusIllegalStateException("NautilusShop is not available: $moduleStatus")
        }
    }
    // endregion

    // region listeners
    /** 施設一覧取得のコールバック (メインスレッドで呼ばれる) */
    interface ShopListResponseListener {
        /**
         * Exactly one of these three is called per request. API errors that carry a shop error
         * body go to onApiProcessFailure, and every other failure goes to onFailure.
         */
        fun onSuccess(result: List<Shop>)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(apiError: ShopApiError)
    }

    /** お気に入り更新のコールバック (メインスレッドで呼ばれる) */
    interface UpdateFavoriteResponseListener {
        /**
         * The result is always Unit, so success only means the update request returned without
         * throwing.
         */
        fun onSuccess(result: Unit)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: ShopApiError)
    }
    // endregion

    // region public callback API
    /**
     * 都道府県・市区町村・位置 (半径 [range] m) で施設を検索する. With a location the result is
     * sorted by distance, nearest first.
     */
    @JvmStatic
    fun getShopList(
        prefectureCode: Int?,
        municipalityCode: Int?,
        location: Location?,
        range: Int?,
        listener: ShopListResponseListener
    ) = launchForListener(listener::onSuccess, listener::onFailure, listener::onApiProcessFailure) {
        // One location acts as both the search centre and the current position for distance. A
        // distance sort is only added when a location is given. A single prefecture or
        // municipality code is wrapped in a one-element list.
        findShopResponses(
            prefectureIdList = prefectureCode?.let { listOf(it) },
            municipalityIdList = municipalityCode?.let { listOf(it) },
            latitude = location?.latitude?.toString(),
            longitude = location?.longitude?.toString(),
            range = range,
            currentLatitude = location?.latitude?.toString(),
            currentLongitude = location?.longitude?.toString(),
            sortList = location?.let { listOf(ShopSort(ShopSort.SORT_KEY_DISTANCE, NautilusFavoriteShopSortOrder.ASCENDING.orderKey)) },
        ).map { it.toShop() }
    }

    /**
     * お気に入り施設を登録順 ([sortOrder]) に取得する. [offset]/[limit] page the favourite list;
     * null means from the start / all of it.
     */
    @JvmStatic
    fun getFavoriteShopList(
        offset: Int? = null,
        limit: Int? = null,
        sortOrder: NautilusFavoriteShopSortOrder,
        listener: ShopListResponseListener
    ) = launchForListener(listener::onSuccess, listener::onFailure, listener::onApiProcessFailure) {
        // This takes two requests: the first gets the ordered favourite ids (paged by offset/limit
        // on the server), the second fetches those shops in that id order.
        val ids = getFavoriteShopIdList(sortOrder, offset, limit)
        // The last known device location is passed on so the response can carry distances. It may
        // be null.
        val location = NautilusApp.latestLocation
        findShopsByIds(ids, location?.latitude?.toString(), location?.longitude?.toString()).map { it.toShop() }
    }

    /**
     * お気に入りを追加 [addIds]・解除 [removeIds] する.
     */
    @JvmStatic
    fun updateFavorite(addIds: List<Int>, removeIds: List<Int>?, listener: UpdateFavoriteResponseListener) =
        launchForListener(listener::onSuccess, listener::onFailure, listener::onApiProcessFailure) {
            updateFavoriteShop(addIds, removeIds)
        }
    // endregion

    // region suspend API (screens)
    /**
     * 条件で施設を検索する (店舗一覧画面). [tagIdList] groups are ANDed, ids inside a group ORed.
     */
    suspend fun findShop(
        offset: Int,
        limit: Int,
        prefectureIdList: List<Int>?,
        facilityName: String?,
        tagIdList: List<List<Int>>?,
    ): List<ShopForView> {
        // Empty prefecture and tag lists and a blank name are turned into null, so they are sent
        // the same as "not given".
        val location = NautilusApp.latestLocation
        return findShopResponses(
            offset = offset,
            limit = limit,
            prefectureIdList = prefectureIdList?.takeIf { it.isNotEmpty() },
            shopName = facilityName?.takeIf { it.isNotBlank() },
            shopSearchTagIdList = tagIdList?.takeIf { it.isNotEmpty() },
            currentLatitude = location?.latitude?.toString(),
            currentLongitude = location?.longitude?.toString(),
        ).map { it.toShopForView() }
    }

    /**
     * お気に入り施設ID一覧 (並び順つき).
     */
    internal suspend fun getFavoriteShopIdList(
        sortOrder: NautilusFavoriteShopSortOrder,
        offset: Int? = null,
        limit: Int? = null,
    ): List<Int> {
        // The check comes before requirePId, so an unusable module reports its status rather than
        // a missing pid.
        checkModuleStatus()
        val response = apiClient.getFavoriteShopList(
            FavoriteShopListRequest(
                appVersion = appInfo.appVersion,
                appLocale = appInfo.localeDescription,
                osVersion = appInfo.osVersion,
                shopAccountAppId = NautilusApp.shopAccountAppId,
                cId = NautilusIdentify.cId,
                pId = requirePId(),
                order = sortOrder.orderKey,
                limit = limit,
                offset = offset,
            )
        )
        // A response without a list gives an empty list, and callers such as findShopsByIds then
        // make no second request.
        return response.shopIdList.orEmpty()
    }

    /**
     * 指定IDのお気に入り施設を、IDの並び順のまま取得する. The first two parameters are kept for
     * paging by offset/limit inside [favoriteShopIdList].
     */
    suspend fun getFavoriteShopList(
        offset: Int? = null,
        limit: Int? = null,
        favoriteShopIdList: List<Int>,
        latitude: String?,
        longitude: String?,
    ): List<ShopForView> {
        // Paging is done locally here. Example: ids [5,8,2,9] with offset 1 and limit 2 give
        // [8,2]. An offset past the end gives an empty list. drop and take throw on negative
        // counts.
        val ids = favoriteShopIdList.drop(offset ?: 0).let { if (limit != null) it.take(limit) else it }
        return findShopsByIds(ids, latitude, longitude).map { it.toShopForView() }
    }

    /** 施設IDで詳細を取得する. null when the shop is not published. */
    suspend fun getShopDetail(shopId: Int): ShopForView? {
        // An id the API does not return (for example an unpublished shop) leaves the list empty,
        // so firstOrNull yields null.
        val location = NautilusApp.latestLocation
        return findShopResponses(
            shopIdList = listOf(shopId),
            currentLatitude = location?.latitude?.toString(),
            currentLongitude = location?.longitude?.toString(),
        ).firstOrNull()?.toShopForView()
    }

    /** クライアント施設コードで詳細を取得する. null when no shop has the code. */
    suspend fun getShopDetail(clientShopCode: String): ShopForView? {
        // If several shops share the code, only the first one in the response is returned.
        val location = NautilusApp.latestLocation
        return findShopResponses(
            clientShopCodeList = listOf(clientShopCode),
            currentLatitude = location?.latitude?.toString(),
            currentLongitude = location?.longitude?.toString(),
        ).firstOrNull()?.toShopForView()
    }

    /** 絞り込みタグ一覧 (親子とも, sortNo 順). */
    suspend fun getShopSearchTagList(): List<ShopSearchTagForView> {
        // The check runs first so that no tag request is sent while the module is unusable.
        checkModuleStatus()
        val response = apiClient.getShopSearchTagList(
            ShopSearchTagListRequest(
                appVersion = appInfo.appVersion,
                appLocale = appInfo.localeDescription,
                osVersion = appInfo.osVersion,
                shopAccountAppId = NautilusApp.shopAccountAppId,
                cId = NautilusIdentify.cId,
                pId = requirePId(),
            )
        )
        // Both parent and child tags are kept in one flat list. sortedBy is stable, so tags with
        // equal sortNo keep the server's order.
        return response.tagList.orEmpty().sortedBy { it.sortNo }.map {
            ShopSearchTagForView(
                hierarchy = it.hierarchy,
                parentTagId = it.parentTagId,
                tagId = it.tagId,
                tagName = it.tagName,
                sortNo = it.sortNo,
                alias = it.alias,
                imagePath = it.imagePath,
            )
        }
    }

    /** お気に入り更新 (suspend). */
    internal suspend fun updateFavoriteShop(addIds: List<Int>, removeIds: List<Int>?) {
        // This throws to the caller, and the callback updateFavorite turns what it throws into
        // listener calls.
        checkModuleStatus()
        apiClient.updateFavoriteShop(
            UpdateFavoriteShopRequest(
                appVersion = appInfo.appVersion,
                appLocale = appInfo.localeDescription,
                osVersion = appInfo.osVersion,
                shopAccountAppId = NautilusApp.shopAccountAppId,
                cId = NautilusIdentify.cId,
                pId = requirePId(),
                addShopIdList = addIds,
                removeShopIdList = removeIds,
            )
        )
    }
    // endregion

    // region wide map
    /** 最後に設定された地図の検索条件 */
    internal var mapQuery: MapQuery? = null
        /**
         * Only setMapQuery writes this. Each call replaces the previous query as a whole.
         */
        private set

    /** 地図検索条件 (半径 m) */
    internal data class MapQuery(
        val latitude: Double,
        val longitude: Double,
        val radius: Double,
        val word: String?,
        val prefectures: List<Int>?,
        val tags: Map<Int, List<ShopSearchTagForView>>?,
    )

    /**
     * 地図の検索条件を記録する.
     */
    internal suspend fun setMapQuery(
        latitude: Double,
        longitude: Double,
        radius: Double,
        word: String?,
        prefectures: List<Int>?,
        tags: Map<Int, List<ShopSearchTagForView>>?,
    ) {
        /**
         * Only stores the query. No request is sent and nothing is emitted.
         */
        mapQuery = MapQuery(latitude, longitude, radius, word, prefectures, tags)
    }

    /**
     * The module-level state for the map query: emits an Error when the module cannot search (so
     * the map shows the restricted/uninitialized state) and completes; emits nothing otherwise.
     */
    internal val shopsForViewFlow: Flow<ShopSearchWideMapViewModel.ShopsUiState>
        get() = flow {
            // The getter builds a new cold flow on each access, so the status is checked when the
            // flow is collected. The caught exception itself is wrapped in the Error state.
            runCatching { checkModuleStatus() }.onFailure { emit(ShopSearchWideMapViewModel.ShopsUiState.Error(it)) }
        }

    /**
     * 地図上の施設を検索する. Without prefectures/tags the search is the circle of
     * [searchableRange] m around the centre; with them (wide search) the position only orders
     * the result. [linearSearchRange] (distance the map moved, m) is logged only.
     */
    internal fun getShopsOnMap(
        limit: Int,
        latitude: Double,
        longitude: Double,
        radius: Double,
        searchableRange: Double,
        linearSearchRange: Float?,
        word: String?,
        prefectures: List<Int>?,
        tags: Map<Int, List<ShopSearchTagForView>>?,
    ): Flow<List<ShopForView>> = flow {
        // Any non-empty prefecture or tag filter makes the search wide. Example: prefectures [13]
        // and no tags makes wideSearch true, so range is sent as null.
        val wideSearch = !prefectures.isNullOrEmpty() || !tags.isNullOrEmpty()
        // radius and linearSearchRange affect nothing else in this method. They only appear in
        // this log line.
        Plank.dd("getShopsOnMap radius=$radius searchableRange=$searchableRange linear=$linearSearchRange wide=$wideSearch")
        // Without a known device position, the map centre stands in for the current position, so
        // distances and sorting are then measured from the centre.
        val current = NautilusApp.latestLocation
        // Outside a wide search, range truncates searchableRange toward zero. Example: 1500.9 m is
        // sent as 1500. offset is always 0, so each call fetches only the first limit shops,
        // nearest first.
        val shops = findShopResponses(
            limit = limit,
            offset = 0,
            prefectureIdList = prefectures,
            shopName = word?.takeIf { it.isNotBlank() },
            shopSearchTagIdList = tags?.toNestedList(config.tagFilteringSameTagOperation, config.tagFilteringDifferentTagOperation),
            latitude = latitude.toString(),
            longitude = longitude.toString(),
            range = if (wideSearch) null else searchableRange.toInt(),
            currentLatitude = (current?.latitude ?: latitude).toString(),
            currentLongitude = (current?.longitude ?: longitude).toString(),
            sortList = listOf(ShopSort(ShopSort.SORT_KEY_DISTANCE, NautilusFavoriteShopSortOrder.ASCENDING.orderKey)),
        ).map { it.toShopForView() }
        // Exactly one list is emitted per collection, and a failed request ends the flow with its
        // exception.
        emit(shops)
    }.flowOn(Dispatchers.IO)
    // endregion

    // region internals
    private val appInfo get() = NautilusApp.nautilusAppInfo

    /**
     * A new client is built on every access, so the API key, environment and app info are read
     * fresh for each request.
     */
    private val apiClient: ShopApiClient
        get() = ShopApiClientImpl(
            apiKey = NautilusApp.getApiKey().orEmpty(),
            developmentEnvironment = NautilusApp.nautilusConfig.environment,
            appInfo = appInfo,
            okHttpClient = NetworkUtil.okHttpClient(NetworkClientSettings.default),
        )

    /**
     * Fails the request with NautilusIllegalStateException while the identify module has no pid.
     */
    private fun requirePId(): String =
        NautilusIdentify.pId ?: throw NautilusIllegalStateException("NautilusShop: pid is not available.")

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope. This scope is never
     * cancelled here, so launched work runs until it finishes.
     */
    private val listenerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Runs [block] off the main thread and reports on the main thread: a shop API error goes to
     * [onApiError], any other failure to [onError].
     */
    private fun <T> launchForListener(
        onSuccess: (T) -> Unit,
        onError: (Exception) -> Unit,
        onApiError: (ShopApiError) -> Unit,
        block: suspend () -> T,
    ) {
        // Blocks are launched independently, so results from several calls can reach their
        // listeners in any order.
        listenerScope.launch {
            // runCatching catches every Throwable from the block, so no failure escapes this
            // launch.
            val result = runCatching { block() }
            // The switch to Main means the listeners can touch views. It relies on the Android
            // main dispatcher being available.
            withContext(Dispatchers.Main) {
                result.onSuccess(onSuccess).onFailure { t ->
                    Plank.de(t)
                    // Only a status-code exception whose body parsed as a shop error becomes a
                    // ShopApiError, while an exception such as an IOException goes to onError.
                    val apiError = ShopApiError.parse(t)
                    // A Throwable that is not an Exception, such as an Error, is wrapped so
                    // onError always receives an Exception.
                    if (apiError != null) onApiError(apiError) else onError(t as? Exception ?: Exception(t))
                }
            }
        }
    }

    /** Finds shops by id and returns them in the order of [ids]. */
    private suspend fun findShopsByIds(ids: List<Int>, latitude: String?, longitude: String?): List<ShopApiCommonShopNormalResponse> {
        // An empty id list returns at once, without any module or pid check and without sending a
        // request.
        if (ids.isEmpty()) return listOf()
        // limit is set to the id count so all requested shops fit in one page.
        val byId = findShopResponses(
            shopIdList = ids,
            limit = ids.size,
            currentLatitude = latitude,
            currentLongitude = longitude,
        ).associateBy { it.shopId }
        // The response is reordered to follow ids. Ids the response lacks are dropped, and a
        // repeated id repeats the shop. Example: ids [7,3,7] with shops 3 and 7 returned give
        // [7,3,7].
        return ids.mapNotNull { byId[it] }
    }

    /**
     * This is the single path to the find-shop API used by the search methods above. Any parameter
     * left null is passed as null in FindShopRequest.
     */
    private suspend fun findShopResponses(
        offset: Int? = null,
        limit: Int? = null,
        prefectureIdList: List<Int>? = null,
        municipalityIdList: List<Int>? = null,
        shopName: String? = null,
        shopSearchTagIdList: List<List<Int>>? = null,
        shopIdList: List<Int>? = null,
        latitude: String? = null,
        longitude: String? = null,
        range: Int? = null,
        clientShopCodeList: List<String>? = null,
        currentLatitude: String? = null,
        currentLongitude: String? = null,
        sortList: List<ShopSort>? = null,
    ): List<ShopApiCommonShopNormalResponse> {
        // Every search checks the module status here, so no request is sent while the module is
        // unusable.
        checkModuleStatus()
        return apiClient.findShop(
            FindShopRequest(
                appVersion = appInfo.appVersion,
                appLocale = appInfo.localeDescription,
                osVersion = appInfo.osVersion,
                shopAccountAppId = NautilusApp.shopAccountAppId,
                cId = NautilusIdentify.cId,
                pId = requirePId(),
                limit = limit,
                offset = offset,
                prefectureIdList = prefectureIdList,
                shopName = shopName,
                municipalityIdList = municipalityIdList,
                shopSearchTagIdList = shopSearchTagIdList,
                shopIdList = shopIdList,
                latitude = latitude,
                longitude = longitude,
                range = range,
                clientShopCodeList = clientShopCodeList,
                currentLatitude = currentLatitude,
                currentLongitude = currentLongitude,
                sortList = sortList,
            )
        ).shopList.orEmpty()
    }

    /**
     * Coordinates that are not numbers become 0.0. Images and links are sorted by sortNo and their
     * paths parsed to Uri. isFavorited is true only when flagFavorite is exactly true, so null
     * counts as false.
     */
    private fun ShopApiCommonShopNormalResponse.toShop() = Shop(
        shopId = shopId,
        shopType = shopType,
        shopName = shopName,
        openTime = openTime,
        holiday = holiday,
        publishStartDateTime = NautilusZonedDateTime(publishStartDatetime),
        publishEndDateTime = publishEndDatetime?.let { NautilusZonedDateTime(it) },
        averageBudget1 = averageBudget1,
        averageBudget2 = averageBudget2,
        averageBudgetForDisplay = averageBudgetDisplay,
        shopAppeal = shopAppeal,
        catchphrase = copy,
        address = address,
        telephoneNumber = tel,
        businessId = businessId,
        businessName = businessName,
        shopGpsLatitude = shopLatitude.toDoubleOrNull() ?: 0.0,
        shopGpsLongitude = shopLongitude.toDoubleOrNull() ?: 0.0,
        shopImageList = shopImageList?.sortedBy { it.sortNo }?.map { ShopImage(it.sortNo, it.imagePath?.let(Uri::parse)) },
        clientShopCd = clientShopCode,
        shopLinkList = shopExternalLinkList?.sortedBy { it.sortNo }?.map { ShopLink(it.sortNo, it.linkTitle, it.linkUrl?.let(Uri::parse)) },
        access = mobileAccess,
        emergencyNotification = emergencyNotification,
        distance = distance,
        shopSearchTagIdList = shopSearchTagIdList,
        isFavorited = flagFavorite == true,
    )

    /**
     * Unlike toShop, this keeps the date and link strings raw and flagFavorite as it came, and
     * packs the coordinates into a LatLng with the same 0.0 fallback.
     */
    private fun ShopApiCommonShopNormalResponse.toShopForView() = ShopForView(
        shopId = shopId,
        shopType = shopType,
        shopName = shopName,
        openTime = openTime,
        holiday = holiday,
        publishStartDatetime = publishStartDatetime,
        publishEndDatetime = publishEndDatetime,
        averageBudget1 = averageBudget1,
        averageBudget2 = averageBudget2,
        averageBudgetDisplay = averageBudgetDisplay,
        shopAppeal = shopAppeal,
        copy = copy,
        address = address,
        tel = tel,
        businessId = businessId,
        businessName = businessName,
        shopLatLng = LatLng(shopLatitude.toDoubleOrNull() ?: 0.0, shopLongitude.toDoubleOrNull() ?: 0.0),
        shopImageList = shopImageList?.sortedBy { it.sortNo }?.map { ShopImageForView(it.sortNo, it.imagePath) },
        clientShopCode = clientShopCode,
        shopExternalLinkList = shopExternalLinkList?.sortedBy { it.sortNo }?.map { ShopExternalLinkForView(it.sortNo, it.linkTitle, it.linkUrl) },
        mobileAccess = mobileAccess,
        emergencyNotification = emergencyNotification,
        distance = distance,
        shopSearchTagIdList = shopSearchTagIdList,
        flagFavorite = flagFavorite,
    )
    // endregion
}
