/*
 * Turns a selected prize id into an action. It finds the prize in the current check-in result's
 * prize list and passes it, with the fragment's current stamp rally, to the configured action
 * handler. Then it resets the selection to null.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.viewmodel.NautilusStampRallyDetailViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Collect selected prize id。 */
internal class StampRallyPrizeSelectionCollector(
    private val fragment: NautilusStampRallyDetailViewFragment,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // If the handler, rally, check-in status or matching prize is missing, handling stops here
        // and the selection is left as it is.
        val actionHandler = NautilusStampRallyUI.actionHandler ?: return
        val stampRally: StampRally = fragment.currentStampRally ?: return
        val requestStatus = fragment.viewModel.requestStatus.value as? NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.CheckInSuccess
        val prizeList = requestStatus?.prizeList ?: return
        val prize = prizeList.find { it.prizeId == value } ?: return
        actionHandler.handleStampRallyPrize(stampRally, prize)
        fragment.dialogViewModel.selectedPrizeId.value = null
    }
}
