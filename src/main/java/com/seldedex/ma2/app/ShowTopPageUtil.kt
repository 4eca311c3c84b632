/*
 * Decides whether to send the top-page analytics event from the notification permission state and
 * a per-process map of the permission dialogs the top page has already met.
 * ShowTopPageUtil.initialize fills the map, setting POST_NOTIFICATIONS to false on Android 13 and
 * later. postShowTopPageEventWithCheckPermission reads and updates that map on each top-page
 * display. The first not-granted check after initialize flips the entry to true and sends the
 * event only when a rationale should be shown. A granted permission, a later check, an unwatched
 * permission or a check that throws all leave the event to be sent.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.Fragment
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.tools.logging.Plank

fun Fragment.postShowTopPageEventWithCheckPermission() {
    var isSendEvent = true

    // 権限の状態からイベント送信可否を判定する
    fun checkPermission(permission: String, minSdkVersion: Int? = null, maxSdkVersion: Int? = null) {
        try {
            // A null bound means no limit on that side; with minSdkVersion 33 and SDK_INT 32,
            // isAboveMin is false and the permission is skipped.
            val isAboveMin = minSdkVersion?.let { Build.VERSION.SDK_INT >= it } ?: true
            val isBelowMax = maxSdkVersion?.let { Build.VERSION.SDK_INT <= it } ?: true
            // Including isSendEvent makes a false from an earlier check stick, since later checks
            // are then skipped.
            if (isAboveMin && isBelowMax && isSendEvent) {
                if (requireActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    isSendEvent = true
                    return
                }
                val shownDialog = ShowTopPageUtil.shownPermissionDialogOnTopPageMap[permission] // 既に権限ダイアログを表示したか
                if (shownDialog == null) {
                    Plank.w("permission[" + permission + "] を監視対象としていないため判断保留")
                    return
                }
                if (shownDialog == false) {
                    ShowTopPageUtil.shownPermissionDialogOnTopPageMap[permission] = true
                    // The event goes out on this first encounter only if the system would show a
                    // rationale for the permission.
                    isSendEvent = shouldShowRequestPermissionRationale(permission)
                    return
                }
                // The entry is already true, so the dialog was met earlier in this process and the
                // event is sent.
                isSendEvent = true
            }
        } catch (e: Throwable) {
            // 判定できない場合は送信可否を変更しない
        }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        checkPermission(Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU)
    }

    // トップページ表示のイベント送信
    if (isSendEvent) {
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTopPage())
    }
}

/**
 * Per-process record of the permission dialogs watched on the top page.
 */
object ShowTopPageUtil {

    /**
     * Permission name to "its dialog was already met on the top page". Only permissions present
     * here are watched.
     */
    val shownPermissionDialogOnTopPageMap: MutableMap<String, Boolean> = mutableMapOf()

    /** Resets the record at process start. */
    fun initialize() {
        // Clearing first drops entries already flipped to true, so the next not-granted check
        // again counts as the first.
        shownPermissionDialogOnTopPageMap.clear()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shownPermissionDialogOnTopPageMap[Manifest.permission.POST_NOTIFICATIONS] = false
        }
    }
}
