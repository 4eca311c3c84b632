/*
 * Shows an OK-only error dialog asking the user to reinstall the app.
 */
package com.pelsalin.chain.tac01000.view.top

import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil

/**
 * Show Reinstall Application Dialog.
 */
suspend fun CreateSdTopFragment.showReinstallApplicationDialog() {
    // requireActivity throws if the fragment is detached.
    CreateSdDialogUtil().showErrorOKDialog(requireActivity(), getString(R.string.dialog_message_reinstall_application))
}
