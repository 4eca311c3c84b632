/*
 * Holds the detail screen's single status flow and makes the three server calls that drive it:
 * loading one rally, checking in and exchanging a prize. Each call writes its outcome to
 * _requestStatus from its listener callbacks. The flow therefore carries the result of whichever
 * call finished last, and the collector reacts to each new value. A successful load also keeps the
 * rally in stampRally for later reads.
 */
package com.seldedex.ma2.stamp_rally_ui.viewmodel

import android.location.Location
import androidx.lifecycle.ViewModel
import com.seldedex.ma2.stamp.CheckInResultInfo
import com.seldedex.ma2.stamp.ExchangePrizeRequestInfo
import com.seldedex.ma2.stamp.ExchangePrizeRequestTargetPrize
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampApiError
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp.StampPrizeType
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * スタンプラリー詳細画面の状態: loading the rally, check-in and prize exchange.
 */
internal class NautilusStampRallyDetailViewModel : ViewModel() {

    /** 画面のリクエスト状態 */
    sealed class StampRallyDetailRequestStatus {
        object Loading : StampRallyDetailRequestStatus()
        data class Loaded(val stampRally: StampRally) : StampRallyDetailRequestStatus()
        /** message is the API error text when the server gave one. */
        data class LoadFailed(val message: String?, val error: Throwable?) : StampRallyDetailRequestStatus()
        object CheckingIn : StampRallyDetailRequestStatus()
        /** prizeList holds the prizes exchanged automatically by this check-in. */
        data class CheckInSuccess(val prizeList: List<StampPrizeExchangeResult>) : StampRallyDetailRequestStatus()
        data class CheckInFailed(val message: String?, val error: Throwable?) : StampRallyDetailRequestStatus()
        data class ExchangeSuccess(val prize: StampPrizeExchangeResult, val prizeTitle: String?) : StampRallyDetailRequestStatus()
        data class ExchangeFailed(val message: String?, val error: Throwable?) : StampRallyDetailRequestStatus()
    }

    /**
     * Starts at Loading so a collector shows progress before the first fetch completes.
     */
    private val _requestStatus = MutableStateFlow<StampRallyDetailRequestStatus>(StampRallyDetailRequestStatus.Loading)
    val requestStatus: StateFlow<StampRallyDetailRequestStatus> = _requestStatus

    /** 最後に取得したスタンプラリー */
    var stampRally: StampRally? = null
        /**
         * Updated only on a successful load; a failed reload leaves the previous rally in place.
         */
        private set

    fun fetchStampRally(stampRallyId: Int) {
        // Loading is emitted synchronously before the request, so a reload immediately replaces
        // any Loaded state.
        _requestStatus.value = StampRallyDetailRequestStatus.Loading
        NautilusStamp.getStampRallyList(listOf(stampRallyId), object : NautilusStamp.StampRallyListResponseListener {
            override fun onSuccess(result: MutableList<StampRally>) {
                // An empty result, or one without this id, becomes LoadFailed with a
                // NoSuchElementException and no message, so the UI shows its default error text.
                val rally = result.firstOrNull { it.stampRallyId == stampRallyId }
                if (rally == null) {
                    _requestStatus.value = StampRallyDetailRequestStatus.LoadFailed(null, NoSuchElementException("stamp rally $stampRallyId"))
                    return
                }
                stampRally = rally
                _requestStatus.value = StampRallyDetailRequestStatus.Loaded(rally)
            }

            override fun onApiProcessFailure(error: StampApiError) {
                _requestStatus.value = StampRallyDetailRequestStatus.LoadFailed(error.errorMessage, null)
            }

            override fun onFailure(exception: Exception) {
                _requestStatus.value = StampRallyDetailRequestStatus.LoadFailed(null, exception)
            }
        })
    }

    /**
     * Checks in with the read [qrCode]; an empty result (interval not met) is a failure.
     */
    fun checkIn(stampRallyId: Int, qrCode: String, location: Location?) {
        // CheckingIn makes the collector disable the check-in button until a result arrives.
        _requestStatus.value = StampRallyDetailRequestStatus.CheckingIn
        NautilusStampRallyUI.checkIn(stampRallyId, qrCode, location, object : NautilusStamp.CheckInStampResponseListener {
            override fun onSuccess(result: List<CheckInResultInfo>?) {
                // Only the first check-in result is read; its prizeList is what the success dialog
                // lists.
                val checkIn = result?.firstOrNull()
                _requestStatus.value = if (checkIn == null) {
                    // With both values null, the UI falls back to checkInErrorDialogMessage.
                    StampRallyDetailRequestStatus.CheckInFailed(null, null)
                } else {
                    StampRallyDetailRequestStatus.CheckInSuccess(checkIn.prizeList)
                }
            }

            override fun onApiProcessFailure(error: StampApiError) {
                _requestStatus.value = StampRallyDetailRequestStatus.CheckInFailed(error.errorMessage, null)
            }

            override fun onFailure(exception: Exception) {
                _requestStatus.value = StampRallyDetailRequestStatus.CheckInFailed(null, exception)
            }
        })
    }

    /**
     * Unlike the other calls, no in-progress status is emitted, so the screen keeps its previous
     * state while the exchange runs.
     */
    fun exchangePrize(stampRally: StampRally, prizeId: Int, prizeType: StampPrizeType, prizeTitle: String?) {
        // The request wraps a single ExchangePrizeRequestTargetPrize in a single
        // ExchangePrizeRequestInfo.
        val request = listOf(ExchangePrizeRequestInfo(listOf(ExchangePrizeRequestTargetPrize(prizeId, prizeType))))
        NautilusStamp.exchangePrize(stampRally, request, object : NautilusStamp.ExchangePrizeResponseListener {
            override fun onSuccess(result: List<StampPrizeExchangeResult>?) {
                // Success needs an entry for the requested prizeId. A null result, an empty result
                // or one without that id becomes ExchangeFailed with no message.
                val prize = result?.firstOrNull { it.prizeId == prizeId }
                _requestStatus.value = if (prize != null) {
                    // prizeTitle is passed through from the caller; no title is read from the
                    // exchange result here.
                    StampRallyDetailRequestStatus.ExchangeSuccess(prize, prizeTitle)
                } else {
                    StampRallyDetailRequestStatus.ExchangeFailed(null, null)
                }
            }

            override fun onApiProcessFailure(error: StampApiError) {
                _requestStatus.value = StampRallyDetailRequestStatus.ExchangeFailed(error.errorMessage, null)
            }

            override fun onFailure(exception: Exception) {
                _requestStatus.value = StampRallyDetailRequestStatus.ExchangeFailed(null, exception)
            }
        })
    }
}
