package com.pelsalin.chain.tac01000.view.top

import kotlinx.coroutines.delay

/**
 * Reload After Delay.
 */
suspend fun CreateSdTopViewModel.reloadAfterDelay() {
    // ボタンを非活性にする
    setReloadButtonEnable(false)
    // 更新ボタン押下を通知する
    updateInfoButtonClicked()

    // 5[s]以上連打を制限
    delay(5000)
    // ボタンを活性にする
    setReloadButtonEnable(true)
}
