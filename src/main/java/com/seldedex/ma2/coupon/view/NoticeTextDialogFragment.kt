/*
 * Shows a plain alert with a title, a message and a single button that only closes it. All three
 * texts go into the fragment arguments in newInstance and are read back in onCreateDialog.
 */
package com.seldedex.ma2.coupon.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * クーポンの利用条件ダイアログ
 */
internal class NoticeTextDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment was made without newInstance, because the texts exist only in the
        // arguments.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_TEXT))
            .setPositiveButton(args.getString(KEY_CLOSE_TEXT), null)
            .create()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_TEXT = "text"
        private const val KEY_CLOSE_TEXT = "closeText"

        /**
         * Keeping the texts in arguments rather than fields lets the framework rebuild the dialog
         * with the same texts after re-creation.
         */
        fun newInstance(title: String, text: String, closeText: String) = NoticeTextDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_TEXT, text)
                putString(KEY_CLOSE_TEXT, closeText)
            }
        }
    }
}
