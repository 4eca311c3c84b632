package com.pelsalin.chain.tac01000.view.top

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The top tab (CreateSdTopFragment) as the main screen's first tab shows it. */
object TopTab {

    val app get() = RuntimeEnvironment.getApplication()

    /** A point fetch time that lies before any 09:00 cut-off. */
    const val STALE = "20000101000000"

    /** The latest 09:00 passed, shifted by [minutes], as the app stores a point fetch time. */
    fun nineOClock(minutes: Int): String {
        val cutoff = java.util.Calendar.getInstance().apply {
            if (get(java.util.Calendar.HOUR_OF_DAY) < 9) add(java.util.Calendar.DAY_OF_MONTH, -1)
            set(java.util.Calendar.HOUR_OF_DAY, 9); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0)
            add(java.util.Calendar.MINUTE, minutes)
        }
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(cutoff.time)
    }

    /** A point fetch time after the latest 09:00: now. */
    fun fresh(): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())

    /** A member stored as the login screen stores one (saveUserData, createCommonCode). */
    fun member(id: String, points: String, fetched: String) {
        LoginUserUtil().saveUserData(app, id, points, fetched)
        LoginUserUtil().createCommonCode(app)
    }

    /** The screen of the selected tab. */
    fun tabContent(main: MainActivity): Fragment? {
        val host = main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull()
    }

    /**
     * Taps the main screen's tab at [index] and returns its screen; what the main screen started
     * before (its permission request) is left out.
     */
    fun selectTab(main: MainActivity, index: Int): Fragment? {
        val nav = main.findViewById<BottomNavigationView>(R.id.home_navigation)
        nav.selectedItemId = nav.menu.getItem(index).itemId
        AppDriver.settle()
        while (shadowOf(main).nextStartedActivity != null) continue
        return tabContent(main)
    }

    fun fragment(main: MainActivity): CreateSdTopFragment = tabContent(main) as CreateSdTopFragment

    fun view(main: MainActivity, id: Int): View = fragment(main).requireView().findViewById(id)

    fun text(main: MainActivity, id: Int): String = (view(main, id) as TextView).text?.toString().orEmpty()

    fun visible(main: MainActivity, id: Int): Boolean = view(main, id).visibility == View.VISIBLE

    fun click(main: MainActivity, id: Int) {
        view(main, id).performClick()
        AppDriver.settle()
    }

    /** The screens started since the last call (the main screen's own permission request left out). */
    fun started(main: MainActivity): List<Intent> {
        val intents = mutableListOf<Intent>()
        while (true) intents += shadowOf(main).nextStartedActivity ?: break
        while (true) intents += shadowOf(app).nextStartedActivity ?: break
        return intents.filter { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
    }

    /** The top tab again after the user left the app and came back (onResume). */
    fun resume(main: MainActivity) {
        AppDriver.background()
        AppDriver.foreground(main)
    }

    /** SHA-256 hex of [param] + [time] + the fixed key, as the hashed web links carry it. */
    fun hash(param: String, time: String): String =
        MessageDigest.getInstance("SHA-256").digest((param + time + app.getString(R.string.register_member_fixed_key)).toByteArray())
            .joinToString("") { "%02x".format(it) }
}
