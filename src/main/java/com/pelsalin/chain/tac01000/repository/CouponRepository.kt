/*
 * Loads coupons of three types from the NautilusCoupon service page by page, adds locally saved
 * usage state to them, and reports the result through success and error callbacks. PRIZE, PRIVATE
 * and COMMON each keep their own offset and hasMore flag in one shared StateCouponAPI map.
 * loadPagingData works through these types in that fixed order, and reloadCouponsWithCurrentState
 * uses the same offsets to re-read everything already paged. Every request goes through
 * fetchCoupons, and every result is wrapped by mapCouponToCreateSdCoupon. Until loadPagingData has
 * run, every offset is 0, so a reload fetches nothing.
 */
package com.pelsalin.chain.tac01000.repository

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponSortKey
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.pelsalin.chain.tac01000.database.CreateSdCouponDatabaseHelper
import com.pelsalin.chain.tac01000.utils.extensions.resumeIfActive
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCoupon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CouponRepository {
    private companion object {
        @Deprecated("ページング条件に応じて変更してください")
        const val LIMIT = 30

        /**
         * The same three sort keys are sent with every list request of every type, so pages stay
         * in a stable order between calls.
         */
        val sortKeys = listOf(
            CouponSortKey(CouponSortKey.KeyName.SORT_NUMBER, CouponSortKey.Order.ASCENDING),
            CouponSortKey(CouponSortKey.KeyName.PUBLISH_START_DATE_TIME, CouponSortKey.Order.DESCENDING),
            CouponSortKey(CouponSortKey.KeyName.USE_START_DATE_TIME, CouponSortKey.Order.DESCENDING)
        )
    }

    /**
     * Only the three paged types have entries, so the non-null lookups below depend on exactly
     * these keys being present; FAVORITE_SHOP has no cursor.
     */
    private val stateCouponAPIMap: Map<CouponType, StateCouponAPI> by lazy {
        mapOf(
            CouponType.PRIZE to StateCouponAPI(),
            CouponType.COMMON to StateCouponAPI(),
            CouponType.PRIVATE to StateCouponAPI()
        )
    }

    suspend fun loadPagingData(
        isRefresh: Boolean,
        categoryId: Int? = null,
        onSuccess: suspend (List<CreateSdCoupon>, Boolean) -> Unit,
        onError: (Exception) -> Unit
    ) = try {
        // A refresh starts every type again from offset 0 with hasMore true; without it, paging
        // continues from where the previous call stopped.
        if (isRefresh) stateCouponAPIMap.values.forEach {
            it.reset()
        }
        // This is declared outside the loop, so if no type has more pages it keeps the type chosen
        // in the previous pass.
        var currentLoadCouponType: CouponType? = null
        val coupons = arrayListOf<CreateSdCoupon>()
        var isNeedMoreCoupon: Boolean
        do {
            val subResults = withContext(Dispatchers.IO) {
                async {
                    val prizeState = stateCouponAPIMap[CouponType.PRIZE]!!
                    val privateState = stateCouponAPIMap[CouponType.PRIVATE]!!
                    val commonState = stateCouponAPIMap[CouponType.COMMON]!!
                    // Types are drained strictly one after another: PRIVATE is only requested once
                    // PRIZE reports no more pages, and COMMON only after PRIVATE.
                    val nextTypeToCall = when {
                        prizeState.hasMore -> {
                            currentLoadCouponType = CouponType.PRIZE
                            CouponType.PRIZE to prizeState.offset
                        }
                        privateState.hasMore -> {
                            currentLoadCouponType = CouponType.PRIVATE
                            CouponType.PRIVATE to privateState.offset
                        }
                        commonState.hasMore -> {
                            currentLoadCouponType = CouponType.COMMON
                            CouponType.COMMON to commonState.offset
                        }
                        else -> null
                    }
                    // When every type is exhausted, the loop gets an empty page instead of making
                    // a request.
                    if (nextTypeToCall == null) emptyList<Coupon>()
                    else fetchCoupons(
                        nextTypeToCall.first, nextTypeToCall.second, LIMIT, categoryId
                    )
                }
            }.await()
            currentLoadCouponType?.let {
                stateCouponAPIMap[it]!!.apply {
                    // A full page means more may follow. For example, 30 results give hasMore true
                    // and offset 30, while 12 results give hasMore false and offset 12, so the
                    // next pass moves on to the next type.
                    hasMore = subResults.count() == LIMIT
                    offset += subResults.count()
                }
            }
            val mappedResult = mapCouponToCreateSdCoupon(subResults)
            coupons.addAll(mappedResult)
            // Only the coupons from this pass are checked, not the running total in coupons.
            val (_, currentUnUseCoupons) = splitCoupons(mappedResult)
            // On refresh, 3 unused coupons in this page means another pass; otherwise, another
            // pass happens only when the page has no unused coupons at all.
            isNeedMoreCoupon = if (isRefresh) currentUnUseCoupons.size < 5
            else currentUnUseCoupons.isEmpty()
            // Looping stops once a COMMON page was loaded or nothing was loaded, whatever the
            // unused count.
            isNeedMoreCoupon = isNeedMoreCoupon &&
                    currentLoadCouponType != null &&
                    currentLoadCouponType != CouponType.COMMON
            // リフレッシュ時は未使用なクーポンが5枚未満の場合、それ以外は未使用なクーポンが取得できなかった場合 かつ
            // 現在ロードしたクーポンの種類が共通クーポンでない場合は繰り返す
        } while (isNeedMoreCoupon)
        // The last page is reached only when all three cursors report no more data.
        val isLastPaging = stateCouponAPIMap.values.none { it.hasMore }
        onSuccess(coupons, isLastPaging)
    } catch (e: Exception) {
        onError(e)
    }

    suspend fun getCouponByIds(
        couponIds: List<Int>,
        onSuccess: suspend (List<Coupon>) -> Unit,
        onError: (Exception) -> Unit
    ) = try {
        // All three types are queried in parallel with the same id filter and the default limit.
        // Results are joined in PRIZE, PRIVATE, COMMON order, and when ids repeat, distinctBy
        // keeps the first one.
        val resultCoupons = withContext(Dispatchers.IO) {
            val deferredList = listOf(
                CouponType.PRIZE,
                CouponType.PRIVATE,
                CouponType.COMMON
            ).map { type ->
                async {
                    fetchCoupons(type, couponIds = couponIds)
                }
            }
            deferredList
                .map { it.await() }
                .flatten()
                .distinctBy { it.couponId }
        }
        onSuccess(resultCoupons)
    } catch (e: Exception) {
        onError(e)
    }

    suspend fun reloadCouponsWithCurrentState(
        categoryId: Int? = null,
        onSuccess: suspend (List<CreateSdCoupon>) -> Unit,
        onError: (Exception) -> Unit
    ) = try {
        // Each type that has already been paged is fetched again from 0 with limit equal to its
        // offset. For example, a PRIZE offset of 42 gives one request for 42 coupons. The paging
        // cursors are not changed.
        val results = withContext(Dispatchers.IO) {
            stateCouponAPIMap
                .filterValues { it.offset != 0 }
                .map { entry ->
                    async {
                        fetchCoupons(entry.key, offset = 0, limit = entry.value.offset, categoryId)
                    }
                }
        }.flatMap { it.await() }
        onSuccess(mapCouponToCreateSdCoupon(results))
    } catch (e: Exception) {
        onError(e)
    }

    /**
     * offset and limit are passed straight to the service; getCouponByIds leaves offset null.
     */
    private suspend fun fetchCoupons(
        type: CouponType,
        offset: Int? = null,
        limit: Int = LIMIT,
        categoryId: Int? = null,
        couponIds: List<Int>? = null
    ): List<Coupon> {
        // PRIZE requests take ids wrapped as NautilusCouponIdInfo with a null second field, while
        // PRIVATE and COMMON take the plain id list.
        val couponIdInfoList = couponIds?.map { NautilusCouponIdInfo(it, null) }
        // Turns the listener callbacks into one suspending call. Success resumes with the list,
        // and both failure callbacks end the wait by cancelling the continuation, which leads the
        // public methods to their onError callback.
        return suspendCancellableCoroutine { continuation ->
            val listener = object : NautilusCoupon.CouponListResponseListener {
                override fun onSuccess(result: List<Coupon>) {
                    continuation.resumeIfActive(result)
                }

                override fun onFailure(exception: Exception) {
                    continuation.cancel(exception)
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    continuation.cancel()
                }
            }
            // A single category becomes a one-element list; null sends no category filter.
            val categoryIdList = categoryId?.let { listOf(it) }
            when (type) {
                CouponType.PRIZE -> {
                    NautilusCoupon.getPrizeCouponList(offset, limit, null, categoryIdList, null, sortKeys, null, couponIdInfoList, listener)
                }
                CouponType.PRIVATE -> {
                    NautilusCoupon.getPrivateCouponList(offset, limit, null, couponIds, categoryIdList, null, sortKeys, null, listener)
                }
                CouponType.COMMON -> {
                    NautilusCoupon.getCommonCouponList(offset, limit, null, couponIds, categoryIdList, null, sortKeys, null, listener)
                }
                CouponType.FAVORITE_SHOP -> {
                    // not support
                }
            }
        }
    }

    /**
     * Returns used and unused coupons as a pair. A coupon counts as used if its use was cancelled,
     * if it is already used, or if its sortNumber is 10.
     */
    private fun splitCoupons(coupons: List<CreateSdCoupon>): Pair<List<CreateSdCoupon>, List<CreateSdCoupon>> {
        val alreadyUsedCoupons = arrayListOf<CreateSdCoupon>()
        val unUseCoupons = arrayListOf<CreateSdCoupon>()
        coupons.forEach {
            if (it.isCancelUsing ||
                it.alreadyUsed() ||
                it.coupon.sortNumber == 10
            ) alreadyUsedCoupons.add(it)
            else unUseCoupons.add(it)
        }
        return alreadyUsedCoupons to unUseCoupons
    }

    /**
     * Reads all saved records once, then matches each coupon to a record by couponId.
     */
    private suspend fun mapCouponToCreateSdCoupon(
        coupon: List<Coupon>
    ) : List<CreateSdCoupon> {
        // 使用状態が保存されたクーポンを読み取り
        val savedSDCoupons = CreateSdCouponDatabaseHelper.getAll()
        val result = arrayListOf<CreateSdCoupon>()
        coupon.forEach { coupon ->
            val sdCoupon = CreateSdCoupon(coupon)
            val saveSDCoupon = savedSDCoupons
                .firstOrNull { it.couponId == coupon.couponId }
            saveSDCoupon?.apply {
                sdCoupon.isSelected = isSelected
                // A saved non-empty use date is parsed and takes priority; otherwise the server's
                // use time is kept.
                sdCoupon.useDate = if (!useDate.isNullOrEmpty()) {
                    NautilusZonedDateTime(useDate)
                } else {
                    coupon.couponUseDateTime
                }
                sdCoupon.isCancelUsing = isCancelUsing
            } ?: run {
                // 保存されていないクーポンが使用中の場合は保存する
                if (sdCoupon.isUsing) {
                    CreateSdCouponDatabaseHelper.insert(sdCoupon)
                }
            }
            // 引き換えなしの使用済みクーポンは使用時刻をクリアする
            if (sdCoupon.alreadyUsed() && sdCoupon.coupon.useType == CouponUseType.NOT_EXCHANGE) sdCoupon.useDate = null
            result.add(sdCoupon)
        }
        return result
    }

    /**
     * Paging cursor for one coupon type: offset counts the coupons received so far, and hasMore
     * turns false after a short page.
     */
    internal data class StateCouponAPI(
        var offset: Int = 0,
        var hasMore: Boolean = true
    ) {
        fun reset() {
            offset = 0
            hasMore = true
        }
    }
}
