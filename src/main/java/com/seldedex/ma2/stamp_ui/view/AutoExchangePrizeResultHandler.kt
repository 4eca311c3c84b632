/*
 * Handles the outcome of an automatic prize exchange on the stamp card detail screen. A missing or
 * unsuccessful result is ignored, and an empty exchange only refreshes the card. Otherwise it logs
 * an analytics event and shows the prize dialog. The companion's refresh step sets the fragment's
 * isCheckInUpdate flag before fetching the card, and CheckInPrizeDialogListener reuses that step.
 */
package com.seldedex.ma2.stamp_ui.view

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.stamp.StampPrizeExchangeResult

internal class AutoExchangePrizeResultHandler(
    private val stampCardId: Int,
    private val fragment: NautilusStampCardDetailViewFragment
) : (Pair<Boolean, List<StampPrizeExchangeResult>?>?) -> Unit {

    companion object {
        fun updateStampCardAndCheckComplete(fragment: NautilusStampCardDetailViewFragment, stampCardId: Int) {
            fragment.isCheckInUpdate = true
            fragment.viewModel.fetchStampCard(stampCardId)
        }
    }

    override fun invoke(exchangePrizeResult: Pair<Boolean, List<StampPrizeExchangeResult>?>?) {
        if (exchangePrizeResult == null) return
        if (!exchangePrizeResult.first) return
        val prizeExchangeResults = exchangePrizeResult.second
        // A successful call with a null or empty list skips the dialog and only refreshes the
        // card.
        if (prizeExchangeResults.isNullOrEmpty()) {
            updateStampCardAndCheckComplete(fragment, stampCardId)
            return
        }
        val stampCardTitle = fragment.currentStampCard?.stampCardTitle
        val prizeIds = prizeExchangeResults.mapNotNull { it.prizeId }
        val prizeTitles = prizeExchangeResults.mapNotNull { it.prizeTitle }
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.ShowStampCardPrizeAutoExchangeDialog(
                stampCardId,
                stampCardTitle,
                prizeIds,
                prizeTitles
            )
        )
        fragment.showPrizeDialog(prizeExchangeResults, CheckInPrizeDialogListener(fragment, stampCardId, prizeExchangeResults))
    }
}
