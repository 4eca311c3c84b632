/*
 * Turns the result of a manual prize exchange into a dialog on the stamp card detail screen. A
 * success logs an analytics event. If both the current card and the action handler exist, it shows
 * a dialog whose positive button opens the prize through that handler; otherwise it shows a plain
 * close-only dialog. A failure shows an error dialog. Every dialog refetches the card when
 * dismissed, and both branches clear the view model's exchangedPrizeInfo right after showing the
 * dialog.
 */
package com.seldedex.ma2.stamp_ui.view

import androidx.appcompat.app.AlertDialog
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI

internal class ExchangePrizeResultHandler(
    private val stampCardId: Int,
    private val fragment: NautilusStampCardDetailViewFragment
) : (Result<StampPrizeExchangeResult>?) -> Unit {

    override fun invoke(result: Result<StampPrizeExchangeResult>?) {
        // A null result means there is nothing to show, so the method returns early.
        if (result == null) return
        result.onSuccess { exchangedPrize ->
            NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStampCardExchangeSuccessDialog(stampCardId, fragment.currentStampCard?.stampCardTitle, exchangedPrize.prizeId, exchangedPrize.prizeTitle))
            val stampCard = fragment.currentStampCard
            val actionHandler = NautilusStampCardUI.actionHandler
            if (stampCard != null && actionHandler != null) {
                // The button label comes from the action handler, so it can differ per card and
                // prize.
                val prizeButtonText = actionHandler.provideShowPrizeButtonTitle(stampCard, exchangedPrize)
                AlertDialog.Builder(fragment.requireActivity())
                    .setTitle(NautilusStampCardUI.config.exchangePrizeSuccessDialogTitle)
                    .setMessage(NautilusStampCardUI.config.exchangePrizeSuccessDialogMessage)
                    .setNegativeButton(NautilusStampCardUI.config.exchangePrizeSuccessDialogCloseButtonText, null)
                    .setPositiveButton(prizeButtonText) { _, _ ->
                        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapStampCardExchangeSuccessLinkInDialog())
                        actionHandler.handleStampCardPrize(stampCard, exchangedPrize)
                    }
                    .setOnDismissListener {
                        // Dismissal covers both buttons and cancelling, so the card is refetched
                        // however the dialog closes.
                        fragment.viewModel.fetchStampCard(stampCardId)
                    }
                    .setCancelable(true)
                    .create()
                    .show()
            } else {
                AlertDialog.Builder(fragment.requireActivity())
                    .setTitle(NautilusStampCardUI.config.exchangePrizeSuccessDialogTitle)
                    .setMessage(NautilusStampCardUI.config.exchangePrizeSuccessDialogMessage)
                    .setPositiveButton(NautilusStampCardUI.config.exchangePrizeSuccessDialogCloseButtonText, null)
                    .setCancelable(true)
                    .setOnDismissListener {
                        fragment.viewModel.fetchStampCard(stampCardId)
                    }
                    .create()
                    .show()
            }
            // show() does not block, so the value is cleared while the dialog is still visible.
            fragment.viewModel.exchangedPrizeInfo.value = null
        }
        result.onFailure {
            AlertDialog.Builder(fragment.requireActivity())
                .setTitle(NautilusStampCardUI.config.exchangePrizeErrorDialogTitle)
                .setMessage(NautilusStampCardUI.config.exchangePrizeErrorDialogMessage)
                .setPositiveButton(NautilusStampCardUI.config.exchangePrizeErrorDialogCloseButtonText, null)
                .setCancelable(true)
                .setOnDismissListener {
                    fragment.viewModel.fetchStampCard(stampCardId)
                }
                .create()
                .show()
            // As in the success path, the value is cleared right after the error dialog is shown.
            fragment.viewModel.exchangedPrizeInfo.value = null
        }
    }
}
