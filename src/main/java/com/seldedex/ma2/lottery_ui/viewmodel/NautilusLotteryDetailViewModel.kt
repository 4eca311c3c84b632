/*
 * Runs the detail screen's server calls in viewModelScope and publishes their outcome through
 * LiveData: fetchLottery gets the lottery and then its interval check, and applyLottery draws it.
 * requestResult is the single status channel, carrying the request type together with SUCCEEDED or
 * FAILED. The data LiveData are set before it, so an observer reacting to success finds them
 * already filled. A failing step stops the chain and leaves earlier data values untouched.
 */
package com.seldedex.ma2.lottery_ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.lottery.NautilusLottery
import com.seldedex.ma2.lottery_ui.view.LotteryForView
import com.seldedex.ma2.lottery_ui.view.LotteryIntervalCheckResultForView
import com.seldedex.ma2.lottery_ui.view.LotteryRequestType
import com.seldedex.ma2.lottery_ui.view.LotteryResultForView
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.launch

/**
 * 抽選詳細画面の状態: the lottery with its interval check, then the draw.
 */
internal class NautilusLotteryDetailViewModel : ViewModel() {

    /**
     * Starts as null, so an observer sees no request outcome until a call finishes.
     */
    private val _requestResult = MutableLiveData<RequestResult?>(null)
    val requestResult: LiveData<RequestResult?> = _requestResult

    private val _lottery = MutableLiveData<LotteryForView>()
    val lottery: LiveData<LotteryForView> = _lottery

    private val _lotteryIntervalCheckResult = MutableLiveData<LotteryIntervalCheckResultForView>()
    val lotteryIntervalCheckResult: LiveData<LotteryIntervalCheckResultForView> = _lotteryIntervalCheckResult

    private val _lotteryResult = MutableLiveData<LotteryResultForView>()
    val lotteryResult: LiveData<LotteryResultForView> = _lotteryResult

    /**
     * Loads the lottery (GET_LOTTERY_LIST) and whether it was already drawn in this interval
     * (CHECK_LOTTERY_INTERVAL). A lottery that is gone ends as a FAILED GET_LOTTERY_LIST.
     */
    fun fetchLottery(lotteryId: Int) {
        viewModelScope.launch {
            // The result is filtered by id again; an empty or unmatched list gives null, which is
            // reported below as a failed GET_LOTTERY_LIST.
            val lottery = runCatching { NautilusLottery.getLotteryList(listOf(lotteryId)).firstOrNull { it.lotteryId == lotteryId } }
                .getOrElse {
                    fail(LotteryRequestType.GET_LOTTERY_LIST, it)
                    return@launch
                }
            if (lottery == null) {
                fail(LotteryRequestType.GET_LOTTERY_LIST, NoSuchElementException("lottery $lotteryId is not published"))
                return@launch
            }
            // The interval check runs only once the lottery is known, and both are published
            // together afterwards, so the view never gets a lottery without its check.
            val check = runCatching { NautilusLottery.checkLotteryInterval(lotteryId) }
                .getOrElse {
                    fail(LotteryRequestType.CHECK_LOTTERY_INTERVAL, it)
                    return@launch
                }
            _lottery.value = LotteryForView.from(lottery)
            _lotteryIntervalCheckResult.value = LotteryIntervalCheckResultForView(check.checkResult, check.rank, check.prize)
            // Success is reported under CHECK_LOTTERY_INTERVAL, the last step, and never under
            // GET_LOTTERY_LIST.
            _requestResult.value = RequestResult(LotteryRequestType.CHECK_LOTTERY_INTERVAL.typeValue, ResultStatus.SUCCEEDED, null, null)
        }
    }

    /** Draws the lottery (APPLY_LOTTERY). */
    fun applyLottery(lotteryId: Int) {
        viewModelScope.launch {
            runCatching { NautilusLottery.applyLottery(lotteryId) }
                .onSuccess {
                    // The draw's rank and prize are set before the success status, so an observer
                    // of requestResult can read them.
                    _lotteryResult.value = LotteryResultForView(it.rank, it.prize)
                    _requestResult.value = RequestResult(LotteryRequestType.APPLY_LOTTERY.typeValue, ResultStatus.SUCCEEDED, null, null)
                }
                .onFailure { fail(LotteryRequestType.APPLY_LOTTERY, it) }
        }
    }

    /**
     * Logs the error, then reports it with the step's type, its message and the throwable itself.
     */
    private fun fail(type: LotteryRequestType, error: Throwable) {
        Plank.de(error)
        _requestResult.value = RequestResult(type.typeValue, ResultStatus.FAILED, error.message, error)
    }
}
