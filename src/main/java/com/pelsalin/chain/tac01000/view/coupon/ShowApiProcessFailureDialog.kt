/*
 * Shows an error dialog on the host activity through a new CreateSdDialogUtil; requireActivity
 * throws if the tab is detached.
 */
package com.pelsalin.chain.tac01000.view.coupon

import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil

/**
 * API処理失敗のダイアログを表示
 */
internal fun CreateSdCouponListFragmentTab.showApiProcessFailureDialog() {
    CreateSdDialogUtil().showErrorOKDialog(
        requireActivity(),
        getString(R.string.create_sd_coupon_use_register_coupon_error_message)
    )
}
