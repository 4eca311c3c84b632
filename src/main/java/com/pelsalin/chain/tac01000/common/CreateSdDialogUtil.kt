/*
 * Builds and shows platform AlertDialogs for the app. One general method, showAlertDialog,
 * assembles every dialog from optional parts, and the other methods are presets that fill in its
 * arguments from string resources. Every preset shows the dialog at once, and none of them keeps a
 * reference to it.
 */
package com.pelsalin.chain.tac01000.common

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils

import com.seldedex.ma2.R

/**
 * アラートダイアログを表示するクラス
 */
class CreateSdDialogUtil {
    /**
     * @param activity
     * @param title タイトル
     * @param message メッセージ
     * @param positiveButton ボタン
     * @param positiveButtonListener ボタンクリックイベント
     * @param negativeButton ボタン
     * @param negativeButtonListener ボタンクリックイベント
     * @param neutralButton ボタン
     * @param neutralButtonListener ボタンクリックイベント
     * @param cancelable ダイアログ外を押した場合にダイアログを消すかどうか
     * @param cancelButtonListener ダイアログを閉じたときに呼ばれるコールバック
     */
    fun showAlertDialog(
            activity: Activity,
            title: String?,
            message: String,
            positiveButton: String?,
            positiveButtonListener: DialogInterface.OnClickListener?,
            negativeButton: String?,
            negativeButtonListener: DialogInterface.OnClickListener?,
            neutralButton: String?,
            neutralButtonListener: DialogInterface.OnClickListener?,
            cancelable: Boolean,
            cancelButtonListener: DialogInterface.OnCancelListener? = null
    ) {
        // The builder's setters are called directly on it inside the scope, and show() at the end
        // creates and displays the dialog in a single step.
        with(AlertDialog.Builder(activity)) {
            // TextUtils.isEmpty is true for both null and "", so passing either one leaves the
            // dialog without a title area.
            if (!TextUtils.isEmpty(title)) {
                setTitle(title)
            }
            if (!TextUtils.isEmpty(message)) {
                setMessage(message)
            }

            // A button is added only when its label is non-empty, so a null label hides that
            // button even if a listener is given. A null listener with a label still adds the
            // button, and clicking it just closes the dialog.
            if (!TextUtils.isEmpty(positiveButton)) {
                setPositiveButton(positiveButton, positiveButtonListener)
            }
            if (!TextUtils.isEmpty(negativeButton)) {
                setNegativeButton(negativeButton, negativeButtonListener)
            }
            if (!TextUtils.isEmpty(neutralButton)) {
                setNeutralButton(neutralButton, neutralButtonListener)
            }
            // The cancel listener runs only when the dialog is cancelled, through back or an
            // outside touch, and not when a button is pressed.
            if (cancelButtonListener != null) {
                setOnCancelListener(cancelButtonListener)
            }
            // With false, back and outside touches do not close the dialog, so the buttons are the
            // only way the user can leave it.
            setCancelable(cancelable)

            show()
        }

    }


    /**
     * The dialog cannot be cancelled, so the OK button and its listener are the only exit, and the
     * caller's follow-up logic always runs on dismissal.
     */
    fun showErrorOKDialog(activity: Activity, message: String, okButtonListener: DialogInterface.OnClickListener) {
        showAlertDialog(
                activity,
                null,
                message,
                activity.getString(R.string.dialog_button_ok),
                okButtonListener,
                null,
                null,
                null,
                null,
                false
        )
    }

    /**
     * エラーが発生したときで、OKだけ押してもらえれば良いメッセージを表示するときに利用するメソッド
     */
    fun showErrorOKDialog(activity: Activity, message: String) {
        // The dialog is cancellable and has no listener, so closing it by OK, back or an outside
        // touch has no side effect.
        showAlertDialog(
                activity,
                null,
                message,
                activity.getString(R.string.dialog_button_ok),
                null,
                null,
                null,
                null,
                null,
                true
        )
    }

    /**
     * エラーが発生したときで、OK・CANCELを押してもらえる可能性のあるメッセージを表示するための汎用的なメソッド
     */
    fun showErrorOKCancelDialog(activity: Activity, message: String, okButtonListener: DialogInterface.OnClickListener) {
        // The cancel button gets no listener, so it only closes the dialog; only OK reaches the
        // caller's code.
        showAlertDialog(
                activity,
                null,
                message,
                activity.getString(R.string.dialog_button_ok),
                okButtonListener,
                activity.getString(R.string.dialog_button_cancel),
                null,
                null,
                null,
                true
        )
    }

    /**
     * PointTactixではなくネットワークに接続できない場合のエラーダイアログ
     */
    fun showPointTactixNetworkErrorDialog(activity: Activity, category: String) {
        // The category is appended directly to the resource message with no separator, so any
        // spacing must come from the resource text or from the category itself.
        showErrorOKDialog(activity, activity.getString(R.string.dialog_message_pt_api_network_error) + category)
    }

    /**
     * The negative button label is a string literal rather than a resource, and pressing it only
     * closes the dialog.
     */
    fun showConfirmUseCouponDialog(activity: Activity, okButtonListener: DialogInterface.OnClickListener) {
        showAlertDialog(activity, activity.getString(R.string.create_sd_coupon_use_dialog_title),
                activity.getString(R.string.create_sd_coupon_use_dialog_message),
                activity.getString(R.string.create_sd_coupon_use_dialog_ok), okButtonListener,
                "いいえ", null,
                null, null, true)
    }

    /**
     * The positive button uses a resource whose label leads to a shop search, and the close button
     * has no listener.
     */
    fun showSearchShopDialog(activity: Activity, okButtonListener: DialogInterface.OnClickListener) {
        val message = activity.getString(R.string.dialog_message_drugstore_require_login)
        showAlertDialog(
                activity,
                null,
                message,
                activity.getString(R.string.dialog_message_drugstore_require_login_search_shop),
                okButtonListener,
                activity.getString(R.string.dialog_button_close),
                null,
                null,
                null,
                true
        )
    }

    /**
     * This reuses the coupon-use dialog's OK label and pairs it with a cancel label; only the OK
     * button notifies the caller.
     */
    fun showConfirmCancelCouponUsing(activity: Activity, okButtonListener: DialogInterface.OnClickListener) {
        val message = activity.getString(R.string.list_coupon_cancel_coupon_using_message)
        showAlertDialog(
                activity,
                null,
                message,
                activity.getString(R.string.create_sd_coupon_use_dialog_ok),
                okButtonListener,
                activity.getString(R.string.create_sd_coupon_use_dialog_cancel),
                null,
                null,
                null,
                true
        )
    }
}
