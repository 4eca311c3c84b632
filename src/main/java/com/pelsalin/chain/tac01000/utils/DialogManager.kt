package com.pelsalin.chain.tac01000.utils

import android.app.Activity
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil

/**
 * Short forms of the app's dialogs for Kotlin callers.
 */
object DialogManager {

    /**
     * Shows a non-cancelable error dialog with one OK button; [onOk] runs when it is tapped.
     */
    fun showErrorDialog(activity: Activity, message: String, onOk: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) return
        CreateSdDialogUtil().showErrorOKDialog(activity, message) { _, _ -> onOk() }
    }
}
