package com.seldedex.ma2.stamp_rally_ui.view

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * チェックイン特典ダイアログで選ばれた特典 (activity scope); null after it was handled.
 */
internal class NautilusStampRallyCheckInPrizeDialogViewModel : ViewModel() {
    val selectedPrizeId = MutableStateFlow<Int?>(null)
}
