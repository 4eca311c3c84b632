/*
 * Asks the user to confirm using a coupon. newInstance stores the four texts in the arguments, and
 * onCreateDialog builds a two-button alert from them. The positive button calls the confirm
 * listener. The negative button, and any cancel such as a back press, call the cancel lambda. Both
 * listeners are optional fields set after creation.
 */
package com.seldedex.ma2.coupon.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * クーポン利用確認ダイアログ. The listeners are not kept across re-creation: a re-created dialog
 * just closes on its buttons.
 */
internal class UseCouponConfirmDialogFragment : DialogFragment() {

    interface OnConfirmListener {
        fun onUseCouponConfirm()
    }

    /**
     * Null until setOnConfirmListener is called; read only when the positive button is pressed.
     */
    private var onConfirmListener: OnConfirmListener? = null
    /**
     * Shared by the negative button and onCancel, so one lambda covers both ways of declining.
     */
    private var onCancelListener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirmListener = listener
    }

    fun setOnCancelListener(listener: () -> Unit) {
        onCancelListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
            .setPositiveButton(args.getString(KEY_USE_TEXT)) { _, _ -> onConfirmListener?.onUseCouponConfirm() }
            .setNegativeButton(args.getString(KEY_CANCEL_TEXT)) { _, _ -> onCancelListener?.invoke() }
            .create()
    }

    /**
     * A back press or an outside touch cancels the dialog without touching a button, so the lambda
     * is called here as well. A button press dismisses instead of cancelling, so one close calls
     * it at most once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelListener?.invoke()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_USE_TEXT = "useText"
        private const val KEY_CANCEL_TEXT = "cancelText"

        fun newInstance(title: String, message: String, useText: String, cancelText: String) =
            UseCouponConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_MESSAGE, message)
                    putString(KEY_USE_TEXT, useText)
                    putString(KEY_CANCEL_TEXT, cancelText)
                }
            }
    }
}
