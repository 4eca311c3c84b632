/*
 * Asks a yes/no question about a push message and returns the answer together with the push id.
 * newInstance puts the text and id into the arguments. The buttons post a
 * NautilusWithPushIdConfirmDialogResult bundle under REQUEST_KEY, and the listener rebuilds the
 * result with parse. toBundle and parse write and read the same two keys, so they must be changed
 * together.
 */
package com.seldedex.ma2.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

/**
 * Yes/no dialog about a push message. The answer is posted as fragment result "confirmResult"
 * (read it with [NautilusWithPushIdConfirmDialogResult.parse]).
 */
class NautilusWithPushIdConfirmDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the fragment was created without arguments, as happens when
        // newInstance is bypassed.
        val args = requireArguments()
        val pushId = args.getInt(ARG_PUSH_ID)
        // Back press and outside taps cannot close the dialog, so it ends only through one of the
        // two buttons, each of which posts a result.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(args.getString(ARG_TEXT))
            .setPositiveButton(android.R.string.ok) { _, _ -> post(true, pushId) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> post(false, pushId) }
            .create()
    }

    private fun post(confirmResult: Boolean, pushId: Int) {
        // setFragmentResult delivers the bundle to the listener registered for REQUEST_KEY on the
        // parent fragment manager.
        setFragmentResult(REQUEST_KEY, NautilusWithPushIdConfirmDialogResult(confirmResult, pushId).toBundle())
    }

    companion object {
        const val REQUEST_KEY = "confirmResult"
        private const val ARG_TEXT = "text"
        private const val ARG_PUSH_ID = "pushId"

        fun newInstance(text: String, pushId: Int) = NautilusWithPushIdConfirmDialogFragment().apply {
            arguments = bundleOf(ARG_TEXT to text, ARG_PUSH_ID to pushId)
        }
    }
}

/**
 * Answer of [NautilusWithPushIdConfirmDialogFragment].
 */
data class NautilusWithPushIdConfirmDialogResult(val confirmResult: Boolean, val pushId: Int) {

    fun toBundle(): Bundle = bundleOf(KEY_CONFIRM to confirmResult, KEY_PUSH_ID to pushId)

    companion object {
        private const val KEY_CONFIRM = "confirmResult"
        private const val KEY_PUSH_ID = "pushId"

        // Missing keys read as false and 0.
        fun parse(bundle: Bundle) = NautilusWithPushIdConfirmDialogResult(
            bundle.getBoolean(KEY_CONFIRM, false),
            bundle.getInt(KEY_PUSH_ID, 0),
        )
    }
}
