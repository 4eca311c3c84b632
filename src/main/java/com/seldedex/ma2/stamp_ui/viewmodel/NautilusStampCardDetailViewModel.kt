/*
 * Drives a stamp card detail screen: it loads one stamp card by id, checks in to that card with a
 * scanned code, and exchanges a prize, publishing each outcome through LiveData. fetchStampCard
 * has to deliver a card before checkIn can do anything, because checkIn reads the card id from
 * stampCard. Load and check-in outcomes share requestResult and are told apart by request type.
 * Prize exchange reports only through exchangedPrizeInfo. Every load and check-in failure goes
 * through one of the two executeFailure overloads.
 */
package com.seldedex.ma2.stamp_ui.viewmodel

import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.seldedex.ma2.stamp.CheckInResultInfo
import com.seldedex.ma2.stamp.ExchangePrizeRequestInfo
import com.seldedex.ma2.stamp.ExchangePrizeRequestTargetPrize
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampApiError
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp.StampPrizeType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus

internal class NautilusStampCardDetailViewModel : ViewModel() {
    /**
     * Set to true only when fetchStampCard starts. It is cleared on a successful fetch and by
     * every failure path, including check-in failures.
     */
    internal val loading = MutableLiveData(false)
    /**
     * Reset to null at the start of each fetch so that observers do not see the previous outcome
     * again.
     */
    internal val requestResult = MutableLiveData<RequestResult?>(null)

    /**
     * As set here, the first value is always true, and the second is the prize list of the first
     * check-in result.
     */
    internal val checkInPrizeInfo = MutableLiveData<Pair<Boolean, List<StampPrizeExchangeResult>>?>(null)
    internal val exchangedPrizeInfo = MutableLiveData<Result<StampPrizeExchangeResult>?>(null)

    /**
     * Has no initial value, so checkIn returns early until a fetch has delivered a card.
     */
    internal val stampCard = MutableLiveData<StampCard>()

    internal fun fetchStampCard(stampCardId: Int) {
        // ローディングを通知
        loading.postValue(true)

        // リクエスト結果の値をリセット
        requestResult.postValue(null)

        // Catches exceptions thrown directly by the call; errors after the request starts arrive
        // through the listener instead.
        try {
            NautilusStamp.getStampCardList(listOf(stampCardId),
                object : NautilusStamp.StampCardListResponseListener {
                    override fun onSuccess(result: MutableList<StampCard>) {
                        // An empty list counts as a failure, and stampCard keeps whatever card it
                        // held before.
                        if (result.isEmpty()) {
                            executeFailure(
                                requestType = NautilusStampCardRequestType.GET_STAMP_CARD_LIST,
                                error = NautilusStampCardDetailDataEmptyException()
                            )
                            return
                        }

                        // 取得したスタンプカードを通知
                        stampCard.postValue(result.first())

                        // リクエスト結果を通知
                        requestResult.postValue(
                            RequestResult(
                                requestType = NautilusStampCardRequestType.GET_STAMP_CARD_LIST.typeValue,
                                resultStatus = ResultStatus.SUCCEEDED
                            )
                        )

                        // ローディングを停止
                        loading.postValue(false)
                    }

                    override fun onApiProcessFailure(error: StampApiError) {
                        executeFailure(
                            requestType = NautilusStampCardRequestType.GET_STAMP_CARD_LIST,
                            error = error
                        )
                    }

                    override fun onFailure(exception: Exception) {
                        executeFailure(NautilusStampCardRequestType.GET_STAMP_CARD_LIST, error = exception)
                    }
                })
        } catch (exception: Exception) {
            executeFailure(
                requestType = NautilusStampCardRequestType.GET_STAMP_CARD_LIST,
                error = exception
            )
        }
    }

