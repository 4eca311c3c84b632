package com.seldedex.ma2.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.coupon.api.CouponViewLog
import com.seldedex.ma2.coupon.setCouponViewLog
import com.seldedex.ma2.coupon.setFavoriteCoupon
import com.seldedex.ma2.coupon.useCoupon
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * クーポン一覧の ViewModel の共通処理: paging, favourites, use and view logs.
 */
internal abstract class AbstractCouponListViewModel : ViewModel() {

    protected val _requestResult = MutableLiveData<RequestResult?>()
    val requestResult: LiveData<RequestResult?> get() = _requestResult

    /**
     * Position to reload around on the next refresh; 0 loads from the top. Read by each new paging
     * source.
     */
    protected var prependOffset: Int = 0

    /** Coupon ids shown in the list, by position. */
    private val shownCouponIds: MutableMap<Int, Int> = mutableMapOf()

    /** Coupon ids already sent in a view log from this list. */
    private val loggedCouponIds: MutableSet<Int> = mutableSetOf()

    /** ページングされたクーポン一覧 */
    abstract fun getCouponListFlow(): Flow<PagingData<CouponForView>>

    /**
     * Called before the adapter refreshes: [position] is the item the user acted on (-1 for a full
     * refresh), so the reload starts around it.
     */
    fun onPreRefresh(position: Int) {
        prependOffset = if (position > 0) position else 0
        shownCouponIds.clear()
    }

    fun addShownCouponId(position: Int, couponId: Int) {
        shownCouponIds[position] = couponId
    }

    /**
     * Sends a view log for the coupons shown at positions [first]..[last] that this list has not
     * logged yet. [datetime] is when the list was opened.
     */
    fun logCouponView(first: Int, last: Int, datetime: String) {
        val logs = (first..last).mapNotNull { position ->
            shownCouponIds[position]?.takeIf { it !in loggedCouponIds }?.let { CouponViewLog(it, position, datetime) }
        }.distinctBy { it.couponId }
        if (logs.isEmpty()) return
        loggedCouponIds.addAll(logs.map { it.couponId })
        viewModelScope.launch {
            runCatching { withContext(Dispatchers.IO) { setCouponViewLog(logs) } }
                .onSuccess { post(CouponRequestType.SET_COUPON_VIEW_LOG, ResultStatus.SUCCEEDED) }
                .onFailure { t ->
                    // Not logged after all: a later scroll may send them again.
                    loggedCouponIds.removeAll(logs.map { it.couponId }.toSet())
                    postFailure(CouponRequestType.SET_COUPON_VIEW_LOG, t)
                }
        }
    }

    fun sendAddFavoriteCouponRequest(couponId: Int, exchangeId: Int?, onDone: () -> Unit) =
        sendFavorite(CouponRequestType.SET_FAVORITE_COUPON, onDone) {
            setFavoriteCoupon(listOf(NautilusCouponIdInfo(couponId, exchangeId)), null)
        }

    fun sendDeleteFavoriteCouponRequest(couponId: Int, exchangeId: Int?, onDone: () -> Unit) =
        sendFavorite(CouponRequestType.DELETE_FAVORITE_COUPON, onDone) {
            setFavoriteCoupon(null, listOf(NautilusCouponIdInfo(couponId, exchangeId)))
        }

    /**
     * Uses one coupon. [onDone] runs on the main thread whatever the result.
     */
    fun useCoupon(couponId: Int, couponType: CouponType, exchangeId: Int?, onDone: () -> Unit) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching { useCoupon(couponId, null, exchangeId, couponType, "") }
            }
            result.onSuccess { post(CouponRequestType.USE_COUPON, ResultStatus.SUCCEEDED) }
                .onFailure { postFailure(CouponRequestType.USE_COUPON, it) }
            onDone()
        }
    }

    private fun sendFavorite(type: CouponRequestType, onDone: () -> Unit, block: suspend () -> Unit) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { runCatching { block() } }
            result.onSuccess {
                onDone()
                post(type, ResultStatus.SUCCEEDED)
            }.onFailure { postFailure(type, it) }
        }
    }

    protected fun post(type: CouponRequestType, status: ResultStatus) {
        _requestResult.postValue(RequestResult(requestType = type.typeValue, resultStatus = status))
    }

    /** The server's message when it sent one, else none (the screens then show their own text). */
    protected fun postFailure(type: CouponRequestType, t: Throwable) {
        Plank.de(t)
        _requestResult.postValue(
            RequestResult(
                requestType = type.typeValue,
                resultStatus = ResultStatus.FAILED,
                message = CouponApiError.parse(t)?.errorMessage,
                exception = t as? Exception ?: Exception(t)
            )
        )
    }
}
