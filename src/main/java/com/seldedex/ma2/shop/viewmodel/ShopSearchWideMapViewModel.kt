/*
 * Drives a map screen of shop search results: map gestures, location results and word or tag input
 * each rewrite one query held in a StateFlow, and two coroutines started in init react to every
 * new query. One coroutine clears the selected shop, marks the list as loading and sends the query
 * to NautilusShop.setMapQuery, then copies NautilusShop.shopsForViewFlow into the UI state. The
 * other logs the query and runs getShopsOnMap, and cancels the previous load when a newer query
 * arrives. The distance field is state shared by the map actions and the load: actions set it,
 * logging and the load read it, and each finished load clears it. Marker taps pick from the last
 * loaded list.
 */
package com.seldedex.ma2.shop.viewmodel

import android.location.Location
import androidx.annotation.VisibleForTesting
import androidx.core.util.SizeFCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.view.NautilusShopSearchWideMapFragment
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.util.map.GoogleMapUtil
import com.seldedex.ma2.view.ListLoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * initRadius is in kilometres: the factory passes distanceKm, the query stores it times 1 000 as
 * metres, and the zoom calculation receives it unscaled.
 */
internal class ShopSearchWideMapViewModel(
    displaySize: SizeFCompat,
    private val initLatLng: LatLng,
    initRadius: Double,
    private val limit: Int,
    private val shouldAutoFocus: Boolean,
) : ViewModel() {

    /**
     * 線形探索範囲を示す距離(m)。
     * 最後に検索したactionが線形探索以外の場合はnullとする。
     */
    private var distance: Float? = null

    /**
     * Google Mapの初期位置
     */
    val initCameraPosition: CameraPosition =
        CameraPosition(
            initLatLng,
            GoogleMapUtil.calculateZoomLevel(
                minOf(displaySize.width, displaySize.height),
                currentLatitude = initLatLng.latitude,
                requestedRadius = initRadius,
            ),
            0f,
            0f,
        )

    /**
     * 検索条件
     */
    private val _query =
        MutableStateFlow(
            ShopSearchWideMapQuery(
                location = null,
                prefectures = null,
                radius = initRadius * 1_000,
                tags = null,
                word = null,
            ),
        )
    /**
     * Every query change reaches both collectors in init; StateFlow emits nothing when an update
     * produces an equal query, so such an update causes no reload.
     */
    val query: StateFlow<ShopSearchWideMapQuery> = _query

    /**
     * 店舗検索結果のUI状態
     */
    private val _shopsUiState = MutableStateFlow<ShopsUiState>(ShopsUiState.Loading)
    /**
     * Starts as Loading and is written by collectQuery, loadShops and showedErrorDialog, so the
     * last writer wins.
     */
    val shopsUiState: StateFlow<ShopsUiState> = _shopsUiState

    /**
     * 詳細表示する店舗
     */
    private val _selectedShop = MutableStateFlow<ShopForView?>(null)
    /**
     * Cleared on every query change and by several map actions; only selectedShopMarker sets a
     * shop.
     */
    val selectedShop: StateFlow<ShopForView?> = _selectedShop

    /**
     * 選択されたタグのラベル一覧
     */
    private val _selectedLabels = MutableStateFlow<List<String>>(listOf())
    val selectedLabels: StateFlow<List<String>> = _selectedLabels

    /**
     * 全部のタグ
     */
    private val _shopSearchTags = MutableStateFlow<List<ShopSearchTagForView>?>(null)
    /**
     * convertTagsForLog needs this list; while it is null, that method returns an empty map.
     */
    val shopSearchTags: StateFlow<List<ShopSearchTagForView>?> = _shopSearchTags

    /*
     * Init
     */

    init {
        // For each query, onQueryChanged runs before collectQuery.
        viewModelScope.launch {
            _query.onEach(::onQueryChanged).collect(::collectQuery)
        }
        viewModelScope.launch {
            // collectLatest cancels the running loadShops when a newer query arrives; `this` is
            // that per-query scope, which loadShops checks so that a superseded load writes no
            // results.
            _query.onEach(::logQuery).collectLatest { query -> loadShops(query, this) }
        }
    }

    /*
     * Exposed actions
     */

    /**
     * 位置情報取得に失敗した -> 検索できない状態であればデフォルトの座標を設定する
     */
    fun failedLoadLocation() {
        // The code elsewhere relies on canSearch meaning location is non-null; a query that can
        // already search keeps its location, so the default is only a fallback.
        if (query.value.canSearch) {
            return
        }

        // The fallback is the same point the camera starts on.
        _query.update { it.copy(location = initLatLng) }
    }

    /**
     * 位置情報を取得できた。
     * 広域検索が選択されていない場合には位置情報を保存する。
     * 一方、広域検索が選択されている場合には選択中の店舗を解除する
     */
    fun loadedUserLocation(location: LatLng) {
        // In wide-search mode the user's position does not move the query; only the selection is
        // dropped.
        if (query.value.shouldWideSearch) {
            _selectedShop.value = null
            return
        }
        _query.update { it.copy(location = location) }
    }

    /**
     * 地図を移動した。
     *
     * 直前までの離散検索の位置と現在位置との距離 < 直前までの検索範囲 * SEARCHABLE_RATE
     * -> 検索条件を変更しない
     * 直前までの離散検索の位置と現在位置との距離 >= 直前までの検索範囲 * SEARCHABLE_RATE
     * -> 検索条件を現在の地図の中心と範囲に変更する
     * 検索できない場合や広域検索が選択されている場合には、選択中の店舗を解除する
     */
    fun movedMap(mapBounds: LatLngBounds) {
        val currentQuery = query.value
        if (!currentQuery.canSearch || currentQuery.shouldWideSearch) {
            _selectedShop.value = null
            return
        }

        // checkNotNull relies on the canSearch guard above implying a location.
        val beforeLocation = checkNotNull(currentQuery.location)
        val currentCenter = mapBounds.center
        val resultCalculatingCurrentDistance = FloatArray(1)
        // distanceBetween writes the distance in metres into index 0 of the array.
        Location.distanceBetween(
            beforeLocation.latitude,
            beforeLocation.longitude,
            currentCenter.latitude,
            currentCenter.longitude,
            resultCalculatingCurrentDistance,
        )
        val currentDistance = resultCalculatingCurrentDistance[0]
        val currentRadius = calculateRadius(mapBounds)

        // Example: a radius of 2 000 m gives a threshold of 1 000 m. A pan of 800 m keeps the
        // query, the results and the selection. A pan of 1 200 m sets distance to 1 200 and
        // searches at the new center with the radius of the new bounds. A skipped pan leaves
        // distance unchanged.
        if (currentQuery.radius * SEARCHABLE_RATE <= currentDistance) {
            distance = currentDistance
            _query.update { it.copy(location = currentCenter, radius = currentRadius) }
        }
    }

    /**
     * 地図をズームした。
     * 広域検索が選択されていない場合には検索位置と範囲を更新する。
     * 一方、広域検索が選択されている場合には選択中の店舗を解除する
     */
    fun zoomedMap(mapBounds: LatLngBounds) {
        if (!query.value.canSearch || query.value.shouldWideSearch) {
            _selectedShop.value = null
            return
        }

        // As in movedMap, canSearch is checked above, so location is set here.
        val beforeLocation = checkNotNull(query.value.location)
        val currentCenter = mapBounds.center

        val resultCalculatingDistance = FloatArray(1)
        Location.distanceBetween(
            beforeLocation.latitude,
            beforeLocation.longitude,
            currentCenter.latitude,
            currentCenter.longitude,
            resultCalculatingDistance,
        )
        // Unlike movedMap, no threshold applies: every zoom produces a new query, and distance
        // records how far the center moved, which can be 0.
        distance = resultCalculatingDistance[0]
        _query.update { it.copy(location = mapBounds.center, radius = calculateRadius(mapBounds)) }
    }

    /**
     * 離散検索を行う。
     */
    fun updatedWord(mapBounds: LatLngBounds, word: String?) {
        // Location and radius come from the current bounds. distance is not touched here, so the
        // load receives whatever it holds, which is null after any completed load.
        _query.update {
            it.copy(location = mapBounds.center, radius = calculateRadius(mapBounds), word = word)
        }
    }

    /**
     * 広域検索を行う。
     */
    fun updatedTags(
        mapBounds: LatLngBounds,
        prefectureCodes: List<Int>?,
        tags: Map<Int, List<ShopSearchTagForView>>?,
    ) {
        // The values are stored as given. loadShops passes them on only in wide-search mode and
        // when they are non-empty, while collectQuery passes them to setMapQuery as they are.
        _query.update {
            it.copy(
                location = mapBounds.center,
                radius = calculateRadius(mapBounds),
                prefectures = prefectureCodes,
                tags = tags,
            )
        }
    }

    /**
     * 押されたマーカーに対応する店舗を選択する
     */
    fun selectedShopMarker(marker: Marker) {
        // Outside the Loaded state, the current selection is kept.
        val loadedShops = shopsUiState.value as? ShopsUiState.Loaded ?: return

        // A marker that matches no loaded shop clears the selection.
        _selectedShop.value = loadedShops.shops.firstOrNull { shop ->
            NautilusShopSearchWideMapFragment.isSameShop(marker, shop)
        }
    }

    fun showedErrorDialog() {
        // Replaces the current state with one mapped to ListLoadState.ERROR; the next query change
        // or emitted result overwrites it.
        _shopsUiState.value = ShopsUiState.ShowedErrorDialog
    }


    /*
     *  private helpers
     */

    private suspend fun collectQuery(query: ShopSearchWideMapQuery) {
        // A query without a usable location is not sent, and the list stays in the Loading state
        // set by onQueryChanged.
        if (!query.canSearch) {
            return
        }

        logger.d { "call setMapQuery. query=$query" }
        NautilusShop.setMapQuery(
            latitude = query.location!!.latitude,
            longitude = query.location.longitude,
            radius = query.radius,
            word = query.word,
            prefectures = query.prefectures,
            tags = query.tags,
        )

        // Each emitted state replaces the UI state, alongside the results written by loadShops.
        NautilusShop.shopsForViewFlow.collectLatest { uiState ->
            logger.d { "loaded shop list." }
            _shopsUiState.value = uiState
        }
    }

    /**
     * Because this resets the state to Loading, loadShops usually derives the sheet flag from
     * config again, since it carries the flag over only from a Loaded state.
     */
    private fun onQueryChanged(query: ShopSearchWideMapQuery) {
        _selectedShop.value = null
        _shopsUiState.value = ShopsUiState.Loading
    }

    /**
     * Runs before each load, so the logged distance is the value the map action just set, before
     * the load clears it.
     */
    private fun logQuery(query: ShopSearchWideMapQuery) = with(query) {
        loggingShopSearch(
            shouldAutoFocus = shouldAutoFocus,
            latitude = location?.latitude,
            longitude = location?.longitude,
            radius = radius,
            searchableRange = searchableRange,
            limit = limit,
            distance = distance,
            wideSearchMode = shouldWideSearch,
            word = word,
            prefectures = convertPrefecturesForLog(query),
            tags = convertTagsForLog(query),
        )
    }

    private suspend fun loadShops(query: ShopSearchWideMapQuery, scope: CoroutineScope) {
        if (!query.canSearch) {
            // Nothing is loaded; only the call is logged.
            loggingGetShopList()
            return
        }

        // Filters are sent only in wide-search mode and only when non-empty; for example,
        // shouldWideSearch true with an empty tag map sends null tags.
        NautilusShop.getShopsOnMap(
            limit = limit,
            latitude = query.location!!.latitude,
            longitude = query.location.longitude,
            radius = query.radius,
            searchableRange = query.searchableRange,
            linearSearchRange = distance,
            word = query.word,
            prefectures =
                if (query.shouldWideSearch && !query.prefectures.isNullOrEmpty()) query.prefectures
                else null,
            tags =
                if (query.shouldWideSearch && !query.tags.isNullOrEmpty()) query.tags
                else null,
        ).catch { error ->
            logger.e(error = error) { "failed loading shops." }
            // ensureActive throws if a newer query cancelled this scope, so a superseded failure
            // neither clears distance nor shows Error.
            scope.ensureActive()

            distance = null
            _shopsUiState.value = ShopsUiState.Error(error)
        }.collect { shops ->
            scope.ensureActive(); distance = null

            // Example: with timing ONCE and shouldAutoFocus false, a result that arrives while the
            // state is Loading gets false; a later emission while the state is Loaded keeps the
            // earlier flag. The timing is read from NautilusShopConfig.mapConfig, not from the
            // config passed to getFactory.
            val shouldOpenSheet =
                (shopsUiState.value as? ShopsUiState.Loaded)?.shouldOpenSheet
                    ?: when (NautilusShopConfig.mapConfig.shouldOpenSheetAtInit) {
                        OpenShopListSheetTiming.NEVER -> false
                        OpenShopListSheetTiming.FOREVER -> true
                        OpenShopListSheetTiming.ONCE -> shouldAutoFocus
                    }
            _shopsUiState.value = ShopsUiState.Loaded(shops, shouldOpenSheet)
        }
    }

    @VisibleForTesting
    @Suppress("UnstableApiUsage")
    fun convertPrefecturesForLog(query: ShopSearchWideMapQuery): List<String>? {
        // Codes that fromTypeValue does not know are dropped; null prefectures give null, and an
        // empty list gives an empty list.
        return query.prefectures?.mapNotNull {
            NautilusPrefectureCode.fromTypeValue(it)?.prefectureName
        }
    }

    @Suppress("UnstableApiUsage")
    @VisibleForTesting
    fun convertTagsForLog(query: ShopSearchWideMapQuery): Map<String, List<String>> {
        // Both the selected tags and the master list are needed; without either, the log gets an
        // empty map.
        val selectedTags = query.tags?.values?.flatten() ?: return mapOf()
        val masterTags = shopSearchTags.value ?: return mapOf()

        val logMap = mutableMapOf<String, List<String>>()
        // Selected tags with no master entry are skipped.
        selectedTags.forEach { selectedTag ->
            val masterTag = masterTags.find { it.tagId == selectedTag.tagId } ?: return@forEach

            // 親タグを根までたどって階層名を組み立てる
            var current = masterTag.copy()
            val hierarchies = buildList {
                // The walk stops at a root, whose tagId equals its parentTagId, or at a parent
                // missing from the master list; names are collected from the nearest parent
                // upward.
                while (current.tagId != current.parentTagId) {
                    val parent = masterTags.find { it.tagId == current.parentTagId }
                        ?: break
                    add(parent.tagName)
                    current = parent.copy()
                }
            }

            // Example: Sushi under Japanese under Food collects [Japanese, Food], which reversed
            // gives the key Food_Japanese.
            val hierarchyName = hierarchies.reversed().joinToString("_")
            // Tags with the same ancestors share one entry, e.g. selecting Sushi and then Ramen
            // gives Food_Japanese: [Sushi, Ramen].
            logMap[hierarchyName] = buildList {
                logMap[hierarchyName]?.let { addAll(it) }
                add(masterTag.tagName)
            }
        }
        return logMap
    }

    /**
     * Returns the larger of the half-width and the half-height in metres, each measured from the
     * center to the northeast edge; for example, a half-width of 1 200 m and a half-height of 2
     * 000 m give 2000.0, so the corners lie outside the radius.
     */
    private fun calculateRadius(bounds: LatLngBounds): Double {
        val center = bounds.center
        val ne = bounds.northeast

        val resultCalculatingDistanceHorizontal = FloatArray(1)
        // Both points share the center's latitude, so this measures along that parallel.
        Location.distanceBetween(
            center.latitude, center.longitude,
            center.latitude, ne.longitude,
            resultCalculatingDistanceHorizontal,
        )
        val distanceHorizontal = resultCalculatingDistanceHorizontal[0]

        val resultCalculatingDistanceVertical = FloatArray(1)
        Location.distanceBetween(
            center.latitude, center.longitude,
            ne.latitude, center.longitude,
            resultCalculatingDistanceVertical,
        )
        val distanceVertical = resultCalculatingDistanceVertical[0]

        return maxOf(distanceVertical, distanceHorizontal).toDouble()
    }

    /*
     * Sub models
     */

    /**
     * 店舗一覧のUI状態
     */
    sealed class ShopsUiState(val state: ListLoadState) {
        object Loading : ShopsUiState(ListLoadState.LOADING)
        /**
         * An empty list maps to EMPTY rather than LOADED.
         */
        data class Loaded(val shops: List<ShopForView>, val shouldOpenSheet: Boolean) :
            ShopsUiState(if (shops.isNotEmpty()) ListLoadState.LOADED else ListLoadState.EMPTY)

        object ShowedErrorDialog : ShopsUiState(ListLoadState.ERROR)

        /**
         * NautilusModuleの活性状態に応じて、ListLoadStateもマッピングする。
         * restricted: Nautilusの使用制限
         * uninitialized: Nautilusのinit()が未（誤）実行
         * error: otherwise
         */
        data class Error(val error: Throwable) :
            ShopsUiState(
                when (NautilusShop.moduleStatus) {
                    /**
                     * The module status is read when the Error is built, so a later status change
                     * does not alter an existing Error.
                     */
                    NautilusModuleStatus.RESTRICTED -> ListLoadState.RESTRICTED
                    NautilusModuleStatus.UNINITIALIZED -> ListLoadState.UNINITIALIZED
                    else -> ListLoadState.ERROR
                },
            )
    }

    /*
     * Factory
     */

    internal companion object {

        /**
         * 離散抽出条件を決定するためのレートを示す定数
         */
        private const val SEARCHABLE_RATE: Double = 0.5

        /**
         * config.mapConfig is read once for each ViewModel that is created, and its coordinates
         * are copied into a new LatLng.
         */
        fun getFactory(config: NautilusShopConfig, displaySize: SizeFCompat): ViewModelProvider.Factory =
            viewModelFactory {
                initializer {
                    val mapConfig = config.mapConfig
                    ShopSearchWideMapViewModel(
                        displaySize = displaySize,
                        initLatLng = LatLng(
                            mapConfig.initLatLng.latitude,
                            mapConfig.initLatLng.longitude,
                        ),
                        limit = mapConfig.limit,
                        initRadius = mapConfig.initDiscreteRadius.distanceKm,
                        shouldAutoFocus = mapConfig.shouldAutoFocus,
                    )
                }
            }
    }
}
