/*
 * Handles a prize's exchange button. It logs an analytics event, then shows a confirmation dialog
 * whose texts come from the stamp rally UI config. Confirming records the prize on the fragment
 * and asks its view model to exchange it. Cancelling asks the prize adapter to reset the matching
 * row.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import androidx.appcompat.app.AlertDialog
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.stamp.StampPrizeInfo
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI

class StampRallyExchangeClickListener internal constructor(
    private val view: NautilusStampRallyDetailViewFragment,
    private val stampRally: StampRally
) : NautilusStampRallyPrizeAdapter.OnExchangeButtonClickListener {
    override fun onClick(stampPrizeInfo: StampPrizeInfo) {

        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStampRallyExchangeSelectDialog())

        AlertDialog.Builder(view.requireActivity())
            .setTitle(NautilusStampRallyUI.config.exchangePrizeConfirmDialogTitle)
            .setMessage(NautilusStampRallyUI.config.exchangePrizeConfirmDialogMessage)
            .setPositiveButton(NautilusStampRallyUI.config.exchangePrizeConfirmDialogExchangeButtonText) { _, _ ->
                val prizeId = stampPrizeInfo.prizeId ?: return@setPositiveButton
                val prizeType = stampPrizeInfo.prizeType ?: return@setPositiveButton
                // The prize is stored on the fragment before the exchange request is started.
                view.currentExchangePrize = stampPrizeInfo
                view.viewModel.exchangePrize(stampRally, prizeId, prizeType, stampPrizeInfo.prizeTitle)
            }
            .setNegativeButton(NautilusStampRallyUI.config.exchangePrizeConfirmDialogCancelButtonText) { _, _ ->
                val adapterPosition = stampRally.stampRallyPrizeList.indexOfFirst { it.prizeId == stampPrizeInfo.prizeId && it.prizeType == stampPrizeInfo.prizeType }
                // The row is matched on both id and type. indexOfFirst gives -1 when nothing
                // matches, and a row that has no view holder returns null, so the reset is
                // skipped. Any exception from the reset is caught and ignored.
                try {
                    val adapter = view.binding.recyclerPrize.adapter as? NautilusStampRallyPrizeAdapter ?: return@setNegativeButton
                    adapter.onExchangeCancel(view.binding.recyclerPrize.findViewHolderForAdapterPosition(adapterPosition) ?: return@setNegativeButton)
                } catch (t: Throwable) {}
            }.setCancelable(false).create().show()
    }
}
