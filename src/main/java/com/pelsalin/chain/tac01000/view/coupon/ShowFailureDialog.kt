/*
 * Shows an error dialog on the host activity with the same message resource as
 * showApiProcessFailureDialog.
 */
package com.pelsalin.chain.tac01000.view.coupon

import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil

/**
 * 失敗時のエラーダイアログを表示
 */
internal fun CreateSdCouponListFragmentTab.showFailureDialog() {
    CreateSdDialogUtil().showErrorOKDialog(
        requireActivity(),
        getString(R.string.create_sd_coupon_use_register_coupon_error_message)
    )
}
