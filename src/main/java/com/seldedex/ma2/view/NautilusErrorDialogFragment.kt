/*
 * Shows an alert with an optional title, an optional message and one negative button that closes
 * the dialog. The texts travel in the fragment's arguments Bundle. newInstance and the two builder
 * functions write them under the ARG_ keys, and onCreateDialog reads them back, so they survive
 * the fragment being recreated. The builder functions merge into any existing arguments, so a
 * subclass instance keeps arguments it already carries.
 */
package com.seldedex.ma2.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Error dialog of the SDK screens: a title, a message and one close button. Subclasses react to
 * dismissal by overriding [dismiss], [onDismiss] or [onCancel].
 */
open class NautilusErrorDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments an empty Bundle stands in, so the dialog gets no title, no message and
        // the default button text.
        val args = arguments ?: Bundle()
        val builder = AlertDialog.Builder(requireContext())
        // An empty title is treated like a missing one, so no blank title row appears. The message
        // is set whenever it is non-null.
        args.getString(ARG_TITLE)?.takeIf { it.isNotEmpty() }?.let { builder.setTitle(it) }
        args.getString(ARG_MESSAGE)?.let { builder.setMessage(it) }
        // Null or empty button text falls back to android.R.string.ok, so the dialog always has a
        // labelled way to close.
        val buttonText = args.getString(ARG_NEGATIVE_BUTTON_TEXT)
            ?.takeIf { it.isNotEmpty() } ?: getString(android.R.string.ok)
        // The button goes through dismiss(), so a subclass overriding dismiss sees this close too.
        builder.setNegativeButton(buttonText) { _, _ -> dismiss() }
        return builder.create()
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_MESSAGE = "message"
        const val ARG_NEGATIVE_BUTTON_TEXT = "negativeButtonText"

        fun newInstance(title: String?, message: String?, negativeButtonText: String?): NautilusErrorDialogFragment =
            buildNautilusErrorDialogFragment(NautilusErrorDialogFragment(), title, message, negativeButtonText)
    }
}

/**
 * Puts the texts into [fragment]'s arguments and returns it.
 */
@JvmName("buildNautilusErrorDialogFragmentFor")
fun <T : NautilusErrorDialogFragment> buildNautilusErrorDialogFragment(
    fragment: T,
    title: String?,
    description: String?,
    closeButtonText: String?,
): T = fragment.buildNautilusErrorDialogFragment(title = title, message = description, closeButtonText = closeButtonText)

/**
 * Puts the texts into this dialog's arguments and returns it.
 */
fun <T : NautilusErrorDialogFragment> T.buildNautilusErrorDialogFragment(
    title: String?,
    message: String?,
    closeButtonText: String?,
): T {
    // Existing arguments are kept and only the three keys are overwritten. A null text is stored
    // as null, which onCreateDialog treats as absent.
    arguments = (arguments ?: Bundle()).apply {
        putAll(
            bundleOf(
                NautilusErrorDialogFragment.ARG_TITLE to title,
                NautilusErrorDialogFragment.ARG_MESSAGE to message,
                NautilusErrorDialogFragment.ARG_NEGATIVE_BUTTON_TEXT to closeButtonText,
            )
        )
    }
    return this
}
