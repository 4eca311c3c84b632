/*
 * Maintenance notice dialogs. newInstance stores the server's title and message as fragment
 * arguments. onCreateDialog shows them, or default strings when they are missing or empty, with a
 * single OK button. Closing the dialog passes the subclass's status to MAMaintenanceManager. The
 * system and individual subclasses differ only in the status they pass.
 */
package com.seldedex.ma2.app.maintenance

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.maintenance.NautilusMaintenanceStatus

/**
 * Maintenance notice with the server's title and message. Closing it hands the status to
 * [MAMaintenanceManager.onMaintenanceDialogDismissed].
 */
abstract class MaintenanceDialogFragment(private val status: NautilusMaintenanceStatus) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable, so the OK button is the only way to close the notice.
        isCancelable = false
        // Missing arguments fall back to an empty bundle, so both texts take their defaults.
        val args = arguments ?: Bundle()
        val title = args.getString(ARG_TITLE)?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.shell_maintenance_default_title)
        val message = args.getString(ARG_MESSAGE)?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.shell_maintenance_default_message)
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal caused by a configuration change is not the user's.
        val activity = activity ?: return
        // The restored fragment shows the notice again after the change, so only its later, real
        // dismissal is reported.
        if (activity.isChangingConfigurations) return
        MAMaintenanceManager.onMaintenanceDialogDismissed(activity, status)
    }

    companion object {
        internal const val ARG_TITLE = "maintenanceTitle"
        internal const val ARG_MESSAGE = "maintenanceMessage"

        /**
         * The status is not stored here. Subclasses fix it through their no-arg constructors, so a
         * recreated fragment keeps it while only the texts travel in the arguments.
         */
        internal fun args(title: String?, message: String?) = bundleOf(ARG_TITLE to title, ARG_MESSAGE to message)
    }
}

/** System maintenance: the app closes after the notice. */
class SystemMaintenanceDialogFragment : MaintenanceDialogFragment(NautilusMaintenanceStatus.SYSTEM_MAINTENANCE) {
    companion object {
        fun newInstance(title: String?, message: String?) = SystemMaintenanceDialogFragment().apply {
            arguments = args(title, message)
        }
    }
}

/** Individual maintenance: the app goes on after the notice. */
class IndividualMaintenanceDialogFragment : MaintenanceDialogFragment(NautilusMaintenanceStatus.INDIVIDUAL_MAINTENANCE) {
    companion object {
        fun newInstance(title: String?, message: String?) = IndividualMaintenanceDialogFragment().apply {
            arguments = args(title, message)
        }
    }
}
