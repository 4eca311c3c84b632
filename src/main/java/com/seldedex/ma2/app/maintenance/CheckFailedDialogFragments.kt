/*
 * Dialogs for a failed update or maintenance check that cannot be closed without a choice. The
 * positive button posts the subclass's retry action and the negative button posts FINISH_APP. Both
 * are sent as a fragment result under the subclass's request key, "UpdateCheckFailed" or
 * "MaintenanceCheckFailed", and CheckFailedAction.parse turns the result bundle back into the
 * action.
 */
package com.seldedex.ma2.app.maintenance

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.seldedex.ma2.R

/**
 * Dialog of a failed check: "retry" or "finish". The choice is posted as a [CheckFailedAction]
 * under [requestKey].
 */
abstract class CheckFailedDialogFragment(
    private val requestKey: String,
    private val retryAction: CheckFailedAction,
) : DialogFragment() {

    /**
     * String resource for the dialog's message, read each time the dialog is built.
     */
    protected abstract val messageResId: Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable, so back or an outside tap cannot close the dialog without a result being
        // posted.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(messageResId)
            .setPositiveButton(R.string.shell_check_failed_retry) { _, _ -> post(retryAction) }
            .setNegativeButton(R.string.shell_check_failed_finish) { _, _ -> post(CheckFailedAction.FINISH_APP) }
            .create()
    }

    private fun post(action: CheckFailedAction) {
        setFragmentResult(requestKey, action.toBundle())
    }
}

/**
 * Shown when the version check failed; result key "UpdateCheckFailed".
 */
class UpdateCheckFailedDialogFragment :
    CheckFailedDialogFragment("UpdateCheckFailed", CheckFailedAction.RETRY_UPDATE_CHECK) {

    override val messageResId: Int get() = R.string.shell_update_check_failed_message

    companion object {
        const val TAG = "UpdateCheckFailedDialogFragment"

        fun newInstance() = UpdateCheckFailedDialogFragment()
    }
}

/**
 * Shown when the maintenance check failed; result key "MaintenanceCheckFailed".
 */
class MaintenanceCheckFailedDialogFragment :
    CheckFailedDialogFragment("MaintenanceCheckFailed", CheckFailedAction.RETRY_MAINTENANCE_CHECK) {

    override val messageResId: Int get() = R.string.shell_maintenance_check_failed_message

    companion object {
        fun newInstance() = MaintenanceCheckFailedDialogFragment()
    }
}
