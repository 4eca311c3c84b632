package com.seldedex.ma2.app

import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.tools.logging.Plank

/**
 * Reaction to the "update available" dialog shown on a foreground start: the store page is opened
 * by the dialog itself, a cancel leaves the user on [activity].
 */
class ShowAppUpdateDialog1(private val activity: FragmentActivity) : AppSettings.UpdateAvailableDialogListener {
    override fun onOpenStorePage() {
        Plank.d("update available: store page opened from ${activity.javaClass.simpleName}")
    }

    override fun onCancel() {
        Plank.d("update available: cancelled on ${activity.javaClass.simpleName}")
    }
}