    internal fun checkIn(qrCode: String, location: Location?) {
        // With no card loaded, this returns silently and posts no result or loading change.
        val stampCardId = stampCard.value?.stampCardId ?: return
        try {
            NautilusStampCardUI.checkIn(
                stampCardId = stampCardId,
                extractionCode = qrCode,
                location = location,
                listener = object : NautilusStamp.CheckInStampResponseListener {
                    override fun onSuccess(result: List<CheckInResultInfo>?) {
                        // Only the first result is used; a null or empty result is reported as
                        // NautilusStampCardCheckInIntervalFailedException.
                        val checkedInResult = result?.firstOrNull() ?: run {
                            executeFailure(
                                requestType = NautilusStampCardRequestType.CHECK_IN,
                                error = NautilusStampCardCheckInIntervalFailedException()
                            )
                            return
                        }

                        // チェックイン処理の完了を通知
                        checkInPrizeInfo.value =
                            Pair(true, checkedInResult.prizeList)

                        // リクエスト結果を通知
                        requestResult.postValue(
                            RequestResult(
                                requestType = NautilusStampCardRequestType.CHECK_IN.typeValue,
                                resultStatus = ResultStatus.SUCCEEDED
                            )
                        )
                    }

                    override fun onApiProcessFailure(error: StampApiError) {
                        executeFailure(
                            requestType = NautilusStampCardRequestType.CHECK_IN,
                            error = error
                        )
                    }

                    override fun onFailure(exception: Exception) {
                        executeFailure(NautilusStampCardRequestType.CHECK_IN, error = exception)
                    }
                }
            )
        } catch (exception: Exception) {
            executeFailure(NautilusStampCardRequestType.CHECK_IN, error = exception)
        }
    }

    /**
     * Sends one request with one target prize. It does not touch loading or requestResult and has
     * no try block, so exceptions thrown directly reach the caller.
     */
    internal fun exchangePrize(stampCard: StampCard, prizeId: Int, prizeType: StampPrizeType) {
        val request = listOf(
            ExchangePrizeRequestInfo(
                prizeList = listOf(
                    ExchangePrizeRequestTargetPrize(
                        prizeId = prizeId,
                        stampPrizeType = prizeType
                    )
                )
            )
        )

        NautilusStamp.exchangePrize(
            stampCard = stampCard,
            prizeList = request,
            listener = object : NautilusStamp.ExchangePrizeResponseListener {
                override fun onSuccess(result: List<StampPrizeExchangeResult>?) {
                    // runCatching turns a null result or a missing prize into a failure. For
                    // example, with results for prize ids 3 and 7, prizeId 7 yields that entry,
                    // while prizeId 5 yields a NoSuchElementException failure.
                    exchangedPrizeInfo.value = runCatching {
                        result!!.first { it.prizeId == prizeId }
                    }
                }

                override fun onApiProcessFailure(error: StampApiError) {
                    // The API error is passed on only as the message of a RuntimeException.
                    exchangedPrizeInfo.value = Result.failure(RuntimeException(error.errorMessage))
                }

                override fun onFailure(exception: Exception) {
                    exchangedPrizeInfo.value = Result.failure(
                        exception
                    )
                }
            }
        )
    }

    /**
     * Overload for API errors: the message comes from errorMessage and no exception is attached.
     */
    private fun executeFailure(requestType: NautilusStampCardRequestType, error: StampApiError) {
        // ローディングを停止
        loading.postValue(false)

        // リクエスト失敗を通知
        requestResult.postValue(
            RequestResult(
                requestType = requestType.typeValue,
                resultStatus = ResultStatus.FAILED,
                message = error.errorMessage,
                exception = null
            )
        )
    }

    /**
     * Overload for exceptions, which may be null; it passes on both the exception's message and
     * the exception itself.
     */
    private fun executeFailure(requestType: NautilusStampCardRequestType, error: Exception?) {
        // ローディングを停止
        loading.postValue(false)

        // リクエスト失敗を通知
        requestResult.postValue(
            RequestResult(
                requestType = requestType.typeValue,
                resultStatus = ResultStatus.FAILED,
                message = error?.message,
                exception = error
            )
        )
    }
}
