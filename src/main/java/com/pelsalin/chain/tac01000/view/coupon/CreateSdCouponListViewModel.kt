/*
 * Loads coupons page by page for one optional category and publishes a single ordered list
 * together with a combined loading state. fetchCoupons and reloadCoupons share one job slot, so
 * only one load runs at a time, and both route repository data through splitCoupons into the
 * couponsNotUse and couponsUsed lists that persist between pages. Unused coupons come first. Used
 * or cancelled coupons are appended, deduplicated and sorted by type and status, only once the
 * last page has arrived. updateStateCoupon patches unused entries in place from the database, and
 * reloadCurrentData picks between a full refresh and a state reload.
 */
package com.pelsalin.chain.tac01000.view.coupon

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseType
import com.pelsalin.chain.tac01000.database.CreateSdCouponDatabaseHelper
import com.pelsalin.chain.tac01000.repository.CouponRepository
import com.pelsalin.chain.tac01000.view.LoadState
import com.pelsalin.chain.tac01000.view.LoadStateCombines
import com.pelsalin.chain.tac01000.view.LoadType
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CreateSdCouponListViewModel(
    state: SavedStateHandle
) : ViewModel() {
    private val couponRepository = CouponRepository()

    /**
     * The value is read from the saved-state key and defaults to -1 when absent. Both loaders turn
     * -1 into a null category before calling the repository.
     */
    private var categoryId = state.get<Int>("category_id") ?: -1

    /**
     * This job is shared by fetchCoupons and reloadCoupons. A request made while it is still
     * active is dropped, not queued.
     */
    private var fetchCouponJob: Job? = null

    internal var _isAllCouponsLoaded = false
    val isAllCouponsLoaded: Boolean
        get() = _isAllCouponsLoaded

    /**
     * The used list can gain the same coupon more than once across pages and re-checks, so display
     * code deduplicates it by couponId.
     */
    internal val couponsUsed = mutableListOf<CreateSdCoupon>()
    internal val couponsNotUse = mutableListOf<CreateSdCoupon>()

    /**
     * This flow has no replay and no buffer. With no collector, an emitted result is discarded;
     * with collectors, emit suspends until each one receives it.
     */
    internal val _couponResult = MutableSharedFlow<Pair<LoadType, List<CreateSdCoupon>>>()
    val couponResult = _couponResult.asSharedFlow()

    /**
     * Replay 1 lets late collectors see the latest state and lets emitLoadStateCoupons read the
     * current combined value from replayCache. The extra buffer slot lets tryEmit succeed while a
     * collector is still busy.
     */
    private val _loadCouponState = MutableSharedFlow<LoadStateCombines>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val loadCouponState = _loadCouponState.asSharedFlow()

    init {
        // The state is seeded before the first fetch so that replayCache is never empty when
        // emitLoadStateCoupons copies from it.
        _loadCouponState.tryEmit(LoadStateCombines(LoadState.Loading, LoadState.NotLoading))
        fetchCoupons(LoadType.REFRESH)
    }

    /**
     * Get new coupon data or extends coupon data
     *
     * @param loadType The current action for coupon paging data
     */
    fun fetchCoupons(loadType: LoadType) {
        // A call made during an active load is ignored, so an append requested mid-refresh must be
        // triggered again later.
        if (fetchCouponJob?.isActive == true) return
        fetchCouponJob = viewModelScope.launch {
            emitLoadStateCoupons(loadType, LoadState.Loading)
            val isRefresh = loadType == LoadType.REFRESH
            // Only REFRESH resets the last-page flag; APPEND keeps it until the repository reports
            // the last page again.
            if (isRefresh) _isAllCouponsLoaded = false
            val categoryId = if (categoryId == -1) null else categoryId
            couponRepository.loadPagingData(
                isRefresh = isRefresh,
                categoryId = categoryId,
                onSuccess = { data, isLastPage ->
                    _isAllCouponsLoaded = isLastPage
                    if (isRefresh) {
                        // Clearing happens only on success, so a failed refresh leaves the
                        // previous lists untouched.
                        couponsNotUse.clear()
                        couponsUsed.clear()
                    }
                    checkCouponNotUse()
                    val result = mutableListOf<CreateSdCoupon>()
                    // Coupons not used
                    result.addAll(couponsNotUse)

                    // Split the new page into unused and used coupons
                    if (data.isNotEmpty()) {
                        // At this point result already holds the earlier unused coupons, after
                        // checkCouponNotUse has moved newly used ones out. The new page is split
                        // and its unused part is appended after them. For example, a page [A
                        // unused, B alreadyUsed] adds A to result and to couponsNotUse, and adds B
                        // to couponsUsed.
                        val validCoupon = splitCoupons(data)
                        result.addAll(validCoupon.second)
                        couponsNotUse.addAll(validCoupon.second)
                        couponsUsed.addAll(validCoupon.first)
                    }

                    if (isAllCouponsLoaded && couponsUsed.isNotEmpty()) {
                        // distinctBy keeps the first occurrence of each couponId. Used coupons
                        // stay hidden until the last page has loaded.
                        val distinctNotUse = couponsUsed.distinctBy { it.coupon.couponId }
                        val usedData = sortCouponUsed(distinctNotUse)
                        result.addAll(usedData)
                    }
                    _couponResult.emit(Pair(loadType, result))
                    emitLoadStateCoupons(loadType, LoadState.NotLoading)
                },
                onError = {
                    emitLoadStateCoupons(loadType, LoadState.Error(it))
                }
            )
        }
    }

    /**
     * Reload data in the memory (coupon list) with the current state of each coupon
     */
    private fun reloadCoupons() {
        // This guard shares the job slot with fetchCoupons, so a reload is skipped while a fetch
        // is running and the reverse.
        if (fetchCouponJob?.isActive == true) return

        val categoryId = if (categoryId == -1) null else categoryId
        fetchCouponJob = viewModelScope.launch {
            emitLoadStateCoupons(LoadType.RELOAD, LoadState.Loading)
            // Unlike paging, this replaces both lists wholesale with the repository's current
            // data. Unused coupons are also reordered by type here.
            couponRepository.reloadCouponsWithCurrentState(
                categoryId = categoryId,
                onSuccess = {
                    // An empty result empties the list too.
                    val newData = mutableListOf<CreateSdCoupon>()
                    val validCoupon = splitCoupons(it)
                    newData.addAll(groupByCouponType(validCoupon.second))
                    couponsNotUse.clear()
                    couponsNotUse.addAll(validCoupon.second)

                    // coupon used
                    couponsUsed.clear()
                    if (validCoupon.first.isNotEmpty()) {
                        // The isAllCouponsLoaded value from the last paging load decides below
                        // whether used coupons are shown.
                        couponsUsed.addAll(validCoupon.first)
                    }
                    if (isAllCouponsLoaded && couponsUsed.isNotEmpty()) {
                        val distinctUsed = couponsUsed.distinctBy { coupon -> coupon.coupon.couponId }
                        val usedData = sortCouponUsed(distinctUsed)
                        newData.addAll(usedData)
                    }
                    _couponResult.emit(Pair(LoadType.RELOAD, newData))
                    emitLoadStateCoupons(LoadType.RELOAD, LoadState.NotLoading)
                },
                onError = { error ->
                    emitLoadStateCoupons(LoadType.RELOAD, LoadState.Error(error))
                }
            )
        }
    }

    /**
     * Reload current data
     */
    fun reloadCurrentData() {
        // In case only have coupon which "already used" on list
        if (couponsNotUse.isEmpty()) {
            // With no unused coupons there is nothing to refresh in place, so the list is rebuilt
            // from the first page.
            fetchCoupons(LoadType.REFRESH)
        } else { // have many coupons  including "already used coupons" or only unused coupons
            reloadCoupons()
        }
    }

    /**
     * Update the coupon in the memory list with the state stored in the database
     */
    suspend fun updateStateCoupon(couponId: Int) {
        // The method returns silently when the database has no record. Only entries in
        // couponsNotUse are patched; used coupons keep their old state until the next split.
        val couponState = CreateSdCouponDatabaseHelper.getCouponById(couponId) ?: return
        couponsNotUse.find { it.coupon.couponId == couponId }?.apply {
            // useDate is cleared when the database marks the coupon used and its useType is
            // NOT_EXCHANGE. Otherwise it takes the stored date, and a null or empty string becomes
            // null.
            useDate = if (!couponState.alreadyUsed() || coupon.useType != CouponUseType.NOT_EXCHANGE) {
                if (couponState.useDate.isNullOrEmpty()) null else NautilusZonedDateTime(couponState.useDate)
            } else null
            isCancelUsing = couponState.isCancelUsing
            isSelected = couponState.isSelected
        }
    }

    /**
     * Check condition , can use coupon or not use coupon
     */
    internal fun checkCouponNotUse() {
        // Coupons whose state changed since the last load, for example through updateStateCoupon,
        // move into couponsUsed. Nothing moves back the other way.
        if (couponsNotUse.isNotEmpty()) {
            val splitCoupons = splitCoupons(couponsNotUse)
            couponsNotUse.clear()
            couponsUsed.addAll(splitCoupons.first)
            couponsNotUse.addAll(splitCoupons.second)
        }
    }

    /**
     * Emit load state for coupon
     */
    internal fun emitLoadStateCoupons(loadType: LoadType, loadState: LoadState) {
        try {
            // The current combined state is taken from the replayed value, falling back to a
            // default instance, and only the field for loadType is replaced.
            val currentState = loadCouponState.replayCache.firstOrNull() ?: LoadStateCombines()
            val combineState = when (loadType) {
                LoadType.REFRESH -> currentState.copy(refresh = loadState)
                LoadType.RELOAD -> currentState.copy(reload = loadState)
                LoadType.APPEND -> currentState.copy(append = loadState)
            }
            // tryEmit fails only when the buffer is full. In that case the same value is sent with
            // a suspending emit in a new coroutine, as long as the scope is still active.
            if (!_loadCouponState.tryEmit(combineState)) {
                if (viewModelScope.isActive) {
                    viewModelScope.launch {
                        try {
                            _loadCouponState.emit(combineState)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Split coupons into two groups:
     *  - coupon used
     *  - coupon not use
     */
    internal fun splitCoupons(coupons: List<CreateSdCoupon>): Pair<List<CreateSdCoupon>, List<CreateSdCoupon>> {
        val couponUsed = mutableListOf<CreateSdCoupon>()
        val couponAvailable = mutableListOf<CreateSdCoupon>()
        // A coupon counts as used when it is cancelled, already used, or has sortNumber 10.
        coupons.forEach { coupon ->
            if (coupon.isCancelUsing || coupon.alreadyUsed() || coupon.coupon.sortNumber == 10) {
                couponUsed.add(coupon)
            } else {
                couponAvailable.add(coupon)
            }
        }
        // The pair holds used coupons first and available coupons second, and callers index it
        // that way.
        return Pair(couponUsed, couponAvailable)
    }

    /**
     * Sort coupons used with rules:
     *  - Group the coupons used into 3 groups: prize, private, common
     *  - Each group of coupons, split into 2 groups separately:
     *      • coupons neither cancelled nor already used
     *      • cancelled or "Already used" coupons
     *  @param data list of coupons used
     *  @return list of coupons after sort
     */
    internal fun sortCouponUsed(data: List<CreateSdCoupon>): List<CreateSdCoupon> {
        // group coupons by coupon type: Prize, private, common
        val couponGroupByType = data.groupBy { it.coupon.couponType }

        // Split prize coupon used
        val prizeCoupon = sortCouponUsedSplitCouponByStatus(couponGroupByType, CouponType.PRIZE)

        // Split private coupon used
        val privateCoupon = sortCouponUsedSplitCouponByStatus(couponGroupByType, CouponType.PRIVATE)

        // Split common coupon used
        val commonCoupon = sortCouponUsedSplitCouponByStatus(couponGroupByType, CouponType.COMMON)

        // All available coupons come before all used ones, and each half is ordered prize,
        // private, common. For example, [common used C1, prize available P1, private used V1]
        // becomes [P1, V1, C1]. Coupons of any other type, or with a null type, are dropped.
        return prizeCoupon.first +
            privateCoupon.first +
            commonCoupon.first +
            prizeCoupon.second +
            privateCoupon.second +
            commonCoupon.second
    }

    /**
     * @return couple coupons include:
     *  - first : coupon can use
     *  - second : coupon not use
     */
    private fun sortCouponUsedSplitCouponByStatus(
        couponGroupByType: Map<CouponType?, List<CreateSdCoupon>>,
        couponType: CouponType
    ): Pair<List<CreateSdCoupon>, List<CreateSdCoupon>> {
        // A type with no coupons yields two empty lists.
        val coupons = couponGroupByType[couponType] ?: emptyList()
        val couponUsed = mutableListOf<CreateSdCoupon>()
        val couponAvailable = mutableListOf<CreateSdCoupon>()
        coupons.forEach { coupon ->
            if (coupon.isCancelUsing || coupon.alreadyUsed()) {
                couponUsed.add(coupon)
            } else {
                couponAvailable.add(coupon)
            }
        }
        // The order is reversed from splitCoupons: available coupons first, used or cancelled ones
        // second.
        return Pair(couponAvailable, couponUsed)
    }

    /**
     * Group coupon list with Sorting in types: Prize, private, common
     */
    internal fun groupByCouponType(coupons: List<CreateSdCoupon>): List<CreateSdCoupon> {
        // groupBy keeps the input order inside each type. Coupons of any other type, or with a
        // null type, do not appear in the result.
        val couponGroupByType = coupons.groupBy { it.coupon.couponType }
        val prizeCoupon = couponGroupByType[CouponType.PRIZE] ?: emptyList()
        val privateCoupon = couponGroupByType[CouponType.PRIVATE] ?: emptyList()
        val commonCoupon = couponGroupByType[CouponType.COMMON] ?: emptyList()

        val result = mutableListOf<CreateSdCoupon>()
        result.addAll(prizeCoupon + privateCoupon + commonCoupon)
        return result
    }
}
