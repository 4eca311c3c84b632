/*
 * Lists prize titles in an AlertDialog built from the prizes and listener that newInstance
 * assigns. Neither is kept in arguments, so a recreated dialog has neither. The detail fragment
 * shows it through showPrizeDialog.
 */
package com.seldedex.ma2.stamp_ui.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI

/**
 * チェックインで自動交換された特典の一覧ダイアログ. Tapping a prize reports its id; closing the
 * dialog reports the check-in as done.
 */
class NautilusCheckInPrizeDialogFragment : DialogFragment() {

    /** ダイアログ操作の通知先 */
    interface CheckInPrizeListener {
        fun onCheckInSucceeded()
        fun onPrizeClick(prizeId: Int)
    }

    /**
     * These are plain fields rather than arguments: only newInstance sets them, and they are lost
     * on recreation.
     */
    internal var prizes: List<StampPrizeExchangeResult> = listOf()
    internal var listener: CheckInPrizeListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without its prizes (recreated after process death) the dialog has nothing to show.
        if (prizes.isEmpty()) showsDialog = false
        val config = NautilusStampCardUI.config
        // Null titles become empty rows so that row indexes still match prizes.
        val titles = prizes.map { it.prizeTitle.orEmpty() }.toTypedArray()
        // Picking a row reports the prize id at that index, if any. AlertDialog list items also
        // dismiss the dialog, so onCheckInSucceeded follows. The close button has no listener of
        // its own and only dismisses.
        return AlertDialog.Builder(requireActivity())
            .setTitle(config.checkInPrizeDialogTitle)
            .setItems(titles) { _, which -> prizes.getOrNull(which)?.prizeId?.let { listener?.onPrizeClick(it) } }
            .setPositiveButton(config.checkInPrizeDialogCloseButtonText, null)
            .create()
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // The listener is cleared after notifying, so one dialog reports check-in success at most
        // once.
        listener?.onCheckInSucceeded()
        listener = null
    }

    companion object {
        const val TAG = "CHECK_IN_PRIZE_DIALOG"

        internal fun newInstance(prizes: List<StampPrizeExchangeResult>, listener: CheckInPrizeListener) =
            NautilusCheckInPrizeDialogFragment().apply {
                this.prizes = prizes
                this.listener = listener
            }
    }
}
