/*
 * Starts two coroutines in the given scope. One passes non-null selected prize ids from the dialog
 * view model to a prize selection collector. The other feeds each request status to a detail
 * status collector built with this fragment and the call's arguments.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import coil.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal fun NautilusStampRallyDetailViewFragment.observeStampRallyDetail(
    scope: CoroutineScope,
    isSingle: Boolean,
    stampRallyId: Int,
    imageLoader: ImageLoader
) {
    scope.launch {
        // filterNotNull drops the null that the selection collector writes back after handling a
        // prize.
        dialogViewModel.selectedPrizeId
            .filterNotNull()
            .collect(StampRallyPrizeSelectionCollector(this@observeStampRallyDetail))
    }

    scope.launch {
        viewModel.requestStatus.collect(
            StampRallyDetailStatusCollector(
                this@observeStampRallyDetail,
                isSingle,
                stampRallyId,
                imageLoader,
                scope,
            )
        )
    }
}
