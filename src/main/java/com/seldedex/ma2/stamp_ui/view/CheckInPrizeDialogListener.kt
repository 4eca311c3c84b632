/*
 * Reacts to the check-in prize dialog. A successful check-in refreshes the stamp card through
 * AutoExchangePrizeResultHandler's shared step, and a prize tap forwards the matching exchange
 * result to the app's action handler.
 */
package com.seldedex.ma2.stamp_ui.view

import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI

class CheckInPrizeDialogListener(
    private val fragment: NautilusStampCardDetailViewFragment,
    private val stampCardId: Int,
    private val prizeExchangeResults: List<StampPrizeExchangeResult>
): NautilusCheckInPrizeDialogFragment.CheckInPrizeListener {
    override fun onCheckInSucceeded() {
        AutoExchangePrizeResultHandler.updateStampCardAndCheckComplete(fragment, stampCardId)
    }

    override fun onPrizeClick(prizeId: Int) {
        // If the handler, the loaded card or a result with a matching prizeId is missing, the tap
        // does nothing.
        val actionHandler = NautilusStampCardUI.actionHandler ?: return
        val stampCard = fragment.viewModel.stampCard.value ?: return
        val result = prizeExchangeResults.firstOrNull { it.prizeId == prizeId } ?: return
        actionHandler.handleStampCardPrize(stampCard, result)
    }

}
